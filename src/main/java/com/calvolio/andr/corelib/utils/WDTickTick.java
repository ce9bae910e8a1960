package com.calvolio.andr.corelib.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Second countdown on the main thread. start() reports the full count at once, then each second
 * onTick(seconds left) down to 1, then onFinish(). cancel() stops it without onFinish.
 */
public abstract class WDTickTick {
    private static final long ONE_SECOND = 1000L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTotalSeconds;
    private int mLeftSeconds;
    private boolean mCancelled = true;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mCancelled) {
                return;
            }
            mLeftSeconds--;
            if (mLeftSeconds <= 0) {
                mCancelled = true;
                onFinish();
            } else {
                onTick(mLeftSeconds);
                mHandler.postDelayed(this, ONE_SECOND);
            }
        }
    };

    public WDTickTick(int totalSeconds) {
        this.mTotalSeconds = totalSeconds;
    }

    /**
     * (Re)starts the countdown from the full count.
     */
    public synchronized void start() {
        mHandler.removeCallbacks(mTick);
        mCancelled = false;
        mLeftSeconds = mTotalSeconds;
        if (mLeftSeconds <= 0) {
            mCancelled = true;
            onFinish();
            return;
        }
        onTick(mLeftSeconds);
        mHandler.postDelayed(mTick, ONE_SECOND);
    }

    public synchronized void cancel() {
        mCancelled = true;
        mHandler.removeCallbacks(mTick);
    }

    public abstract void onTick(int secondsLeft);

    public abstract void onFinish();
}
