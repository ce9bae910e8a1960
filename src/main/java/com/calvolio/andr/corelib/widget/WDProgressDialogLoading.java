package com.calvolio.andr.corelib.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.utils.WDL;

/**
 * loading dialog for loading
 */

public class WDProgressDialogLoading extends Dialog {
    /**
     * Only one loading dialog is tracked at a time. Every static helper acts on this reference,
     * and it keeps the dialog and its context alive until cleared.
     */
    private static WDProgressDialogLoading _instance = null;

    /**
     * Construct a non-cancelable dialog with the default theme
     *
     * @param context     the context of dialog
     */
    private WDProgressDialogLoading(Context context) {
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
    private WDProgressDialogLoading(Context context, int theme, boolean... cancelable) {
        super(context, theme);
        // With no flag given the dialog cannot be cancelled. Only the first flag is read and any
        // extra ones are ignored.
        if (cancelable == null || cancelable.length == 0) {
            this.setCancelable(false);
        } else {
            this.setCancelable(cancelable[0]);
        }
    }

    /**
     * Lets a showing dialog be canceled by touching outside;
     * otherwise drops the shared instance.
     *
     * @see #createDialog(Context, boolean...)
     */
    public static void cancelDialog() {
        // A showing dialog is not closed here; it only becomes closable by an outside touch. A
        // dialog that is not showing is just forgotten.
        if (_instance != null && _instance.isShowing()) {
            _instance.setCanceledOnTouchOutside(true);
        } else {
            _instance = null;
        }
    }


    /**
     * Modify the loading text
     * @param msg String
     */
    public static void changeMessage(String msg) {
        // Nothing changes unless the dialog is showing. Any failure, such as a missing text view,
        // is silently ignored.
        if (_instance != null && _instance.isShowing()) {
            try {
                TextView tx = _instance.findViewById(R.id.tv_load_dialog);
                tx.setText(msg);

                // A new message clears and hides any progress value shown with the previous one.
                TextView tv = _instance.findViewById(R.id.tv_progress_val);
                if (tv != null) {
                    if (tv.getVisibility() != View.GONE) tv.setVisibility(View.GONE);
                    tv.setText("");
                }
            } catch (Exception c) {
            }
        }
    }

    /**
     * Create a new dialog, dismissing any previous one
     * Instance can be shared
     * @param context Context
     * @param cancelable
     * @return  instance of Dialog
     */
    public static WDProgressDialogLoading createDialog(Context context, boolean... cancelable) {
        // dismissDialog always clears the reference in its finally block. So the check below
        // always passes and a new dialog is always built.
        if (_instance != null) {
            dismissDialog();
        }

        if (_instance == null) {
            _instance = new WDProgressDialogLoading(context, R.style.WDFullHeightDialog, cancelable);
            _instance.setContentView(R.layout.wd_loading_dialog);
        }

        return _instance;
    }


    /**
     * Get if the dialog showing
     * @return  the dialog is showing
     */
    public static boolean isShow() {
        return _instance != null && _instance.isShowing();
    }


    /**
     *
     * @param mdialog Context
     * @return Activity
     */
    private static Activity scanForActivity(Context mdialog) {
        // Walks the ContextWrapper chain down to an Activity. Returns null when the chain holds
        // none.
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
                Activity mFragmentActivity = scanForActivity(_instance.getContext());
                // Dismiss is skipped while the owning activity is finishing. With no activity
                // found, dismiss still runs.
                if (mFragmentActivity == null || !mFragmentActivity.isFinishing()) {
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
            // The reference is dropped in every case: not showing, dismiss skipped, or an
            // exception thrown. A later call then starts fresh.
            _instance = null;
        }

    }

    /**
     * Set the current progress
     * @param text progess text
     */
    public static void setProgressValue(String text) {
        if (_instance != null && _instance.isShowing()) {
            try {
                TextView tv = _instance.findViewById(R.id.tv_progress_val);
                if (tv != null) {
                    if (tv.getVisibility() != View.VISIBLE) tv.setVisibility(View.VISIBLE);
                    tv.setText(text);
                }
            } catch (Exception m) {
                WDL.e(m.getMessage());
            }
        }
    }

    /**
     * @see Dialog#show()
     */
    @Override
    public void show() {
        // This acts on the shared instance, not on this object. Once dismissDialog has cleared it,
        // calling show on an old reference does nothing.
        if (_instance != null) {
            try {
                WindowManager.LayoutParams lp = _instance.getWindow().getAttributes();
                if (lp != null) {
                    // The whole window, content included, is drawn at 80% opacity.
                    lp.alpha = 0.8f;// 透明度
                    _instance.getWindow().setAttributes(lp);
                }
            } catch (Exception ex) {
            }
            // Dim and blur are cleared so the screen behind stays unchanged. Each step has its own
            // try, so one failing does not stop the other or the show.
            try {
                _instance.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            } catch (Exception ex) {
            }
            super.show();
        }
    }

    /**
     * @see Dialog#show()
     */
    public void showDialogWithWindowBg() {
        if (_instance != null) {
            // Skips the opacity and flag changes, so the window keeps the look set by its theme.
            super.show();
        }
    }
    /**
     * Modify the loading text
     * @param msg String
     */
    public WDProgressDialogLoading showMessage(String msg) {
        if (_instance != null) {
            try {
                TextView tx = _instance.findViewById(R.id.tv_load_dialog);
                tx.setText(msg);
            } catch (Exception c) {
            }
        }
        // May return null when no shared dialog exists, so chained calls need a check.
        return _instance;
    }
}
