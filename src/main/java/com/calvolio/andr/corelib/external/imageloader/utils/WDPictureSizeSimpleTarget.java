/*
 * Bitmap target that does not display the bitmap it receives. It measures the bitmap, then
 * requests the same URL again for the container ImageView at a size scaled to a fixed height. It
 * does nothing without options, an ImageView container, or a non-empty URL.
 */
package com.calvolio.andr.corelib.external.imageloader.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.external.imageloader.options.WDImageLoaderOptions;
import com.calvolio.andr.corelib.utils.WDDensityUtil;

public class WDPictureSizeSimpleTarget extends SimpleTarget<Bitmap> {
    private WDImageLoaderOptions mOptions;

    public WDPictureSizeSimpleTarget() {
        super();
    }

    public WDPictureSizeSimpleTarget(WDImageLoaderOptions options) {
        super();
        this.mOptions = options;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        if (mOptions == null) {
            return;
        }
        View viewContianer = mOptions.getViewContainer();
        if (viewContianer instanceof ImageView) {
        } else {
            return;
        }
        if (TextUtils.isEmpty(mOptions.getUrl())) {
            return;
        }

        ImageView imageView = (ImageView) viewContianer;
        int bigHeight = WDDensityUtil.getInstance(imageView.getContext()).dip2px(150);
        int smallWidth = WDDensityUtil.getInstance(imageView.getContext()).dip2px(130);

        // With dip2px giving 450 for the height and 390 for the minimum width, a 900x600 bitmap
        // has rate 600/450 ≈ 1.33 and width 675. A 300x900 bitmap has rate 2 and width 150, which
        // is raised to 390. A zero height gives rate 0, which is replaced by 1.
        float heightRate = (float) resource.getHeight() / bigHeight;

        if (heightRate <= 0) {
            heightRate = 1.0f;
        }
        int realWidth = (int) (resource.getWidth() / heightRate);
        if (realWidth < smallWidth) {
            realWidth = smallWidth;
        }
        // Only URL, placeholder, error drawable, radian and the computed size are carried into the
        // new options; cross-fade, listener, target and cache settings are not.
        WDImageLoaderOptions imageLoaderOptions = new WDImageLoaderOptions.Builder(imageView, mOptions.getUrl())
                .setHolderDrawable(mOptions.getHolderDrawable())
                .setErrorDrawable(mOptions.getErrorDrawable())
                .setImageSize(new WDImageLoaderOptions.ImageSize(realWidth, bigHeight))
                .setRadian(mOptions.getRadian())
                .build();
        WDImageLoaderManager.getInstance().showImage(imageLoaderOptions);
    }

}
