/*
 * Extends Glide's BitmapTransformation. transform hands back null rather than a bitmap, and
 * updateDiskCacheKey writes nothing into the digest, so it adds no bytes to the cache key.
 */
package com.calvolio.andr.corelib.external.imageloader.utils;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class WDGlideRoundTransform extends BitmapTransformation {
    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return null;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
