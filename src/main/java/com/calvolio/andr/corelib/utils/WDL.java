/*
 * Forwards to android.util.Log. A null or empty tag is replaced with "WDL", and a null message
 * with the text "null".
 */
package com.calvolio.andr.corelib.utils;

import android.util.Log;

import com.calvolio.andr.corelib.finals.WDDebugConfig;

/**
 * Log wrapper. Debug, info and warning lines are written only while WDDebugConfig's log switch
 * is on; errors are always written.
 */
public class WDL {
    private static final String DEFAULT_TAG = "WDL";

    private WDL() {
    }

    private static String tag(String tag) {
        return tag == null || tag.length() == 0 ? DEFAULT_TAG : tag;
    }

    private static String msg(String msg) {
        return msg == null ? "null" : msg;
    }

    public static void d(String tag, String msg) {
        // The switch is read on every call, so changing it takes effect from the next line logged.
        if (WDDebugConfig.getLog_IsDebug()) {
            Log.d(tag(tag), msg(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (WDDebugConfig.getLog_IsDebug()) {
            Log.i(tag(tag), msg(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (WDDebugConfig.getLog_IsDebug()) {
            Log.w(tag(tag), msg(msg));
        }
    }

    /**
     * Error calls skip the switch, and this one-argument form always uses the default tag.
     */
    public static void e(String msg) {
        Log.e(DEFAULT_TAG, msg(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), msg(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag(tag), msg(msg), tr);
    }
}
