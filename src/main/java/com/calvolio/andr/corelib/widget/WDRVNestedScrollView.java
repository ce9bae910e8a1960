/*
 * Lets a NestedScrollView take over vertical drags from nested children such as a RecyclerView. On
 * a down event it records the touch position. On a move it compares the vertical distance from
 * that position with the touch slop and intercepts once the slop is exceeded. Horizontal movement
 * is never checked.
 */
package com.calvolio.andr.corelib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

/**
 * RecycleView&ScrollView相互嵌套失效
 * 上下滑动距离超过 touch slop 时由 ScrollView 拦截
 */

public class WDRVNestedScrollView extends NestedScrollView {

    private int downX;

    private int downY;

    /**
     * Scaled touch slop from ViewConfiguration, in pixels.
     */
    private int mTouchSlop;

    public WDRVNestedScrollView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public WDRVNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public WDRVNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates keep the distance unaffected by this view's own
                // scrolling.
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:

                int moveY = (int) ev.getRawY();

                // Example: with a slop of 8, a down at y 100 and a move to y 109 give 9 > 8, so
                // the gesture is intercepted.
                if (Math.abs(moveY - downY) > mTouchSlop) {
                    return true;
                }
        }

        return super.onInterceptTouchEvent(ev);
    }
}
