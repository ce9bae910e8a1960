/*
 * Hides the soft keyboard when a finger goes down anywhere outside the currently focused text
 * input. Down events then continue through normal activity dispatch. Every other touch goes first
 * to the window and falls back to onTouchEvent if nothing consumed it.
 */
package com.calvolio.andr.chat;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.utils.WDKeyboardUtils;

/**
 * 公共Activity
 */

public abstract class ChatBaseActivity extends WDBaseActivity{

    /**
     * Compares the touch against the view's rectangle in window coordinates, using strict bounds,
     * so a touch exactly on an edge counts as outside. A null or non-text view returns false, so
     * the keyboard is hidden.
     */
    private boolean isTouchInsideInput(View view, MotionEvent motionEvent) {
        if (view instanceof TextInputLayout || view instanceof EditText) {
            int[] ints = {0, 0};
            view.getLocationInWindow(ints);
            int left = ints[0];
            int top = ints[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            return motionEvent.getX() > left && motionEvent.getX() < right
                    && motionEvent.getY() > top && motionEvent.getY() < bottom;
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event decides keyboard hiding, so drags and lifts that begin inside an
        // input never close it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (!isTouchInsideInput(view, ev)) {
                //隐藏键盘
                WDKeyboardUtils.hideSoftInput(ChatBaseActivity.this);
            }
            return super.dispatchTouchEvent(ev);
        } else {
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            }
            return onTouchEvent(ev);
        }
    }
}
