/*
 * A bottom-sheet dialog that shows the original text of a scan read-aloud. newInstance stores the
 * text in the arguments and onCreate reads it back. onViewCreated puts it into the bound view, and
 * tapping the close icon or the top line dismisses the sheet.
 */
package com.calvolio.andr.server.service;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.common.FixBottomSheetDialogFragment;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.R2;

/**
 * 扫描点读的原文：整段文字在底部弹窗里显示，点关闭或顶部的空白处收起。
 */
public class SerQuesTextFrgment extends FixBottomSheetDialogFragment {
    /**
     * Null until ButterKnife.bind runs in onCreateView.
     */
    @BindView(R2.id.tv_text)
    TextView mTvText;

    private String text;

    /**
     * The framework re-creates the fragment through this no-argument constructor, so data must go
     * through newInstance's arguments.
     */
    public SerQuesTextFrgment() {
    }

    /**
     * text is shown as it is; an empty text leaves the layout's text.
     */
    public static SerQuesTextFrgment newInstance(String text) {
        SerQuesTextFrgment fragment = new SerQuesTextFrgment();
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the text stays null, and the layout's own text is kept.
        if (getArguments() != null) {
            text = getArguments().getString("text");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.server_fragment_ques_text, container, false);
        // The binding must come before onViewCreated, which writes to mTvText.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The sheet's own background is cleared once the view has a parent, as in the chat part's
        // question sheet.
        final View rootView = getView();
        if (rootView != null) {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    View parent = (View) rootView.getParent();
                    // The posted task may run after the view was detached, so the parent can be
                    // null.
                    if (parent != null) {
                        parent.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!TextUtils.isEmpty(text)) {
            mTvText.setText(text);
        }
    }

    /**
     * The annotation takes R2 ids, which are constants in this module. The comparison below uses R
     * ids at run time.
     */
    @OnClick({R2.id.img_close, R2.id.v_line})
    public void onViewClicked(View v) {
        int id = v.getId();
        if (id == R.id.img_close || id == R.id.v_line) {
            // Unlike dismiss, this does not throw when the activity state has already been saved.
            dismissAllowingStateLoss();
        }
    }
}
