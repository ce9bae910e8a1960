/*
 * Converts between dp, sp and px with the display metrics of the application context from the
 * first getInstance call; contexts passed later are ignored.
 */
package com.calvolio.andr.corelib.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp/sp to px conversions on the display metrics of the context it was first made with.
 */
public class WDDensityUtil {
    private static WDDensityUtil instance;
    private final DisplayMetrics metrics;

    private WDDensityUtil(Context context) {
        metrics = context.getApplicationContext().getResources().getDisplayMetrics();
    }

    public static WDDensityUtil getInstance(Context context) {
        if (instance == null) {
            instance = new WDDensityUtil(context);
        }
        return instance;
    }

    public int dip2px(float dpValue) {
        // Adding 0.5 before the int cast rounds positive results: 10 dp at density 2.75 is 27.5,
        // which gives 28.
        return (int) (dpValue * metrics.density + 0.5f);
    }

    public int px2dip(float pxValue) {
        return (int) (pxValue / metrics.density + 0.5f);
    }

    public int sp2px(float spValue) {
        return (int) (spValue * metrics.scaledDensity + 0.5f);
    }
}
