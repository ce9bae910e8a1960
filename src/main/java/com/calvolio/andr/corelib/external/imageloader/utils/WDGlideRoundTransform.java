package com.calvolio.andr.corelib.external.imageloader.utils;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.p.a0.e;
import com.bumptech.glide.load.resource.bitmap.f;

import java.security.MessageDigest;

/**
 * transform returns null and updateDiskCacheKey writes nothing to the digest.
 */
public class WDGlideRoundTransform extends f {
    @Override
    protected Bitmap transform(@NonNull e pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return null;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
