/*
 * Attaches a QuizScanIdentifyContentFragment to its view tree in the ButterKnife Unbinder form.
 * The constructor stores the top line view and the content TextView found in source into the
 * fragment, and it fails if either is missing. unbind nulls them and drops the target, so a
 * repeated unbind throws IllegalStateException.
 */
package com.calvolio.andr.quiz.book;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.quiz.R;

/**
 * 扫码内容
 */
public class QuizScanIdentifyContentFragment_ViewBinding implements Unbinder {

    private QuizScanIdentifyContentFragment target;  //目标对象

    @UiThread
    public QuizScanIdentifyContentFragment_ViewBinding(QuizScanIdentifyContentFragment target, View source) {
        this.target = target;
        target.mVLineTop = Utils.findRequiredView(source, R.id.v_line_top, "field 'mVLineTop'");
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    }
    /**
     * 释放对象
     */
    @Override
    @CallSuper
    public void unbind() {
        QuizScanIdentifyContentFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVLineTop = null;
        target.mTvContent = null;
    }
}
