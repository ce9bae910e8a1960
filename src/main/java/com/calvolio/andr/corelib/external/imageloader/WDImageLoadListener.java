package com.calvolio.andr.corelib.external.imageloader;

import com.bumptech.glide.request.i.i;

/**
 *
 * GLIDE 使用中
 */

public interface WDImageLoadListener {
    /**
     * Parameters follow Glide's request listener callbacks; the target is passed through as given.
     */
    void onResourceReady(Object resource, Object model, i target, boolean isFromMemoryCache, boolean isFirstResource);

    void onException(Exception e, Object model, i target, boolean isFirstResource);
}
