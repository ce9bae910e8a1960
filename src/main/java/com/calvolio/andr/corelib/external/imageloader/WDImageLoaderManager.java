/*
 * Lazily created singleton facade that forwards image loading to a swappable strategy. init
 * installs a Glide-based strategy and must run before showImage or showImageAsGif; until then both
 * calls do nothing. The static factory methods build WDImageLoaderOptions presets that combine
 * placeholder and error drawables, corner radius, disk cache policy, target size, GIF mode and
 * listener. A caller builds options with one of them and passes the result to showImage.
 */
package com.calvolio.andr.corelib.external.imageloader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.external.imageloader.options.WDImageLoaderOptions;
import com.calvolio.andr.corelib.external.imageloader.options.WDImageLoaderOptions.ImageSize;
import com.calvolio.andr.corelib.external.imageloader.strategy.WDGlideImageLoader;
import com.calvolio.andr.corelib.external.imageloader.strategy.WDImageLoaderStrategy;
import com.calvolio.andr.corelib.external.imageloader.utils.WDPictureSizeSimpleTarget;
import com.calvolio.andr.corelib.external.imageloader.utils.WDPictureSizeSimpleTarget2;

/**
 * 具体策略,单例ImageLoader,使用门面设计模式,方便管理与扩展
 *
 */

public class WDImageLoaderManager implements WDImageLoaderStrategy {

    private WDImageLoaderStrategy mImageLoaderStrategy;

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static WDImageLoaderManager mInstance = null;

    private WDImageLoaderManager() {
    }

    public static WDImageLoaderManager getInstance() {
        if (mInstance == null) {
            mInstance = new WDImageLoaderManager();
        }
        return mInstance;
    }

    @Override
    public void init(Context context) {
        // init always replaces the current strategy with a new Glide loader, so a strategy set
        // before init is discarded; call setImageLoaderStrategy after init to keep a custom one.
        mImageLoaderStrategy = new WDGlideImageLoader();
        mImageLoaderStrategy.init(context);
    }

    /**
     * @param strategy imageloader strategy
     */
    public void setImageLoaderStrategy(WDImageLoaderStrategy strategy) {
        mImageLoaderStrategy = strategy;
    }

    @Override
    public void showImage(@NonNull WDImageLoaderOptions options) {
        // Any exception from the strategy is caught and dropped, so a failed load leaves the view
        // unchanged and logs nothing.
        try {
            if (mImageLoaderStrategy != null) {
                mImageLoaderStrategy.showImage(options);
            }
        } catch (Exception e) {}
    }

    @Override
    public void showImageAsGif(@NonNull WDImageLoaderOptions options, Context context) {
        // Same swallowing of exceptions and no-op without a strategy as showImage.
        try {
            if (mImageLoaderStrategy != null) {
                mImageLoaderStrategy.showImageAsGif(options, context);
            }
        } catch (Exception e) {}
    }

    @Override
    public void cleanMemory(Context context) {
        // Unlike the show methods there is no try block, so an exception from the strategy reaches
        // the caller.
        if (mImageLoaderStrategy != null) {
            mImageLoaderStrategy.cleanMemory(context);
        }
    }

    /**
     * 返回默认配置的ImageLoader
     *
     * @param imageView        目标View
     * @param resId            资源ID
     * @param errorImageResRes 占位及失败资源
     * @return 默认配置的ImageLoader
     */
    public static WDImageLoaderOptions getDefaultOptions(@NonNull View imageView,
                                                         @NonNull int resId, @NonNull int errorImageResRes) {
        // resId is boxed and used as the load model, so the image comes from a local resource; one
        // id serves as both placeholder and error image.
        WDImageLoaderOptions.Builder builder = new WDImageLoaderOptions.Builder(imageView, Integer.valueOf(resId))
                .setHolderDrawable(errorImageResRes).setErrorDrawable(errorImageResRes);
        return builder.build();
    }

    /**
     * 返回默认配置的ImageLoader
     *
     * @param imageView    目标View
     * @param url          图片地址
     * @param holderResRes 占位及失败资源ID
     * @return 默认配置的ImageLoader
     */
    public static WDImageLoaderOptions getDefaultOptions(@NonNull View imageView,
                                                         @NonNull String url, @NonNull int holderResRes) {
        // The single holderResRes is used for both the placeholder and the error image.
        WDImageLoaderOptions.Builder builder = new WDImageLoaderOptions.Builder(imageView, url)
                .setHolderDrawable(holderResRes).setErrorDrawable(holderResRes);
        return builder.build();
    }

