/*
 * Bottom sheet that shows a scanned question parsed from a JSON string. newInstance stores the
 * string in the arguments under content, onCreate reads it back, and onViewCreated decodes it with
 * Gson into ChatQuesMsgInfo to fill the question, scan text and source views. onStart makes the
 * parent of the root view transparent.
 */
package com.calvolio.andr.chat.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.calvolio.andr.chat.R;
import com.calvolio.andr.chat.R2;
import com.calvolio.andr.corelib.common.FixBottomSheetDialogFragment;
import com.calvolio.andr.corelib.entity.appself.ChatQuesMsgInfo;
import com.calvolio.andr.corelib.utils.WDCommonUtil;

/**
 * 扫描提问
 */
public class ChatScanQuesFrgment extends FixBottomSheetDialogFragment {
    @BindView(R2.id.v_line_top)
    View mVLineTop;
    @BindView(R2.id.tv_content)
    TextView mTvContent;
    @BindView(R2.id.tv_scan_content)
    TextView mTvScanContent;
    @BindView(R2.id.tv_from)
    TextView mTvFrom;

    private String content;

    public ChatScanQuesFrgment() {
    }

    public static ChatScanQuesFrgment newInstance(String content) {
        ChatScanQuesFrgment mFragment = new ChatScanQuesFrgment();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, content stays null, and the parse in onViewCreated then fills no
        // fields.
        if (getArguments() != null) {
            content = getArguments().getString("content");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_fragment_scan_ques, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        //edit bottom sheets background
        final View rootView = getView();
        // The change is posted to run later from the view's message queue rather than directly in
        // onStart, and it replaces the parent's background with transparent.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) rootView.getParent();
                parent.setBackgroundColor(Color.TRANSPARENT);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mVLineTop.setBackground(WDCommonUtil.getShapeBackgroud("#A4A29E", "#A4A29E", 2.0F));
        // Gson returns null for null content, so the first field read throws; that and malformed
        // JSON are caught, leaving the views with their layout text.
        try {
            ChatQuesMsgInfo quesMsgInfo = new Gson().fromJson(content, ChatQuesMsgInfo.class);
            mTvContent.setText(quesMsgInfo.myQues);
            mTvScanContent.setText(quesMsgInfo.scanStr);
            // The source line is filled only for a non-empty from value, formatted into
            // chat_from_book_x.
            if (!TextUtils.isEmpty(quesMsgInfo.from)) {
                mTvFrom.setText(getString(R.string.chat_from_book_x, quesMsgInfo.from));
            }
        } catch (Exception e) {
        }
    }
}
