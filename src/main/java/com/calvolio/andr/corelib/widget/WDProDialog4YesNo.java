/*
 * Shows a two-button message dialog configured through Builder. onCreate fills the shared layout
 * from the builder's fields, wires each button to its listener method and then dismisses the
 * dialog. applyWindow is package-visible and is also used by WDProDialog4Yes, so both dialogs get
 * the same width and placement.
 */
package com.calvolio.andr.corelib.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calvolio.andr.corelib.R;

/**
 * Centered message dialog with a confirm and a cancel button, set up through Builder. Either
 * button calls the listener, then dismisses the dialog.
 */
public class WDProDialog4YesNo extends Dialog {

    private final Builder mBuilder;

    private WDProDialog4YesNo(Builder builder) {
        super(builder.mContext, R.style.WDFullHeightDialog);
        this.mBuilder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wd_dialog_frg_common);
        applyWindow(this, mBuilder.mContext);
        // The same flag covers the back key and outside taps; no cancel listener is set, so those
        // routes close the dialog without calling doCancle.
        setCancelable(mBuilder.mCancelTouchOut);
        setCanceledOnTouchOutside(mBuilder.mCancelTouchOut);

        TextView tvConfirm = findViewById(R.id.tv_confirm);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        TextView tvContent = findViewById(R.id.tv_content);
        // Each text is applied only when non-empty; otherwise the layout's own text stays.
        if (!TextUtils.isEmpty(mBuilder.mMessage)) {
            tvContent.setText(mBuilder.mMessage);
        }
        if (!TextUtils.isEmpty(mBuilder.mOkStr)) {
            tvConfirm.setText(mBuilder.mOkStr);
        }
        if (!TextUtils.isEmpty(mBuilder.mCancelStr)) {
            tvCancel.setText(mBuilder.mCancelStr);
        }
        // doConfirm runs first and dismiss follows, whether or not a listener was set.
        tvConfirm.setOnClickListener(v -> {
            if (mBuilder.mListener != null) {
                mBuilder.mListener.doConfirm();
            }
            dismiss();
        });
        // Only this button reaches doCancle.
        tvCancel.setOnClickListener(v -> {
            if (mBuilder.mListener != null) {
                mBuilder.mListener.doCancle();
            }
            dismiss();
        });
    }

    /**
     * 80% of the screen width, centered.
     */
    static void applyWindow(Dialog dialog, Context context) {
        Window window = dialog.getWindow();
        // Without a window there is nothing to size, so the dialog keeps its default layout.
        if (window == null) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // The cast truncates: a 1080 px wide screen gives 864 px, and 1081 px gives 864.8, so also
        // 864 px.
        lp.width = (int) (dm.widthPixels * 0.8);
        // Height follows the content, so long messages make the dialog taller.
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The edited attributes take effect only once they are written back to the window.
        window.setAttributes(lp);
    }

    public static class Builder {
        private final Context mContext;
        private String mMessage;
        private String mOkStr;
        private String mCancelStr;
        /**
         * True by default: back and outside taps close the dialog.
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

        public Builder setCancelStr(String cancelStr) {
            this.mCancelStr = cancelStr;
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
        public WDProDialog4YesNo build() {
            return new WDProDialog4YesNo(this);
        }
    }

    public interface ClickListenerInterface {
        void doConfirm();

        void doCancle();
    }
}
