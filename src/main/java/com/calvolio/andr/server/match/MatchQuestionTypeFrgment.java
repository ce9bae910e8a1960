/*
 * Shows a bottom sheet where the user picks one of three question types and sees or enters the
 * matching text, then hands the choice to a MatchQuestionTypeListener. newInstance stores the
 * starting type code and text as arguments, and onCreate reads them back. onViewCreated restores
 * the highlight and detail views, and onViewClicked updates typeCode, selectedText and text on
 * each tap. Types 1 and 2 use fixed help strings, while type 3 uses the EditText, whose watcher
 * counts bytes, shows the count out of 60 and cuts input beyond it.
 */
package com.calvolio.andr.server.match;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.FixBottomSheetDialogFragment;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.R2;

/**
 * Bottom sheet for choosing the question type.
 * Use the {@link MatchQuestionTypeFrgment#newInstance} factory method
 * to create an instance of this fragment.
 */
public class MatchQuestionTypeFrgment extends FixBottomSheetDialogFragment {
    /**
     * Argument keys: ARG_PARAM1 holds the type code and ARG_PARAM2 the text.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * typeCode is "1", "2" or "3" once a type is chosen, text is the value sent on confirm, and
     * selectedText is the chosen button's label. hint1 and hint2 stay null until onViewCreated
     * loads them.
     */
    private String typeCode;
    private String text;
    private String selectedText;
    private String hint1;
    private String hint2;

    /**
     * byteLength is written by the watcher's onTextChanged and read by limitInput; selectionStart
     * and selectionEnd are scratch values used only inside limitInput.
     */
    private int byteLength;
    private int selectionStart;
    private int selectionEnd;

    @BindView(R2.id.tv_1)
    TextView mTv1;
    @BindView(R2.id.tv_2)
    TextView mTv2;
    @BindView(R2.id.tv_3)
    TextView mTv3;
    @BindView(R2.id.edit)
    EditText mEdit;
    @BindView(R2.id.tv_edt)
    TextView mTvEdt;
    @BindView(R2.id.tv_num)
    TextView mTvNum;
    private MatchQuestionTypeListener listener;

