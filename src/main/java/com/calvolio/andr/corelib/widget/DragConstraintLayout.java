/*
 * A ConstraintLayout the user drags with one finger, held inside margins from the screen edges.
 * init reads the screen size, the margins and the touch slop once. onTouchEvent stores the anchor
 * and the start position on down, moves the view on each move, and on up or cancel uses the total
 * travel to decide whether the gesture was a move. Only then is OnEndMoveListener told. reset puts
 * the view at a bottom-right spot.
 */
package com.calvolio.andr.corelib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvolio.andr.corelib.widget.guide.util.ScreenUtils;

public class DragConstraintLayout extends ConstraintLayout {
    /**
     * The margins and dip_100 start as dip numbers, and init overwrites them with the result of
     * ScreenUtils.dip2px, so each constructor converts them exactly once.
     */
    private float marginLeft = 16;
    private float marginTop = 44;
    private float marginRight = 16;
    private float marginBottom = 60;
    private boolean mIsTouched;
    private float screenWidth;
    private float screenHeight;
    private float moveX;
    private float moveY;
    private boolean mMoved;
    private float mCurrentX;
    private float mCurrentY;
    private int mTouchSlop;
    private float dip_100 = 100;
    private OnEndMoveListener onEndMoveListener;

    public DragConstraintLayout(Context context) {
        super(context);
        init(context);
    }

    public DragConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context);
        marginLeft = ScreenUtils.dip2px(context, marginLeft);
        marginTop = ScreenUtils.dip2px(context, marginTop);
        marginRight = ScreenUtils.dip2px(context, marginRight);
        marginBottom = ScreenUtils.dip2px(context, marginBottom);
        dip_100 = ScreenUtils.dip2px(context, dip_100);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * True from down until up or cancel.
     */
    public boolean isIsTouched() {
        return mIsTouched;
    }

    /**
     * After a gesture ends, tells whether it went past the touch slop. While a drag is under way
     * it is already true.
     */
    public boolean ismMoved() {
        return mMoved;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super's result is returned only for actions not handled below, such as extra pointers.
        // Down, move and up/cancel all overwrite it.
        boolean b = super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.i("ccer", "ACTION_DOWN");
                // Keeps a scrolling parent from taking the gesture during the drag. It is released
                // again on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                // The touch point is in the view's own coordinates and is the anchor each move is
                // measured from. The view's start position is kept for the slop test at the end.
                moveX = event.getX();
                moveY = event.getY();
                mCurrentX = getX();
                mCurrentY = getY();
                mMoved = false;
                mIsTouched = true;
                b = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Log.i("ccer", "ACTION_UP/CANCEL");
                mIsTouched = false;
                // Travel is measured from the start position to where the view ended up, not from
                // the finger. The int cast truncates, so with a slop of 8 a shift of 8.9 px
                // becomes 8 and counts as no move. This replaces the mMoved = true set during
                // moves.
                float tempX = mCurrentX - getX();
                int moveXTemp = (int) Math.abs(tempX);
                float tempY = mCurrentY - getY();
                int moveYTemp = (int) Math.abs(tempY);
                Log.i("ccer", "moveXTemp:" + moveXTemp + "   moveYTemp:" + moveYTemp);
                if (moveXTemp > mTouchSlop || moveYTemp > mTouchSlop) {
                    mMoved = true;
                    if (null != onEndMoveListener) {
                        onEndMoveListener.onEndMove();
                    }
                } else {
                    mMoved = false;
                }
                mCurrentX = 0;
                mCurrentY = 0;
                b = false;
                Log.i("ccer", "onIntercept:" + b);
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                Log.i("ccer", "ACTION_MOVE");
                getParent().requestDisallowInterceptTouchEvent(true);
                // The event coordinates are relative to the view, which follows the finger, so
                // this difference is the shift since the last event. With the anchor at 20 and the
                // finger at 25, the view moves 5 px, and the next event again reads near 20.
                float moveAddX = (event.getX() - moveX);
                float moveAddY = (event.getY() - moveY);
                float moveToX = getX() + moveAddX;
                float moveToY = getY() + moveAddY;
                // Clamps x to marginLeft..screenWidth - width - marginRight. For example, a screen
                // of 1080, a width of 200 and a margin of 48 allow at most 832. The upper bound is
                // applied last, so it wins when the view is too wide for both.
                moveToX = moveToX < marginLeft ? marginLeft : moveToX;
                moveToX = moveToX >= screenWidth - (getWidth() + marginRight) ? screenWidth - (getWidth() + marginRight) : moveToX;
                moveToY = moveToY < marginTop ? marginTop : moveToY;
                moveToY = moveToY >= screenHeight - (getHeight() + marginBottom) ? screenHeight - (getHeight() + marginBottom) : moveToY;
                setX(moveToX);
                setY(moveToY);
                mMoved = true;
                mIsTouched = true;
                b = true;
                break;
        }
        postInvalidate();
        return b;
    }

    /**
     * Sets the view at the right margin, dip_100 above the bottom of the screen.
     */
    public void reset() {
        setX(screenWidth - marginRight - getWidth());
        setY(screenHeight - dip_100 - getHeight());
    }

    public void setMoved(boolean mMoved) {
        this.mMoved = mMoved;
    }

    public void setOnEndMoveListener(OnEndMoveListener onEndMoveListener) {
        this.onEndMoveListener = onEndMoveListener;
    }

    public interface OnEndMoveListener {
        void onEndMove();
    }

}
