/*
 * Converts between dp and px using the display density, rounding to the nearest int.
 */
package com.calvolio.andr.user.check;

import android.content.Context;

public class DensityUtil {

    public static int dpToPx(Context context, Float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds the value: 10 dp at density 2.75 gives 27.5 + 0.5,
        // which truncates to 28.
        return (int) (dp * scale + 0.5);
    }

    public static int pxToDp(Context context, Float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5);
    }
}
