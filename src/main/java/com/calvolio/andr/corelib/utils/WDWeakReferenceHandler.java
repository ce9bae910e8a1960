package com.calvolio.andr.corelib.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread Handler that keeps only a weak reference to its owner (usually an activity), so a
 * queued message does not keep a closed screen alive. Messages arriving after the owner is gone
 * are dropped.
 */
public abstract class WDWeakReferenceHandler<T> extends Handler {
    private final WeakReference<T> mReference;

    public WDWeakReferenceHandler(T reference) {
        super(Looper.getMainLooper());
        mReference = new WeakReference<>(reference);
    }

    @Override
    public void handleMessage(Message msg) {
        T reference = mReference.get();
        if (reference == null) {
            return;
        }
        handleMessage(reference, msg);
    }

    protected abstract void handleMessage(T reference, Message msg);
}
