/*
 * Hides the soft keyboard when a touch starts outside the focused text input, for every activity
 * that extends this class. dispatchTouchEvent tests each ACTION_DOWN against the focused view's
 * window bounds through isTouchInsideInput, then lets normal dispatch continue.
 */
package com.calvolio.andr.user;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.utils.WDKeyboardUtils;

public abstract class UserBaseActivity extends WDBaseActivity {

    //Return whether the touch event is inside the given input View (TextInputLayout or EditText)
    private boolean isTouchInsideInput(View v, MotionEvent event) {
        // A null focus or any other view type fails the instanceof test, so this returns false and
        // the caller hides the keyboard. The comparisons are strict, so a touch exactly on an edge
        // counts as outside.
        if (v instanceof TextInputLayout || v instanceof EditText) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom;
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (!isTouchInsideInput(getCurrentFocus(), ev)) {
                WDKeyboardUtils.hideSoftInput(this);
            }
            return super.dispatchTouchEvent(ev);
        }
        // Actions other than ACTION_DOWN skip super and go straight to the window's view
        // hierarchy, falling back to onTouchEvent when no view consumes them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }
}
