/*
 * Base activity that hides the soft keyboard when a press lands outside the view that currently
 * has focus, unless that view is a TextInputLayout or EditText hit by the touch.
 */
package com.calvolio.andr.server;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.utils.WDKeyboardUtils;

public abstract class ServerBaseActivity extends WDBaseActivity {

    /**
     * Compares the touch point with the view's window position. Edges count as outside because of
     * the strict comparisons, and a null focus or a non-input view always returns false.
     */
    private boolean isTouchInsideInput(View view, MotionEvent event) {
        boolean isInside = false;
        if (view instanceof TextInputLayout || view instanceof EditText) {
            int[] locationXY = {0, 0};
            view.getLocationInWindow(locationXY);
            int left = locationXY[0];
            int top = locationXY[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            isInside = (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return isInside;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial press is checked, so a drag that starts inside an input keeps the
        // keyboard open.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (!isTouchInsideInput(v, ev)) {
                WDKeyboardUtils.hideSoftInput(this);
            }
            return super.dispatchTouchEvent(ev);
        }

        // Other actions follow the default order: the window's view tree gets the event first, and
        // the activity's onTouchEvent only sees it if no view consumed it.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }
}
