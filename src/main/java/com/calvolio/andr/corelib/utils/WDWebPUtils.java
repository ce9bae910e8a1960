package com.calvolio.andr.corelib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Loads image resources (WebP included) as bitmap drawables.
 */
public class WDWebPUtils {
    private static WDWebPUtils instance;

    private WDWebPUtils() {
    }

    public static synchronized WDWebPUtils getInstance() {
        if (instance == null) {
            instance = new WDWebPUtils();
        }
        return instance;
    }

    /**
     * The resource decoded as a BitmapDrawable; a resource that is no bitmap (e.g. a shape or
     * vector) comes back as its own drawable.
     */
    public Drawable getBitmapDrawableFromResource(Context context, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap != null) {
            return new BitmapDrawable(context.getResources(), bitmap);
        }
        return ContextCompat.getDrawable(context, resId);
    }
}
