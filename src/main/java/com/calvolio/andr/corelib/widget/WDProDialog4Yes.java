/*
 * Builds a one-button message dialog. Builder collects the text, the cancel behaviour and a
 * listener, and build() wraps them in a dialog. onCreate reads those fields when the dialog is
 * first created on show, so builder changes made between build() and show() still apply. The
 * layout and the window sizing are shared with WDProDialog4YesNo.
 */
package com.calvolio.andr.corelib.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvolio.andr.corelib.R;

/**
 * Centered message dialog with a single confirm button, set up through Builder. The button calls
 * the listener, then dismisses the dialog.
 */
public class WDProDialog4Yes extends Dialog {

    /**
     * Kept as a reference rather than copied, and read only in onCreate and in the click handler.
     */
    private final Builder mBuilder;

    private WDProDialog4Yes(Builder builder) {
        super(builder.mContext, R.style.WDFullHeightDialog);
        this.mBuilder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wd_dialog_frg_common);
        WDProDialog4YesNo.applyWindow(this, mBuilder.mContext);
        // One flag governs both the back key and taps outside; neither of these cancel routes
        // calls the listener.
        setCancelable(mBuilder.mCancelTouchOut);
        setCanceledOnTouchOutside(mBuilder.mCancelTouchOut);

        TextView tvConfirm = findViewById(R.id.tv_confirm);
        TextView tvContent = findViewById(R.id.tv_content);
        // The shared layout has a cancel button; hiding it leaves confirm as the only button.
        findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        // Null or empty text leaves whatever text the layout already holds.
        if (!TextUtils.isEmpty(mBuilder.mMessage)) {
            tvContent.setText(mBuilder.mMessage);
        }
        if (!TextUtils.isEmpty(mBuilder.mOkStr)) {
            tvConfirm.setText(mBuilder.mOkStr);
        }
        // The listener runs before dismiss; with no listener the button still dismisses.
        tvConfirm.setOnClickListener(v -> {
            if (mBuilder.mListener != null) {
                mBuilder.mListener.doConfirm();
            }
            dismiss();
        });
    }

    public static class Builder {
        private final Context mContext;
        private String mMessage;
        private String mOkStr;
        /**
         * True by default, so back or an outside tap closes the dialog unless this is turned off.
         */
        private boolean mCancelTouchOut = true;
        private ClickListenerInterface mListener;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setMessage(String message) {
            this.mMessage = message;
            return this;
        }

        public Builder setOkStr(String okStr) {
            this.mOkStr = okStr;
            return this;
        }

        public Builder setCancelTouchOut(boolean cancelTouchOut) {
            this.mCancelTouchOut = cancelTouchOut;
            return this;
        }

        public Builder setListener(ClickListenerInterface listener) {
            this.mListener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog that shares this same builder.
         */
        public WDProDialog4Yes build() {
            return new WDProDialog4Yes(this);
        }
    }

    public interface ClickListenerInterface {
        void doConfirm();
    }
}
