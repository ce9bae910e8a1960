/*
 * Shows a centred dialog with one text field and OK/cancel buttons, configured through a Builder
 * that the dialog reads in onCreate. The builder can set the field's input type, hint and maximum
 * length, as well as the two button labels. OK hands the field's current text to the listener but
 * leaves the dialog open. Cancel closes the dialog and then notifies the listener. The builder
 * also remembers the dialog it built, so the caller can close it later through Builder.dismiss().
 */
package com.calvolio.andr.corelib.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.R;

public class WDEditTextDialog4YesNo extends Dialog {

    private Builder mBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.wd_dialog_edittext_yes_no);

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        WindowManager manager = (WindowManager) this.mBuilder.mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();

        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Same sizing as the yes/no dialog: 80% of the display width, with the height wrapping the
        // content.
        lp.width = (int) (display.getWidth() * 0.8);
        window.setAttributes(lp);
        // With the default false, neither the back key nor a tap outside closes the dialog.
        this.setCancelable(mBuilder.mCancelTouchOut);

        TextView tvOk = this.findViewById(R.id.tv_ok);
        TextView tvCancel = this.findViewById(R.id.tv_cancle);
        EditText editText = this.findViewById(R.id.edittext_dialog);

        // Zero, the default, keeps the layout's input type; any other value replaces it.
        if (mBuilder.mInputType != 0) {
            editText.setInputType(mBuilder.mInputType);
        }

        if (!TextUtils.isEmpty(mBuilder.mOkStr)) {
            tvOk.setText(this.mBuilder.mOkStr);
        }

        if (!TextUtils.isEmpty(mBuilder.mCancelStr)) {
            tvCancel.setText(this.mBuilder.mCancelStr);
        }

        if (!TextUtils.isEmpty(mBuilder.mHinStr)) {
            editText.setHint(this.mBuilder.mHinStr);
        }

        // setFilters replaces any filters from the layout, and a length of 0 or below leaves input
        // unlimited; with 11, a twelfth typed or pasted character is dropped.
        if (mBuilder.mLength > 0) {
            // 限制输入字数
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mBuilder.mLength)});
        }

        tvOk.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The text is passed as it stands and may be empty; no dismiss follows, so the
                // caller closes the dialog, for example through Builder.dismiss(), once it accepts
                // the input.
                if (mBuilder.mListener != null) {
                    mBuilder.mListener.doConfirmWithContent(editText.getText().toString());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Unlike confirm, cancel dismisses first and only then notifies the listener.
                WDEditTextDialog4YesNo.this.dismiss();
                if (mBuilder.mListener != null) {
                    mBuilder.mListener.doCancle();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The constructors are private, so the Builder is the only way to create the dialog; this one
     * applies the full-height dialog style.
     */
    private WDEditTextDialog4YesNo(Builder builder) {
        this(builder, R.style.WDFullHeightDialog);
    }

    private WDEditTextDialog4YesNo(Builder builder, int theme) {
        super(builder.mContext, theme);
        this.mBuilder = builder;
    }

    public static class Builder {

        private Context mContext;
        private int mInputType;
        private int mLength;
        private String mOkStr;
        private String mCancelStr;
        private String mHinStr;
        private ClickListenerInterface mListener;
        private boolean mCancelTouchOut;
        /**
         * Holds the last dialog built; calling build() again replaces it, so dismiss() reaches
         * only the newest one.
         */
        private WDEditTextDialog4YesNo mDialog;

        public Builder(Context context) {
            this.mContext = context;
        }

        public WDEditTextDialog4YesNo build() {
            mDialog = new WDEditTextDialog4YesNo(this);
            return mDialog;
        }

        /**
         * Does nothing before build() has been called.
         */
        public void dismiss() {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }

        public Builder setCancelStr(String cancelStr) {
            this.mCancelStr = cancelStr;
            return this;
        }

        public Builder setCancelTouchOut(boolean cancelTouchOut) {
            mCancelTouchOut = cancelTouchOut;
            return this;
        }

        public Builder setHinStr(String hinStr) {
            this.mHinStr = hinStr;
            return this;
        }

        /**
         * Sets the maximum number of characters; 0 or below means no limit.
         */
        public Builder setInnputLength(int length) {
            this.mLength = length;
            return this;
        }

        public Builder setInnputType(int type) {
            this.mInputType = type;
            return this;
        }

        public Builder setListener(ClickListenerInterface listener) {
            this.mListener = listener;
            return this;
        }

        public Builder setOkStr(String okStr) {
            this.mOkStr = okStr;
            return this;
        }


    }

    /**
     * doConfirmWithContent receives the field's text as it was at the moment of the click.
     */
    public interface ClickListenerInterface {

        void doCancle();

        void doConfirmWithContent(String data);
    }

}
