/*
 * Blurs a bitmap for Glide. It is drawn at a quarter of its size into a pooled bitmap, and its
 * pixel array then gets three rounds of a horizontal and a vertical box blur. boxBlur keeps
 * running per-channel sums over a sliding window and reads rows or columns of the one row-major
 * array through index and clamp. Equality, hash and disk cache key depend only on radius, so
 * transformations with equal radii share cached results.
 */
package com.calvolio.andr.corelib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that blurs the image (e.g. a cover as page background). The image is
 * scaled down by SAMPLING first, then box-blurred three times, which approaches a Gaussian blur
 * of the given radius at full size.
 */
public class WDBlurTransformation extends BitmapTransformation {
    private static final String ID = "com.calvolio.andr.corelib.utils.WDBlurTransformation";
    private static final int SAMPLING = 4;

    private final int radius;

    public WDBlurTransformation(Context context, int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Each side is divided by SAMPLING but never drops below 1. A 1000x600 input gives a
        // 250x150 bitmap, and that reduced bitmap is what transform returns.
        int width = Math.max(toTransform.getWidth() / SAMPLING, 1);
        int height = Math.max(toTransform.getHeight() / SAMPLING, 1);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas makes a full-size drawBitmap land inside the small bitmap, and
        // FILTER_BITMAP_FLAG smooths the reduction.
        canvas.scale(1f / SAMPLING, 1f / SAMPLING);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);

        // The blur runs on the reduced image, so the radius is reduced as well: radius 25 gives r
        // = 6, a 13-pixel window.
        int r = Math.max(radius / SAMPLING, 1);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // Each round blurs rows from pixels into buffer, then columns from buffer back into
        // pixels, so the finished result ends up in pixels.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, width, height, r, true);
            boxBlur(buffer, pixels, width, height, r, false);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * One box blur pass along rows (horizontal) or columns, from src into dst.
     */
    private static void boxBlur(int[] src, int[] dst, int width, int height, int r, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, green = 0, blue = 0;
            int count = 0;
            // The window starts at -r..r with positions clamped to the edge pixel, so count is
            // always 2r+1, and the next loop slides it one step per output. For r = 1 and one
            // channel of a row 0,30,60, the outputs are 10, 30 and 50, with division truncating.
            for (int i = -r; i <= r; i++) {
                int c = src[index(line, clamp(i, length), width, horizontal)];
                a += c >>> 24;
                red += (c >> 16) & 0xff;
                green += (c >> 8) & 0xff;
                blue += c & 0xff;
                count++;
            }
            for (int i = 0; i < length; i++) {
                dst[index(line, i, width, horizontal)] = (int) ((a / count) << 24 | (red / count) << 16
                        | (green / count) << 8 | (blue / count));
                int out = src[index(line, clamp(i - r, length), width, horizontal)];
                int in = src[index(line, clamp(i + r + 1, length), width, horizontal)];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                green += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                blue += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int width, boolean horizontal) {
        return horizontal ? line * width + i : i * width + line;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WDBlurTransformation && ((WDBlurTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius * 1000;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
