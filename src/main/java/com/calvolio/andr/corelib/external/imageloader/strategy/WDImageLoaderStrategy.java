/*
 * Contract for an image-loading backend: setup with a context, showing images described by
 * WDImageLoaderOptions, a GIF variant, and memory clearing.
 */
package com.calvolio.andr.corelib.external.imageloader.strategy;

import android.content.Context;

import androidx.annotation.NonNull;

import com.calvolio.andr.corelib.external.imageloader.options.WDImageLoaderOptions;

public interface WDImageLoaderStrategy {
    void init(Context context);
    void showImage(@NonNull WDImageLoaderOptions options);
    void showImageAsGif(@NonNull WDImageLoaderOptions options,Context context);
    void cleanMemory(Context context);
}