    /**
     * 返回默认配置的ImageLoader
     *
     * @param imageView 目标View
     * @param url       resource
     * @return 默认配置的ImageLoader
     */
    public static WDImageLoaderOptions getDefaultOptions(@NonNull View imageView,
                                                         @NonNull String url) {
        // Falls back to wd_default_empty for both the placeholder and the error image.
        WDImageLoaderOptions.Builder builder = new WDImageLoaderOptions.Builder(imageView, url)
                .setHolderDrawable(R.drawable.wd_default_empty).setErrorDrawable(R.drawable.wd_default_empty);
        return builder.build();
    }

    public static WDImageLoaderOptions getDefaultOnlyOneOptions2(@NonNull View imageView,
                                                                 @NonNull String url) {
        // Radius 4 with a WDPictureSizeSimpleTarget2 wrapping the view; the cast requires
        // imageView to be an ImageView, otherwise a ClassCastException is thrown here.
        WDImageLoaderOptions.Builder builder = new WDImageLoaderOptions.Builder(imageView, url)
                .setHolderDrawable(R.drawable.wd_default_empty).setErrorDrawable(R.drawable.wd_default_empty).setRadian(4).setTarget(new WDPictureSizeSimpleTarget2((ImageView) imageView));
        return builder.build();
    }

    public static WDImageLoaderOptions getDefaultOnlyOneOptions(@NonNull View imageView,
                                                                @NonNull String url) {
        WDImageLoaderOptions.Builder builder = new WDImageLoaderOptions.Builder(imageView, url)
                .setHolderDrawable(R.drawable.wd_default_empty).setErrorDrawable(R.drawable.wd_default_empty).setRadian(4);
        // The target needs options at construction, so a first build is made before the target is
        // set; that snapshot has no target, and the build below returns options that include it.
        WDPictureSizeSimpleTarget wdPictureSizeSimpleTarget = new WDPictureSizeSimpleTarget(builder.build());
        builder.setTarget(wdPictureSizeSimpleTarget);
        return builder.build();
    }

    public static WDImageLoaderOptions getDefaultRoundOptions(@NonNull View imageView,
                                                              @NonNull String url) {
        // Same defaults as getDefaultOptions(View, String) but with radius 8.
        WDImageLoaderOptions.Builder builder = new WDImageLoaderOptions.Builder(imageView, url)
                .setHolderDrawable(R.drawable.wd_default_empty).setErrorDrawable(R.drawable.wd_default_empty).setRadian(8);
        return builder.build();
    }

    public static WDImageLoaderOptions getDefaultRoundOptions(@NonNull View imageView,
                                                              @NonNull String url, @NonNull int holderResRes, int radian, ImageSize... sizes) {
        WDImageLoaderOptions.Builder builder = new WDImageLoaderOptions.Builder(imageView, url)
                .setHolderDrawable(holderResRes).setErrorDrawable(holderResRes).setRadian(radian);
        // Only the first size is used and any further ones are ignored; with no sizes the builder
        // keeps its default size.
        if (sizes != null && sizes.length > 0) {
            builder.setImageSize(sizes[0]);
        }
        return builder.build();
    }

    public static WDImageLoaderOptions getDefaultNativeOptionsNotGif(@NonNull View imageView,
                                                                     @NonNull String url, ImageSize... sizes) {
        // Black placeholder and error images with disk caching disabled, so each load is fetched
        // again rather than read from disk.
        WDImageLoaderOptions.Builder builder = new WDImageLoaderOptions.Builder(imageView, url)
                .setHolderDrawable(R.color.black).setErrorDrawable(R.color.black).setDiskCacheStrategy(WDImageLoaderOptions.DiskCacheStrategy.NONE);
        if (sizes != null && sizes.length > 0) {
            builder.setImageSize(sizes[0]);
        }
        return builder.build();
    }

    public static WDImageLoaderOptions getDefaultNativeOptionsNotGif222(@NonNull View imageView,
                                                                        @NonNull String url, ImageSize... sizes) {
        // Same as getDefaultNativeOptionsNotGif except that the placeholder and error image are
        // wd_default_empty instead of black.
        WDImageLoaderOptions.Builder builder = new WDImageLoaderOptions.Builder(imageView, url)
                .setHolderDrawable(R.drawable.wd_default_empty).setErrorDrawable(R.drawable.wd_default_empty).setDiskCacheStrategy(WDImageLoaderOptions.DiskCacheStrategy.NONE);
        if (sizes != null && sizes.length > 0) {
            builder.setImageSize(sizes[0]);
        }
        return builder.build();
    }


