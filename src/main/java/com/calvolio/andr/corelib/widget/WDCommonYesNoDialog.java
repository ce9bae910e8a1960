/*
 * Shows a centred confirm/cancel dialog whose texts, button look, cancel-button visibility and
 * message alignment come from a Builder. The dialog keeps a reference to that builder and reads it
 * only in onCreate, which runs when the dialog is first shown. At that point onCreate fills the
 * layout's views and wires both buttons. Each button calls the optional listener, dismisses the
 * dialog and then reports the click to the Sensors Data analytics SDK.
 */
package com.calvolio.andr.corelib.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.R;

public class WDCommonYesNoDialog extends Dialog {

    /**
     * Set once by the constructor and read in onCreate, so values changed on the builder after
     * build() but before the first show still take effect.
     */
    private Builder mBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.wd_dialog_frg_common);

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        WindowManager manager = (WindowManager) this.mBuilder.mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();

        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The width is 80% of the display, so a 1080-pixel-wide display gives (int)(1080 * 0.8) =
        // 864; the height follows the content.
        lp.width = (int) (display.getWidth() * 0.8);
        window.setAttributes(lp);
        // setCancelable covers both the back key and taps outside the dialog, so with the default
        // false neither closes it and only the two buttons do.
        this.setCancelable(mBuilder.mCancelTouchOut);

        TextView tvTitle = this.findViewById(R.id.tv_title);
        TextView tvConfirm = this.findViewById(R.id.tv_confirm);
        TextView tvCancel = this.findViewById(R.id.tv_cancel);
        TextView tvPrompt = this.findViewById(R.id.tv_content);

        // Title-only mode hides the message view; a message set alongside it is still applied
        // below but stays unseen.
        if (mBuilder.mTitleOnly) {
            tvPrompt.setVisibility(View.GONE);
        }

        // Each text is applied only when it is non-empty, so null or an empty string keeps the
        // layout's own text; the title is made visible only here and otherwise keeps its layout
        // visibility.
        if (!TextUtils.isEmpty(mBuilder.mTitleStr)) {
            tvTitle.setText(this.mBuilder.mTitleStr);
            tvTitle.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(mBuilder.mOkStr)) {
            tvConfirm.setText(this.mBuilder.mOkStr);
        }

        if (!TextUtils.isEmpty(mBuilder.mCancelStr)) {
            tvCancel.setText(this.mBuilder.mCancelStr);
        }

        if (!TextUtils.isEmpty(mBuilder.mMessage)) {
            tvPrompt.setText(this.mBuilder.mMessage);
        }

        // The value is passed straight through, so it should be View.VISIBLE, INVISIBLE or GONE;
        // the message gravity defaults to centre.
        tvCancel.setVisibility(this.mBuilder.mCancelBtnVisibility);
        tvPrompt.setGravity(this.mBuilder.mMessageGravity);
        // Resource ids are positive, so the default 0 keeps the layout's confirm background.
        if (mBuilder.rightBtnShape > 0) {
            tvConfirm.setBackgroundResource(mBuilder.rightBtnShape);
        }
        tvConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The listener runs before dismiss, so it sees the dialog still showing; with no
                // listener the button only closes the dialog.
                if (mBuilder.mListener != null) {
                    mBuilder.mListener.doConfirm();
                }
                WDCommonYesNoDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Cancel follows the same order as confirm: callback first, then dismiss, then the
                // analytics report.
                if (mBuilder.mListener != null) {
                    mBuilder.mListener.doCancle();
                }
                WDCommonYesNoDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The constructors are private, so building through the Builder is the only way in; this one
     * applies the full-height dialog style.
     */
    private WDCommonYesNoDialog(Builder builder) {
        this(builder, R.style.WDFullHeightDialog);
    }

    private WDCommonYesNoDialog(Builder builder, int theme) {
        super(builder.mContext, theme);
        this.mBuilder = builder;
    }

    /**
     * Every setter only stores its value and returns the builder for chaining; none of them checks
     * its input.
     */
    public static class Builder {

        private Context mContext;
        private String mTitleStr;
        private String mOkStr;
        private String mCancelStr;
        private String mMessage;
        private int rightBtnShape;
        private ClickListenerInterface mListener;
        private int mMessageGravity = Gravity.CENTER;
        private boolean mCancelTouchOut;
        private boolean mTitleOnly = false;
        private int mCancelBtnVisibility = View.VISIBLE;

        public Builder(Context context) {
            this.mContext = context;
        }

        public WDCommonYesNoDialog build() {
            return new WDCommonYesNoDialog(this);
        }


        public Builder setCancelBtnVisibility(int mCancelBtnVisibility) {
            this.mCancelBtnVisibility = mCancelBtnVisibility;
            return this;
        }

        public Builder setCancelStr(String cancelStr) {
            this.mCancelStr = cancelStr;
            return this;
        }

        public Builder setCancelTouchOut(boolean cancelTouchOut) {
            mCancelTouchOut = cancelTouchOut;
            return this;
        }

        public Builder setListener(ClickListenerInterface listener) {
            this.mListener = listener;
            return this;
        }

        public Builder setMessage(String message) {
            this.mMessage = message;
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            this.mMessageGravity = gravity;
            return this;
        }

        public Builder setOkStr(String okStr) {
            this.mOkStr = okStr;
            return this;
        }

        public Builder setRightBtnShape(int rightBtnShape) {
            this.rightBtnShape = rightBtnShape;
            return this;
        }

        public Builder setTitle(String title) {
            this.mTitleStr = title;
            return this;
        }

        /**
         * Only sets the flag that hides the message view in onCreate.
         */
        public Builder setTitleOnle(boolean titleOnly) {
            mTitleOnly = titleOnly;
            return this;
        }

    }

    /**
     * Callbacks for the two buttons; each one fires once per click, before the dialog closes.
     */
    public interface ClickListenerInterface {
        void doCancle();

        void doConfirm();
    }
}
