/*
 * onInterceptTouchEvent watches each gesture. When a downward move beyond the touch slop starts
 * while top refresh is allowed, none is running and the list reports its top, this view takes over
 * the gesture. onTouchEvent then waits for the finger to lift and calls startTopScroll if the
 * whole pull exceeds three times the slop. startTopScroll calls the listener and may show the
 * wheel. A delayed task hides the wheel and clears mRefreshing after REFRESH_SHOW_MS, which blocks
 * a second refresh in between.
 */
package com.calvolio.andr.corelib.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Container around a chat list: pulling down while the list is at its top (and top refresh is
 * allowed) shows a small progress wheel and asks the refresh listener for older rows.
 */
public class WDMMPullDownView extends FrameLayout {
    /**
     * This is a fixed time; it is not tied to when the loading started by refreshData finishes.
     */
    private static final long REFRESH_SHOW_MS = 600L;

    private WDOnRefreshAdapterDataListener mRefreshListener;
    private WDOnListViewTopListener mTopListener;
    private WDOnListViewBottomListener mBottomListener;
    /**
     * Show the progress wheel while a top refresh runs.
     */
    private boolean mTopViewInitialize;
    private boolean mAllowTopRefresh;
    private boolean mHasBottomViewWithoutScroll;
    private boolean mRefreshing;

    private ProgressBar mTopProgress;
    /**
     * The slop is in pixels for this device; it is the threshold for taking over a gesture, and
     * three times it is the threshold for refreshing.
     */
    private final int mTouchSlop;
    /**
     * The Y of the last down event; pull distances are measured from it.
     */
    private float mDownY;
    /**
     * True from the intercepted move until up or cancel; it sends the events to the pull handling
     * in onTouchEvent.
     */
    private boolean mPulling;

    public WDMMPullDownView(Context context) {
        this(context, null);
    }

    public WDMMPullDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WDMMPullDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTopViewInitialize(boolean topViewInitialize) {
        this.mTopViewInitialize = topViewInitialize;
    }

    /**
     * Whether a pull at the top may load older rows.
     */
    public void setIsCloseTopAllowRefersh(boolean allowTopRefresh) {
        this.mAllowTopRefresh = allowTopRefresh;
    }

    /**
     * Whether the list counts as at its bottom even when it cannot scroll (few rows).
     */
    public void setHasbottomViewWithoutscroll(boolean hasBottomViewWithoutScroll) {
        this.mHasBottomViewWithoutScroll = hasBottomViewWithoutScroll;
    }

    public void setOnRefreshAdapterDataListener(WDOnRefreshAdapterDataListener listener) {
        this.mRefreshListener = listener;
    }

    public void setOnListViewTopListener(WDOnListViewTopListener listener) {
        this.mTopListener = listener;
    }

    public void setOnListViewBottomListener(WDOnListViewBottomListener listener) {
        this.mBottomListener = listener;
    }

    public boolean isListViewToBottom() {
        if (mBottomListener == null) {
            // Without a bottom listener, the flag set through setHasbottomViewWithoutscroll
            // decides.
            return mHasBottomViewWithoutScroll;
        }
        return mBottomListener.getIsListViewToBottom();
    }

    private boolean isListViewToTop() {
        // Without a top listener the list counts as at its top, so any downward pull may trigger.
        return mTopListener == null || mTopListener.getIsListViewToTop();
    }

    /**
     * Starts a top refresh when allowed and none is running.
     */
    public void startTopScroll() {
        if (!mAllowTopRefresh || mRefreshing || mRefreshListener == null) {
            return;
        }
        // It is set before the listener is called, so a call to startTopScroll from inside
        // refreshData returns early.
        mRefreshing = true;
        if (mTopViewInitialize) {
            showTopProgress(true);
        }
        mRefreshListener.refreshData();
        // Hiding the wheel and clearing the flag run after the delay whether or not the wheel was
        // shown.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showTopProgress(false);
                mRefreshing = false;
            }
        }, REFRESH_SHOW_MS);
    }

    private void showTopProgress(boolean show) {
        // The wheel is created lazily on its first show and added above the child, centered at the
        // top; hiding it before any show does nothing.
        if (mTopProgress == null) {
            if (!show) {
                return;
            }
            mTopProgress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
            addView(mTopProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        }
        mTopProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example with a slop of 8 px and a down event at y=100: a move to y=109 (delta 9)
                // is taken over if the list is at its top. Upward moves give a negative delta and
                // are never taken over.
                if (mAllowTopRefresh && !mRefreshing && ev.getY() - mDownY > mTouchSlop && isListViewToTop()) {
                    mPulling = true;
                    // Returning true makes the framework send a cancel to the child and deliver
                    // the rest of the gesture to onTouchEvent.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mPulling) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mPulling = false;
            // Continuing the example, the lift must be more than 24 px below the down point, so
            // y=125 refreshes and y=120 does not. A cancel ends the pull without a refresh.
            if (action == MotionEvent.ACTION_UP && event.getY() - mDownY > mTouchSlop * 3) {
                startTopScroll();
            }
        }
        // Every event of a pull is consumed, including moves, which change nothing on screen.
        return true;
    }
}