    public static WDImageLoaderOptions getDefaultNativeOptionsNotGifWithRadian(@NonNull View imageView,
                                                                               @NonNull String url, int radian, ImageSize... sizes) {
        WDImageLoaderOptions.Builder builder = new WDImageLoaderOptions.Builder(imageView, url)
                .setHolderDrawable(R.color.black).setErrorDrawable(R.color.black).setDiskCacheStrategy(WDImageLoaderOptions.DiskCacheStrategy.NONE);
        // Radius is applied only when positive, so 0 or a negative value leaves the builder's
        // default corners.
        if (radian > 0) {
            builder.setRadian(radian);
        }
        if (sizes != null && sizes.length > 0) {
            builder.setImageSize(sizes[0]);
        }
        return builder.build();
    }

    public static WDImageLoaderOptions getDefaultNativeOptions(@NonNull View imageView,
                                                               @NonNull String url, ImageSize... sizes) {
        // Default empty placeholder with disk caching disabled; a size, if given, is set before
        // the options returned below are built.
        WDImageLoaderOptions.Builder builder = new WDImageLoaderOptions.Builder(imageView, url).setHolderDrawable(R.drawable.wd_default_empty).setErrorDrawable(R.drawable.wd_default_empty).setDiskCacheStrategy(WDImageLoaderOptions.DiskCacheStrategy.NONE);
        builder.build();
        if (sizes != null && sizes.length > 0) {
            builder.setImageSize(sizes[0]);
        }
        return builder.build();
    }

    public static WDImageLoaderOptions getDefaultNativeOptions(@NonNull View imageView,
                                                               @NonNull String url, @NonNull int holderResRes, int radian, ImageSize... sizes) {
        // Unlike the WithRadian variant, radian is set even when it is 0 or negative.
        WDImageLoaderOptions.Builder builder = new WDImageLoaderOptions.Builder(imageView, url);
        builder.setHolderDrawable(holderResRes);
        builder.setErrorDrawable(holderResRes);
        builder.setRadian(radian);
        builder.setDiskCacheStrategy(WDImageLoaderOptions.DiskCacheStrategy.NONE);
        builder.build();
        if (sizes != null && sizes.length > 0) {
            builder.setImageSize(sizes[0]);
        }
        return builder.build();
    }

    public static WDImageLoaderOptions getDefaultNativeOptionsGif(@NonNull View imageView,
                                                                  @NonNull String url) {
        // GIF mode with SOURCE disk caching, in contrast to the NONE used by the other native
        // presets.
        WDImageLoaderOptions.Builder builder = new WDImageLoaderOptions.Builder(imageView, url)
                .setHolderDrawable(R.color.black).setErrorDrawable(R.color.black).setDiskCacheStrategy(WDImageLoaderOptions.DiskCacheStrategy.SOURCE).setAsGif(true);
        return builder.build();
    }

    public static WDImageLoaderOptions getDefaultNativeOptionsGif2(@NonNull View imageView,
                                                                   @NonNull String url, ImageSize size, boolean skipCache) {
        // Disk caching is off, and skipCache decides whether the memory cache is skipped too; size
        // is passed on as given, without a null check.
        WDImageLoaderOptions.Builder builder = new WDImageLoaderOptions.Builder(imageView, url)
                .setHolderDrawable(R.color.black).setErrorDrawable(R.color.black).setDiskCacheStrategy(WDImageLoaderOptions.DiskCacheStrategy.NONE).setAsGif(true).setImageSize(size).setSkipMemoryCache(skipCache);
        return builder.build();
    }

    /**
     * The default face drawable serves as both placeholder and error image for user pictures.
     */
    public static WDImageLoaderOptions getUserPic(@NonNull View imageView, @NonNull String url, boolean skipCache, ImageSize size, WDImageLoadListener... wdImageLoadListeners) {
        WDImageLoaderOptions.Builder builder = new WDImageLoaderOptions.Builder(imageView, url)
                .setHolderDrawable(R.drawable.wd_def_face_2).setErrorDrawable(R.drawable.wd_def_face_2).setSkipMemoryCache(skipCache);
        // Only the first listener is attached; any further ones are ignored.
        if (wdImageLoadListeners != null && wdImageLoadListeners.length > 0) {
            builder.setListener(wdImageLoadListeners[0]);
        }
        // A null size leaves the builder's default size in place.
        if (size != null) {
            builder.setImageSize(size);
        }
        return builder.build();
    }
}
