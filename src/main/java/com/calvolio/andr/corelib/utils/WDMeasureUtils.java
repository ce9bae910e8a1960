/*
 * Stores the screen size in two static fields, which stay 0 until measureScreen runs and change
 * only when it is called again.
 */
package com.calvolio.andr.corelib.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, measured from an activity's display.
 */
public class WDMeasureUtils {
    public static int screenWidth;
    public static int screenHeight;

    private WDMeasureUtils() {
    }

    public static void measureScreen(Activity activity) {
        if (activity == null) {
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}