    public MatchQuestionTypeFrgment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment MatchQuestionTypeFrgment.
     */
    public static MatchQuestionTypeFrgment newInstance(String typeCode, String text) {
        MatchQuestionTypeFrgment fragment = new MatchQuestionTypeFrgment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, typeCode);
        args.putString(ARG_PARAM2, text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            typeCode = getArguments().getString(ARG_PARAM1);
            text = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.server_fragment_match_qus_type, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The sheet's parent container is only reachable once the view is attached, so the color
     * change is posted to the view's queue. Making the parent transparent stops it painting behind
     * the fragment's layout.
     */
    @Override
    public void onStart() {
        super.onStart();
        View view = getView();
        view.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) view.getParent();
                parent.setBackgroundColor(Color.TRANSPARENT);
            }
        });
    }

    /**
     * A single handler covers close, confirm and the three type buttons, told apart by view id.
     */
    @OnClick({R2.id.img_close, R2.id.tv_confirm, R2.id.tv_1, R2.id.tv_2, R2.id.tv_3})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.img_close) {
            dismiss();
        } else if (id == R.id.tv_confirm) {
            // Confirm does nothing, and the sheet stays open, until both a type and a non-empty
            // text are set. For example, choosing type 3 and leaving the box empty keeps text
            // empty. With no listener set, the sheet still closes.
            if (!TextUtils.isEmpty(typeCode) && !TextUtils.isEmpty(text)) {
                if (listener != null) {
                    listener.onConfirm(typeCode, selectedText, text);
                }
                dismiss();
            }
        } else if (id == R.id.tv_1) {
            // Types 1 and 2 replace text with their help string and show it read-only in mTvEdt,
            // hiding the edit box and counter.
            selectType(mTv1);
            typeCode = "1";
            selectedText = mTv1.getText().toString();
            mTvEdt.setVisibility(View.VISIBLE);
            mTvEdt.setText(hint1);
            text = hint1;
            mEdit.setVisibility(View.GONE);
            mTvNum.setVisibility(View.GONE);
        } else if (id == R.id.tv_2) {
            selectType(mTv2);
            typeCode = "2";
            selectedText = mTv2.getText().toString();
            mTvEdt.setVisibility(View.VISIBLE);
            mTvEdt.setText(hint2);
            text = hint2;
            mEdit.setVisibility(View.GONE);
            mTvNum.setVisibility(View.GONE);
        } else if (id == R.id.tv_3) {
            selectType(mTv3);
            typeCode = "3";
            selectedText = mTv3.getText().toString();
            // Type 3 takes the edit box content as it stands, untrimmed. Later typing replaces
            // text with the trimmed content through the watcher.
            mTvEdt.setVisibility(View.GONE);
            text = mEdit.getText().toString();
            mEdit.setVisibility(View.VISIBLE);
            mTvNum.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The help strings must be loaded before the type 1 and 2 branches below and in
        // onViewClicked use them. All detail views start hidden, and only those for the starting
        // type are shown.
        hint1 = getString(R.string.server_pl_help_1);
        hint2 = getString(R.string.server_pl_help_2);

        mTvEdt.setVisibility(View.GONE);
        mEdit.setVisibility(View.GONE);
        mTvNum.setVisibility(View.GONE);
        // Restoring type 1 or 2 shows the help string but leaves text as passed in. An unknown or
        // null code highlights nothing and leaves selectedText null.
        if (TextUtils.equals("1", typeCode)) {
            selectType(mTv1);
            selectedText = mTv1.getText().toString();
            mTvEdt.setText(hint1);
            mTvEdt.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("2", typeCode)) {
            selectType(mTv2);
            selectedText = mTv2.getText().toString();
            mTvEdt.setText(hint2);
            mTvEdt.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("3", typeCode)) {
            selectType(mTv3);
            selectedText = mTv3.getText().toString();
            mEdit.setVisibility(View.VISIBLE);
            mTvNum.setVisibility(View.VISIBLE);
            // The watcher is added below, after this write, so restoring the text neither updates
            // the counter nor applies the limit.
            if (!TextUtils.isEmpty(text)) {
                mEdit.setText(text);
            }
        } else {
            selectType(null);
        }

        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // onTextChanged runs before afterTextChanged for the same edit, so byteLength is
                // current when limitInput reads it.
                if (charSequence == null)
                    return;
                byteLength = WDCommonUtil.getByteLengthByGBK(charSequence.toString());
                mTvNum.setText(byteLength + "/60");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null) {
                    limitInput(60, editable);
                    // Stored trimmed, after any cut that limitInput made.
                    text = editable.toString().trim();
                }
            }
        });

    }

    /**
     * Resets all three buttons to the unselected color, state and background, then highlights tv.
     * Passing null leaves none highlighted.
     */
    private void selectType(TextView tv) {
        mTv1.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_text_h2));
        mTv2.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_text_h2));
        mTv3.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_text_h2));

        mTv1.setSelected(false);
        mTv2.setSelected(false);
        mTv3.setSelected(false);

        mTv1.setBackgroundResource(R.drawable.wd_shape_gray_20r);
        mTv2.setBackgroundResource(R.drawable.wd_shape_gray_20r);
        mTv3.setBackgroundResource(R.drawable.wd_shape_gray_20r);

        if (tv != null) {
            tv.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_main));
            tv.setSelected(true);
            tv.setBackgroundResource(R.drawable.wd_shape_main2_14p_20r);
        }
    }

    public void setOnConfirmListener(MatchQuestionTypeListener listener) {
        this.listener = listener;
    }

    /**
     * onConfirm receives the type code, the chosen button's label and the text for that type.
     */
    public interface MatchQuestionTypeListener {
        void onConfirm(String typeCode, String typeText, String value);
    }

    /** Removes the last typed character when the GBK byte length exceeds maxLen. */
    private void limitInput(int maxLen, Editable editable) {
        if (editable == null)
            return;
        // The check uses byteLength, the count the watcher computed for this same edit, not a
        // fresh count of editable.
        if (byteLength > maxLen) {
            try {
                selectionStart = mEdit.getSelectionStart();
                selectionEnd = mEdit.getSelectionEnd();
                // With the cursor at the start there is no character before it, so nothing is cut
                // and the over-long text stays.
                if (selectionStart == 0 || selectionEnd == 0)
                    return;
                // Deletes the character before the cursor plus any selection. For example, if
                // typing at cursor 31 pushes the count to 61, the range 30 to 31 is removed and
                // the cursor returns to 30. setText re-enters the watcher, which recounts and cuts
                // again while the count is still above maxLen.
                editable.delete(selectionStart - 1, selectionEnd);
                mEdit.setText(editable);
                if (editable.length() >= selectionStart - 1) {
                    mEdit.setSelection(selectionStart - 1);
                }
            } catch (Exception e) {
                // A failure while cutting is only logged, and the text stays as it was at that
                // point.
                WDL.e(WDBaseActivity.WD_TAG, "afterTextChanged: ", e);
            }
        }
    }
}
