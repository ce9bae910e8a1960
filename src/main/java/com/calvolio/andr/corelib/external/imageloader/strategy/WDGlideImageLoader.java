/*
 * Glide-backed image loading. showImage and showImageAsGif call initOption to build a request for
 * the container view. initOption picks GIF or bitmap decoding and sets the URL or resource through
 * getRequestBuilder. loadGenericParams then applies transition, rounding, size, placeholders,
 * listener and disk caching from the options. The finished builder goes to showImageLast or
 * showImageLast2, which send it into the ImageView or a custom target. Only ImageView containers
 * are handled; for any other view nothing is loaded.
 */
package com.calvolio.andr.corelib.external.imageloader.strategy;

import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoadListener;
import com.calvolio.andr.corelib.external.imageloader.options.WDImageLoaderOptions;

/**
 * 图片加载策略： Glide
 */
public class WDGlideImageLoader implements WDImageLoaderStrategy {

    private static final String TAG = "GlideImageLoaderStrateg";

    /**
     * Nothing to prepare here; Glide builds its singleton on the first Glide.with or Glide.get
     * call.
     */
    @Override
    public void init(Context context) {
    }

    /**
     * Turns one size value into pixels for override. Zero or negative gives Integer.MIN_VALUE,
     * Glide's Target.SIZE_ORIGINAL, so that side keeps its source size. A positive value is first
     * tried as a dimension resource ID and converted to pixels; if no such resource exists, the
     * number itself is used as pixels, e.g. 300 with no matching resource yields 300.
     */
    private int getSize(int source, View view) {
        if (source <= 0) {
            return Integer.MIN_VALUE;
        }
        try {
            return view.getContext().getResources().getDimensionPixelOffset(source);
        } catch (Resources.NotFoundException e) {
            return source;
        }
    }

    /**
     * Returns null when the container is not an ImageView, and the show methods then skip the
     * load; otherwise the builder comes back with its model set and all generic options applied.
     */
    private RequestBuilder initOption(final WDImageLoaderOptions options) {
        View view = options.getViewContainer();
        RequestManager beauties = Glide.with(view.getContext());
        RequestBuilder builder = null;
        if (view instanceof ImageView) {
            // Still images load as bitmaps, so the Bitmap targets in utils/ receive what they expect.
            if (options.isAsGif()) {
                builder = getRequestBuilder(beauties.asGif(), options);
            } else {
                builder = getRequestBuilder(beauties.asBitmap(), options);
            }
            builder = loadGenericParams(builder, options);
        }

        return builder;
    }

    /**
     * Prefers the URL; the resource from the options is used only when the URL is null or empty.
     */
    public RequestBuilder getRequestBuilder(RequestBuilder builder, WDImageLoaderOptions options) {
        if (!TextUtils.isEmpty(options.getUrl())) {
            builder.load(options.getUrl());
        } else {
            builder = builder.load(options.getResource());
        }
        return builder;
    }


