/*
 * A clockwise ring view whose fill is driven by a linear ValueAnimator from 0 to 100. setPercent
 * builds the animator, which writes mPercent and calls invalidate on each frame, and onDraw turns
 * mPercent into a sweep angle over a faint full ring. mIsOpen gates whether setPercent animates at
 * all. Every path that starts, resets or ends the fill goes through stopAnimator first, so at most
 * one animator writes mPercent at a time.
 */
package com.calvolio.andr.corelib.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Ring that fills clockwise from the top as a countdown runs: setPercent(seconds) starts filling
 * it over that many seconds, setPercentZore() stops and empties it. Filling happens only while
 * open (setmIsOpen(true)).
 */
public class WDCirclePercentView extends View {

    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mPercent;
    private boolean mIsOpen;
    private ValueAnimator mAnimator;

    public WDCirclePercentView(Context context) {
        this(context, null);
    }

    public WDCirclePercentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WDCirclePercentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 3dp in pixels, shared by both paints so the background and progress arcs lie exactly on
        // top of each other.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setStrokeWidth(stroke);
        mBackPaint.setColor(Color.parseColor("#1A44C8D7"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.parseColor("#44C8D7"));
    }

    public void setmIsOpen(boolean isOpen) {
        mIsOpen = isOpen;
        // Closing also cancels a fill in progress and redraws the ring empty.
        if (!isOpen) {
            setPercentZore();
        }
    }

    public boolean ismIsOpen() {
        return mIsOpen;
    }

    /**
     * Fills the ring from empty to full over the given number of seconds.
     */
    public void setPercent(int seconds) {
        // Cancels any earlier fill so two animators never write mPercent at once; a new call
        // always restarts from empty.
        stopAnimator();
        mPercent = 0;
        // Closed, or zero or negative seconds: the ring is only redrawn empty and no animator is
        // created.
        if (!mIsOpen || seconds <= 0) {
            invalidate();
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 100f);
        // Long multiplication, so large counts cannot overflow int; 30 seconds gives 30000 ms, and
        // being linear, mPercent is 50 after 15 seconds.
        mAnimator.setDuration(seconds * 1000L);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mPercent = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    public void setPercentZore() {
        stopAnimator();
        mPercent = 0;
        invalidate();
    }

    public float getPercent() {
        return mPercent;
    }

    private void stopAnimator() {
        if (mAnimator != null) {
            // Cancelled before being dropped, so no further update can change mPercent.
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, a running animator would keep updating and invalidating a view that is no
        // longer on screen.
        stopAnimator();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mProgressPaint.getStrokeWidth() / 2;
        // Uses a centred square inside a non-square view, inset by half the stroke so the stroke
        // is not clipped; for a 200x100 view with a 6px stroke, side is 100, left 50, top 0,
        // giving the rect (53, 3, 147, 97).
        float side = Math.min(getWidth(), getHeight());
        float left = (getWidth() - side) / 2f;
        float top = (getHeight() - side) / 2f;
        mRect.set(left + half, top + half, left + side - half, top + side - half);
        canvas.drawArc(mRect, 0, 360, false, mBackPaint);
        if (mPercent > 0) {
            // -90 degrees is the top; 25 percent sweeps 90 degrees, a quarter turn clockwise.
            canvas.drawArc(mRect, -90, 360 * mPercent / 100f, false, mProgressPaint);
        }
    }
}
