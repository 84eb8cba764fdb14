/*
 * Extends the common image options with two Glide-only settings, a disk cache strategy and bitmap
 * transformations. GlideImageStrategy applies them only when the options it receives are an
 * instance of this class.
 */
package com.bradatra.bradatra.common.image;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 *  Glide框架图片参数
 */
public class GlideImageOptions extends ImageOptions {
    /**
     * 磁盘缓存策略
     */
    private DiskCacheStrategy mDiskCacheStrategy;

    /**
     * 图片转换
     */
    private Transformation[] mTransformation;

    public GlideImageOptions() {
        super();
        // Defaults to caching the final transformed result on disk. Transformations stay null,
        // which the strategy treats as none.
        mDiskCacheStrategy = DiskCacheStrategy.RESULT;
    }

    public DiskCacheStrategy getDiskCacheStrategy() {
        return mDiskCacheStrategy;
    }

    public void setDiskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        this.mDiskCacheStrategy = diskCacheStrategy;
    }

    public Transformation[] getTransformation() {
        return mTransformation;
    }

    public void setTransformation(Transformation[] transformation) {
        // The array is stored by reference. A null or empty array makes the strategy skip
        // bitmapTransform entirely.
        this.mTransformation = transformation;
    }
}
