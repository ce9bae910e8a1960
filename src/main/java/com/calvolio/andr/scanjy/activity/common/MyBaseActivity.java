/*
 * Base activity that hides the soft keyboard when a touch starts outside the focused text field.
 * dispatchTouchEvent inspects each ACTION_DOWN and asks isTouchInsideInputView whether it landed
 * inside the focused view's rectangle; if not, it hides the keyboard. The event is still
 * dispatched either way.
 */
package com.calvolio.andr.scanjy.activity.common;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.utils.WDKeyboardUtils;

/**
 * 基类，点击非输入区域软键盘收起
 */
public abstract class MyBaseActivity extends WDBaseActivity {
    /**
     * 判断点击区域是否在输入区域内
     */
    private boolean isTouchInsideInputView(View v, MotionEvent ev) {
        // Only a focused EditText or TextInputLayout counts as input. A null focus or any other
        // view type returns false, which leads to the keyboard being hidden.
        if (v instanceof TextInputLayout || v instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The strict comparisons put the border outside. For a view at left 0 with width 100,
            // touches at x 0 and x 100 both count as outside.
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 点击其他区域，软件盘收起
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The check runs only when a gesture begins, so moves and lifts never hide the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (!isTouchInsideInputView(v, ev)) {
                //点击了非输入区域，收起软键盘
                WDKeyboardUtils.hideSoftInput(MyBaseActivity.this);
            }
            // Down events take the superclass dispatch; all other events go straight to the
            // window, and then to onTouchEvent below.
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Reached only when no view in the window consumed the event.
        return onTouchEvent(ev);
    }
}
