/*
 * Keeps one shared loading dialog that shows a frame animation and, optionally, a progress text.
 * createDialog dismisses any stored dialog, then builds a new one with the scan layout and stores
 * it in the static field. show starts the animation, makes the window partly see-through without
 * dimming or blurring what lies behind, then shows it. dismissDialog stops the animation, skips
 * the dismiss when the owning activity is finishing, and always clears the stored reference. show
 * and showAnim act on the stored instance rather than on this object.
 */
package com.calvolio.andr.corelib.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.utils.WDL;

/**
 * loading dialog for scan
 */

public class WDProgressDialogLoadingScan extends Dialog {
    /**
     * Set only by createDialog and reset to null in the finally block of dismissDialog.
     */
    private static WDProgressDialogLoadingScan _instance = null;

    /**
     * Taken from the image background in showAnim and stopped in dismissDialog.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Construct a non-cancelable dialog with the default theme
     *
     * @param context     the context of dialog
     */
    private WDProgressDialogLoadingScan(Context context) {
        super(context);
        this.setCancelable(false);
    }

    /**
     * Construct dialog by theme <code>theme</code>
     *
     * @param context     the context of dialog
     * @param theme       the theme id of the dialog
     * @param cancelable
     */
    private WDProgressDialogLoadingScan(Context context, int theme, boolean... cancelable) {
        super(context, theme);
        // With no flag passed the dialog is not cancelable; only the first flag is read, so
        // createDialog(ctx, true, false) gives a cancelable dialog.
        if (cancelable == null || cancelable.length == 0) {
            this.setCancelable(false);
        } else {
            this.setCancelable(cancelable[0]);
        }
    }

    /**
     * Create a new dialog
     * Instance can be shared
     * @param context Context
     * @param cancelable
     * @return  instance of Dialog
     */
    public static WDProgressDialogLoadingScan createDialog(Context context, boolean... cancelable) {
        // dismissDialog always sets _instance to null, so the check below always passes and each
        // call builds a new dialog.
        if (_instance != null) {
            dismissDialog();
        }

        if (_instance == null) {
            _instance = new WDProgressDialogLoadingScan(context, R.style.WDFullHeightDialog, cancelable);
            _instance.setContentView(R.layout.wd_loading_dialog_scan);
        }

        return _instance;
    }

    /**
     *
     * @param mdialog Context
     * @return Activity
     */
    private static Activity scanForActivity(Context mdialog) {
        // Follows the chain of base contexts until it reaches an Activity; it returns null for a
        // null context or for a base that is neither an Activity nor a ContextWrapper.
        if (mdialog == null) {
            return null;
        } else if (mdialog instanceof Activity) {
            return (Activity) mdialog;
        } else if (mdialog instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) mdialog).getBaseContext());
        }

        return null;
    }

    /**
     * Dismiss the loading dialog
     */
    public static void dismissDialog() {

        try {
            if (_instance != null && _instance.isShowing()) {
                // The animation is stopped even when the dismiss below is skipped.
                if (_instance.animationDrawable != null) {
                    _instance.animationDrawable.stop();
                }

                Activity mFragmentActivity = scanForActivity(_instance.getContext());
                // The dialog is dismissed when no activity is found or when the activity is still
                // running.
                if (mFragmentActivity == null || !mFragmentActivity.isFinishing()) {
                    // The progress text is hidden and emptied before the dialog is dismissed.
                    TextView tv = _instance.findViewById(R.id.tv_progress_val);
                    if (tv != null) {
                        if (tv.getVisibility() != View.GONE) tv.setVisibility(View.GONE);
                        tv.setText("");
                    }
                    _instance.dismiss();
                }
            }
        } catch (Exception m) {
            WDL.e(m.getMessage());
        } finally {
            // Runs after an exception or a skipped dismiss too.
            _instance = null;
        }

    }

    /**
     * @see Dialog#show()
     */
    @Override
    public void show() {
        // The animation is started before the window is shown.
        showAnim();

        if (_instance != null) {
            try {
                WindowManager.LayoutParams lp = _instance.getWindow().getAttributes();
                if (lp != null) {
                    // Alpha 0.8 applies to the whole dialog window; the flags cleared below keep
                    // the content behind it from being darkened or blurred.
                    lp.alpha = 0.8f;// 透明度
                    _instance.getWindow().setAttributes(lp);
                }
            } catch (Exception ex) {
            }
            try {
                _instance.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            } catch (Exception ex) {
            }
            super.show();
        }
    }

    /**
     * Start the loading animation
     *
     */
    public WDProgressDialogLoadingScan showAnim() {
        if (_instance != null) {
            try {
                ImageView imageView = _instance.findViewById(R.id.img_loading);
                // If the image is missing or its background is not an AnimationDrawable, the
                // exception is swallowed and the dialog still shows, without animation.
                animationDrawable = (AnimationDrawable) imageView.getBackground();
                animationDrawable.start();
            } catch (Exception c) {
            }
        }
        // Returns the stored instance, which may not be this object.
        return _instance;
    }
}
