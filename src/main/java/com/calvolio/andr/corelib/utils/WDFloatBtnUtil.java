package com.calvolio.andr.corelib.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keeps a bottom bar (the "float" view) visible above the soft keyboard: when the keyboard
 * covers part of the root view, the bar is moved up by that much, and back down when it closes.
 */
public class WDFloatBtnUtil {
    private final Activity mActivity;

    public WDFloatBtnUtil(Activity activity) {
        this.mActivity = activity;
    }

    public void setFloatView(final View root, final View floatView) {
        if (mActivity == null || root == null || floatView == null) {
            return;
        }
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mActivity.isFinishing()) {
                    root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int[] location = new int[2];
                root.getLocationInWindow(location);
                int rootBottom = location[1] + root.getHeight();
                int covered = rootBottom - visible.bottom;
                int screenHeight = root.getRootView().getHeight();
                // Less than a quarter of the screen covered is only the navigation bar.
                float translation = covered > screenHeight / 4 ? -covered : 0;
                if (floatView.getTranslationY() != translation) {
                    floatView.setTranslationY(translation);
                }
            }
        });
    }
}
