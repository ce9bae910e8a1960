/*
 * Callback for the outcome of an image load: on success it receives the resource and whether it
 * came from memory cache, and on failure it receives the exception.
 */
package com.calvolio.andr.corelib.external.imageloader;

import com.bumptech.glide.request.target.Target;

/**
 *
 * GLIDE 使用中
 */

public interface WDImageLoadListener {
    void onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource);

    void onException(Exception e, Object model, Target target, boolean isFirstResource);
}
