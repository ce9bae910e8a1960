/*
 * ImageView target that resizes its view before showing the bitmap. The height is fixed at
 * dip2px(150), and the width is scaled to keep the bitmap's aspect ratio but never drops below
 * dip2px(130).
 */
package com.calvolio.andr.corelib.external.imageloader.utils;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calvolio.andr.corelib.utils.WDDensityUtil;

public class WDPictureSizeSimpleTarget2 extends ImageViewTarget<Bitmap> {
    private ImageView mImageView;

    public WDPictureSizeSimpleTarget2(ImageView imageView) {
        super(imageView);
        mImageView = imageView;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        if (mImageView == null) {
            return;
        }
        ViewGroup.LayoutParams params = mImageView.getLayoutParams();
        int bigHeight = WDDensityUtil.getInstance(mImageView.getContext()).dip2px(150);
        int smallWidth = WDDensityUtil.getInstance(mImageView.getContext()).dip2px(130);

        float heightRate = (float) resource.getHeight() / bigHeight;

        // A zero-height bitmap gives rate 0, so the rate becomes 1 and the bitmap's own width is
        // kept before the minimum is applied.
        if (heightRate <= 0) {
            heightRate = 1.0f;
        }
        int realWidth = (int) (resource.getWidth() / heightRate);
        if (realWidth < smallWidth) {
            realWidth = smallWidth;
        }
        params.width = realWidth;
        params.height = bigHeight;
        mImageView.setLayoutParams(params);
        mImageView.setImageBitmap(resource);
    }


    /**
     * Left empty because onResourceReady sets the bitmap itself instead of going through the base
     * class.
     */
    @Override
    protected void setResource(Bitmap resource) {

    }

}
