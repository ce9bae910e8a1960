/*
 * An image view that follows the finger with no bounds and consumes every touch event it gets.
 * Down stores the anchor that each move is measured from, and the parent is kept from intercepting
 * while the finger is down.
 */
package com.calvolio.andr.corelib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class DragImageView extends AppCompatImageView {

    private float moveX;
    private float moveY;

    public DragImageView(Context context) {
        super(context);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean b = false;
        Log.i("ccer", "event.getAction:" + event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The anchor is in view coordinates. The view moves with the finger, so each
                // move's difference is the shift since the previous event.
                getParent().requestDisallowInterceptTouchEvent(true);
                moveX = event.getX();
                moveY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                float moveAddX = (event.getX() - moveX);
                float moveAddY = (event.getY() - moveY);
                float moveToX = getX() + moveAddX;
                float moveToY = getY() + moveAddY;
                // There is no clamping here, so the view can be dragged past the screen edges.
                setX(moveToX);
                setY(moveToY);
                break;
        }
        postInvalidate();
        // Every action returns true, and super.onTouchEvent is never called, so the view's own
        // click handling does not run.
        b = true;
        return b;
    }
}
