/*
 * Reads the display metrics of the given context's resources to give the screen's width and height
 * in pixels and to turn dp values into whole pixels, rounded to the nearest one.
 */
package com.calvolio.andr.corelib.widget.guide.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Screen size and dp conversions.
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Rounded to the nearest pixel: 16dp at density 2.625 gives 42.
     */
    public static int dip2px(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * Another name for dip2px, with the same conversion and rounding.
     */
    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }
}
