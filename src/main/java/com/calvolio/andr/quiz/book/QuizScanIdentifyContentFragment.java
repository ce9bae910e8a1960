package com.calvolio.andr.quiz.book;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 扫码内容
 * <p>
 * The text recognised on a scanned page, in the same sheet as QuizScanContentFrgment. Also
 * reached through ARouter, the text arriving as the "content" argument.
 */
@Route(path = "/quiz/scan/identify/content")
public class QuizScanIdentifyContentFragment extends QuizScanContentFrgment {

    public static QuizScanIdentifyContentFragment newInstance(String content) {
        QuizScanIdentifyContentFragment fragment = new QuizScanIdentifyContentFragment();
        Bundle args = new Bundle();
        args.putString("content", content);
        fragment.setArguments(args);
        return fragment;
    }
}
