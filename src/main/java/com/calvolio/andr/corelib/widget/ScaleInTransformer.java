/*
 * Scales ViewPager2 pages by distance from the centre: the current page shows at full size, and
 * neighbours shrink toward 70 percent and are nudged inward.
 */
package com.calvolio.andr.corelib.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

public class ScaleInTransformer implements ViewPager2.PageTransformer {

    private static final float MIN_SCALE = 0.7f;
    private static final float MAX_SCALE = 1f;

    @Override
    public void transformPage(@NonNull View page, float position) {

        // Pages more than one width to the left stay at the minimum scale.
        if (position < -1) {
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        } else if (position <= 1) {
            // Interpolate linearly between MIN_SCALE at the edges and MAX_SCALE at the center
            float scale = (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE) + MIN_SCALE;
            page.setScaleX(scale);
            // Shifts pages toward the centre by twice the scale; for example, position 0.5 gives
            // scale 0.85 and translation -1.7, while at exactly 0 the translation is left
            // unchanged.
            if (position > 0)
                page.setTranslationX(-scale * 2);
            else if (position < 0)
                page.setTranslationX(scale * 2);
            page.setScaleY(scale);
        } else {
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        }
    }
}
