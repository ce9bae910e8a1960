/*
 * Shows a dialog where the user edits a word given at creation, and reports the user's choice
 * through one callback. newInstance stores the word in the fragment arguments and onCreate reads
 * it back. convertView fills the text field and wires three controls, which call the listener with
 * 0 for cancel, 1 for delete, or 2 plus the trimmed text for confirm. None of the handlers dismiss
 * the dialog themselves, and clicks reach no one until setCustomClickListener has been called.
 */
package com.calvolio.andr.quiz.course.dictation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.calvolio.andr.corelib.common.WDBaseDialog;
import com.calvolio.andr.corelib.common.WDDialogViewHolder;
import com.calvolio.andr.corelib.common.WDICustomClickListener;
import com.calvolio.andr.corelib.widget.WDToastUtils;
import com.calvolio.andr.quiz.R;

/**
 * 修改单词
 */
public class ChangeWordsDialogFragment extends WDBaseDialog {

    /**
     * Key that newInstance writes and onCreate reads, so both must use this same constant.
     */
    private static final String ARG_PARAM1 = "param1";

    /**
     * Word to prefill; stays null when the fragment has no arguments, and the field then starts
     * empty.
     */
    private String words;
    private EditText wordsEdit;
    private ImageView deleteIcon;
    private Button cancelButton;
    private Button confirmButton;
    /**
     * Receives the click codes; null until setCustomClickListener runs, and each handler checks
     * for null before calling it.
     */
    private WDICustomClickListener clickListener;


    public ChangeWordsDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Use this rather than the constructor so the word lives in the arguments, which the fragment
     * framework restores when it recreates the fragment.
     */
    public static ChangeWordsDialogFragment newInstance(String words) {
        ChangeWordsDialogFragment fragment = new ChangeWordsDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, words);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            words = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public int setUpLayoutId() {
        return R.layout.po_dialog_change_words;
    }

    @Override
    public void convertView(WDDialogViewHolder holder, final WDBaseDialog dialog) {
        //initView
        wordsEdit = holder.getView(R.id.edit_words);
        deleteIcon = holder.getView(R.id.img_delect);
        cancelButton = holder.getView(R.id.btn_cancel);
        confirmButton = holder.getView(R.id.btn_notarize);
        // Prefills from the argument each time the dialog view is built, so earlier edits are not
        // carried over.
        wordsEdit.setText(words);

        cancelButton.setOnClickListener((View v) -> {
            if (clickListener != null) {
                clickListener.onMyClickListener(0);//取消
            }
            // In every handler, analytics tracking runs after the listener call, and on the
            // early-return path too.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        deleteIcon.setOnClickListener((View v) -> {
            if (clickListener != null) {
                clickListener.onMyClickListener(1);//删除
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        confirmButton.setOnClickListener((View v) -> {
            // Trimming makes input of only spaces count as empty: a toast is shown, the click is
            // still tracked, and the listener is not called.
            if (TextUtils.isEmpty(wordsEdit.getText().toString().trim())) {
                WDToastUtils.instance().showToastByStr(getContext(), "输入单词不能为空");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (clickListener != null) {
                // The trimmed text is what gets sent, so " cat " arrives as "cat".
                clickListener.onMyClickListener(2, wordsEdit.getText().toString().trim());//确定
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void setCustomClickListener(WDICustomClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
