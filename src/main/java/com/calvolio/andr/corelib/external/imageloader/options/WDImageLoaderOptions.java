/*
 * Holds the settings for a single image load: the view and source (a resource id or a URL),
 * placeholder and error drawables, gif, cross-fade, memory-cache and disk-cache choices, corner
 * radian, size, a Glide BaseTarget and a listener. Values are set through the nested Builder and
 * copied into the options object by its constructor. After that, the options object exposes only
 * getters.
 */
package com.calvolio.andr.corelib.external.imageloader.options;

import android.view.View;

import com.bumptech.glide.request.target.BaseTarget;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoadListener;

/**
 * 图片加载类的配置项的bean 配置项：
 *
 * 1. asGif：是否显示成动态图
 *
 * 2. resource：如果为一般图片资源id
 *
 * 3. url：如果为一般图片路径
 *
 * 4. isCrossFade：是否使用淡入淡出效果
 *
 * 5. isSkipMemoryCache：是否跳过内存缓存
 *
 * 6. radian：显示为圆角的度数
 *
 * 7. target：显示图片的目标
 *
 */

public class WDImageLoaderOptions {
    /**
     * 设置没有加载到图片前图片的默认drawable资源（占位图等）
     */
    private int holderDrawable = -1;

    /**
     * 当加载错误的时候加载的图片（占位图）
     */
    private int errorDrawable = -1;

    /**
     * 是否显示为Gif的动态图
     */
    private boolean asGif = false;

    /**
     * 是否启用动画效果
     */
    private boolean isCrossFade = false;

    /**
     * 是否跳过内存缓存
     */
    private boolean isSkipMemoryCache = false;

    /**
     * 是否将图片转为圆角
     */
    private int radian;

    public DiskCacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public int getErrorDrawable() {
        return errorDrawable;
    }

    public int getHolderDrawable() {
        return holderDrawable;
    }

    /**
     * Null unless the builder was given an ImageSize.
     */
    public ImageSize getImageSize() {
        return imageSize;
    }

    public WDImageLoadListener getListener() {
        return listener;
    }

    public int getRadian() {
        return radian;
    }

    /**
     * Null when the builder was made with a URL; getUrl is null when it was made with a resource
     * id.
     */
    public Integer getResource() {
        return resource;
    }

    /**
     * Null unless setTarget was called on the builder.
     */
    public BaseTarget getTarget() {
        return target;
    }

    public String getUrl() {
        return url;
    }

    public View getViewContainer() {
        return viewContainer;
    }

    public boolean isAsGif() {
        return asGif;
    }

    public boolean isCrossFade() {
        return isCrossFade;
    }

    public boolean isSkipMemoryCache() {
        return isSkipMemoryCache;
    }

    /**
     * 磁盘缓存策略
     */
    private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.DEFAULT;

    private BaseTarget target = null;
    private ImageSize imageSize;
    private String url;
    private Integer resource;
    private View viewContainer;
    private WDImageLoadListener listener;

    /**
     * Width and height are stored as given, with a flag recording whether they are pixel values.
     */
    public static final class ImageSize {
        private int width = 0;
        private int height = 0;
        private boolean mIsPx;

        public ImageSize(int width, int height, boolean... pxFlags) {
            this.width = width;
            this.height = height;
            // Only the first flag counts, for example new ImageSize(100, 50) gives false and new
            // ImageSize(100, 50, true) gives true. An explicit null array also gives false.
            if (pxFlags != null && pxFlags.length > 0) {
                mIsPx = pxFlags[0];
            } else {
                mIsPx = false;
            }
        }

        public int getHeight() {
            return height;
        }

        public boolean getIsPx() {
            return mIsPx;
        }

        public int getWidth() {
            return width;
        }
    }

    public static class Builder {
        /**
         * The drawable ids stay -1 unless set; the other fields start as false, null, zero or
         * DEFAULT.
         */
        private int holderDrawable = -1;
        private int errorDrawable = -1;
        private boolean asGif = false;
        private boolean isCrossFade = false;
        private boolean isSkipMemoryCache = false;
        private View viewContainer;
        private Integer resource;
        private String url;
        private int radian;
        private ImageSize imageSize;
        private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.DEFAULT;
        private BaseTarget target = null;
        private WDImageLoadListener listener;

        /**
         * Each constructor fills one source and leaves the other source field null.
         */
        public Builder(View viewContainer, Integer resource) {
            this.viewContainer = viewContainer;
            this.resource = resource;
        }

        public Builder(View viewContainer, String url) {
            this.viewContainer = viewContainer;
            this.url = url;
        }

        public Builder setAsGif(boolean asGif) {
            this.asGif = asGif;
            return this;
        }

        /**
         * The values are copied at build time, so later setter calls on this builder do not change
         * an options object that was already built.
         */
        public WDImageLoaderOptions build() {
            return new WDImageLoaderOptions(this);
        }

        public Builder setCrossFade(boolean crossFade) {
            isCrossFade = crossFade;
            return this;
        }

        public Builder setDiskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
            this.diskCacheStrategy = diskCacheStrategy;
            return this;
        }

        public Builder setErrorDrawable(int errorDrawable) {
            this.errorDrawable = errorDrawable;
            return this;
        }

        public Builder setHolderDrawable(int holderDrawable) {
            this.holderDrawable = holderDrawable;
            return this;
        }

        public Builder setImageSize(ImageSize imageSize) {
            this.imageSize = imageSize;
            return this;
        }

        public Builder setListener(WDImageLoadListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setRadian(int radian) {
            this.radian = radian;
            return this;
        }

        public Builder setSkipMemoryCache(boolean skipMemoryCache) {
            isSkipMemoryCache = skipMemoryCache;
            return this;
        }

        public Builder setTarget(BaseTarget target) {
            this.target = target;
            return this;
        }

    }

    /**
     * 磁盘缓存策略
     */
    public enum DiskCacheStrategy {
        /**
         * DEFAULT is the strategy used by both the options object and the Builder when none is
         * chosen.
         */
        All,
        NONE,
        SOURCE,
        RESULT,
        DEFAULT
    }

    /**
     * Every Builder field is copied here by hand. A field added to the Builder must also be copied
     * here, or its value is lost.
     */
    public WDImageLoaderOptions(Builder builder) {
        this.asGif = builder.asGif;
        this.errorDrawable = builder.errorDrawable;
        this.holderDrawable = builder.holderDrawable;
        this.imageSize = builder.imageSize;
        this.isCrossFade = builder.isCrossFade;
        this.isSkipMemoryCache = builder.isSkipMemoryCache;
        this.diskCacheStrategy = builder.diskCacheStrategy;
        this.url = builder.url;
        this.resource = builder.resource;
        this.viewContainer = builder.viewContainer;
        this.target = builder.target;
        this.listener = builder.listener;
        this.radian = builder.radian;
    }
}