    private RequestBuilder loadGenericParams(RequestBuilder builder, WDImageLoaderOptions options) {
        View view = options.getViewContainer();
        if (options.isCrossFade()) {                                   //开启淡入淡出
            // The transition type must match the decoded resource: GIF requests produce drawables,
            // bitmap requests produce bitmaps.
            builder.transition(options.isAsGif() ? DrawableTransitionOptions.withCrossFade() : BitmapTransitionOptions.withCrossFade());
        } else {
            builder.dontAnimate();
        }

        options.isAsGif();

        if (options.getRadian() > 0) {  //设置圆角
            // Crops to the target size first, then rounds the corners of that cropped frame, using
            // the radian value as the radius in pixels.
            builder.transform(new CenterCrop(), new RoundedCorners(options.getRadian()));
        }

        builder.skipMemoryCache(options.isSkipMemoryCache());                      //设置是否跳过内存缓存
        if (options.getImageSize() != null) {                           //设置图片的分辨率
            // Pixel sizes go to override unchanged; other sizes pass through getSize, which
            // resolves dimension resources and maps non-positive values to the original size.
            if (options.getImageSize().getIsPx()) {
                builder.override(options.getImageSize().getWidth(), options.getImageSize().getHeight());
            } else {
                builder.override(getSize(options.getImageSize().getWidth(), view), getSize(options.getImageSize().getHeight(), view));
            }

        }

        // -1 means no placeholder was set; the error drawable below uses the same sentinel.
        if (options.getHolderDrawable() != -1) {                        //设置正在加载时显示的图片
            builder.placeholder(options.getHolderDrawable());
        }

        if (options.getErrorDrawable() != -1) {                         //设置加载错误时显示的图片
            builder.error(options.getErrorDrawable());
        }

        if (options.getListener() != null) {                            //设置监听器，用来监听加载事件 ，如加载成功、失败
            final WDImageLoadListener listener = options.getListener();
            // Both callbacks return false, so Glide still does its normal handling: it shows the
            // loaded resource on the target, or the error drawable on failure. The success
            // callback passes false in place of the DataSource.
            builder.listener(new RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    listener.onException(e, model, target, isFirstResource);
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    listener.onResourceReady(resource, model, target, false, isFirstResource);
                    return false;
                }
            });
        }

        // DEFAULT leaves Glide's own disk cache strategy in place. SOURCE maps to DATA, which
        // caches the original fetched data, and RESULT maps to RESOURCE, which caches the decoded
        // and transformed result.
        if (options.getDiskCacheStrategy() != WDImageLoaderOptions.DiskCacheStrategy.DEFAULT) { //设置图片硬盘缓存策略
            switch (options.getDiskCacheStrategy()) {
                case NONE:
                    builder.diskCacheStrategy(DiskCacheStrategy.NONE);
                    break;
                case All:
                    builder.diskCacheStrategy(DiskCacheStrategy.ALL);
                    break;
                case SOURCE:
                    builder.diskCacheStrategy(DiskCacheStrategy.DATA);
                    break;
                case RESULT:
                    builder.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                    break;
                default:
                    break;
            }
        }

        return builder;
    }

    /**
     * GIF requests always go into the ImageView. Bitmap requests go to the custom target from the
     * options when one is set, so that target decides how the bitmap is shown.
     */
    private void showImageLast(RequestBuilder builder, WDImageLoaderOptions options) {
        View view = options.getViewContainer();

        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            if (options.isAsGif()) {
                // Applied after loadGenericParams, so for GIFs this DATA disk cache strategy
                // replaces whatever the options chose.
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.dontAnimate().diskCacheStrategy(DiskCacheStrategy.DATA);
                builder.apply(requestOptions).into(imageView);
            } else {
                if (options.getTarget() != null) {
                    builder.into(options.getTarget());
                } else {
                    builder.into(imageView);
                }
            }
        }
    }


    @Override
    public void  showImage(@NonNull WDImageLoaderOptions options) {
        RequestBuilder builder = initOption(options);
        if (builder != null) {
            showImageLast(builder, options);
        }
    }

    /**
     * Does the same steps as showImageLast; showImageAsGif routes through here.
     */
    private void showImageLast2(RequestBuilder builder, WDImageLoaderOptions options) {
        View view = options.getViewContainer();
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            if (options.isAsGif()) {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.dontAnimate().diskCacheStrategy(DiskCacheStrategy.DATA);
                builder.apply(requestOptions).into(imageView);
            } else {
                if (options.getTarget() != null) {
                    builder.into(options.getTarget());
                } else {
                    builder.into(imageView);
                }
            }
        }
    }

    @Override
    public void showImageAsGif(@NonNull WDImageLoaderOptions options, Context context) {
        RequestBuilder builder = initOption(options);
        if (builder != null) {
            showImageLast2(builder, options);
        }
    }

    @Override
    public void cleanMemory(Context context) {
        // Glide's clearMemory must run on the main thread, so calls from any other thread are
        // ignored.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(context).clearMemory();
        }
    }
}
