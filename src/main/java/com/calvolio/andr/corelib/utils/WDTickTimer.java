package com.calvolio.andr.corelib.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Pausable second timer on the main thread over totalSecond seconds: onTick(seconds passed) each
 * second. start() counts from 0; startTotal() counts on from the resetLeftSecond(seconds already
 * used) offset.
 * When the passed seconds reach the total, the last onTick is followed by onFinish().
 * pause()/resume() keep the position; cancel() stops for good; resetTotalSecond changes the total
 * while running (e.g. extra time bought during a call).
 */
public abstract class WDTickTimer {
    private static final long ONE_SECOND = 1000L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mTotalSecond;
    private int mPassedSecond;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            mPassedSecond++;
            boolean finished = mPassedSecond >= mTotalSecond;
            onTick(mPassedSecond);
            if (!mRunning) {
                // onTick cancelled or paused the timer
                return;
            }
            if (finished) {
                mRunning = false;
                onFinish();
            } else {
                mHandler.postDelayed(this, ONE_SECOND);
            }
        }
    };

    public WDTickTimer(int totalSecond) {
        this.mTotalSecond = totalSecond;
    }

    /**
     * Counts up from 0.
     */
    public void start() {
        mPassedSecond = 0;
        run();
    }

    /**
     * Counts on from the seconds set with resetLeftSecond.
     */
    public void startTotal() {
        run();
    }

    /**
     * Seconds already used before the timer starts.
     */
    public void resetLeftSecond(int usedSecond) {
        mPassedSecond = Math.max(usedSecond, 0);
    }

    public void resetTotalSecond(int totalSecond) {
        mTotalSecond = totalSecond;
    }

    public void pause() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    public void resume() {
        run();
    }

    public void cancel() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    private void run() {
        mHandler.removeCallbacks(mTick);
        mRunning = true;
        mHandler.postDelayed(mTick, ONE_SECOND);
    }

    public abstract void onTick(int second);

    public abstract void onFinish();
}
