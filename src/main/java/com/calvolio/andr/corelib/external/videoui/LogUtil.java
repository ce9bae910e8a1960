/*
 * Writes info, debug and error messages to the Android log under one fixed tag.
 */
package com.calvolio.andr.corelib.external.videoui;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "NiceVideoPlayer";

    public static void i(String msg) {
        Log.i(TAG, msg);

    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * The tr stack trace is logged together with msg.
     */
    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}
