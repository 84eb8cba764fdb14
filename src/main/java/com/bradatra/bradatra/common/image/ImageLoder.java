/*
 * A process-wide singleton that forwards every load to one Glide-backed ImageStrategy. Calls that
 * pass no options, or null options, use one shared default GlideImageOptions. String sources that
 * are neither empty nor start with "http" are treated as drawable resource names and resolved to
 * resource ids before loading.
 */
package com.bradatra.bradatra.common.image;

import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * 图片加载类
 */
public class ImageLoder {
    private static ImageLoder mInstance;
    /**
     * 加载策略
     */
    private ImageStrategy mImageStrategy = new GlideImageStrategy();

    /**
     * 加载参数
     */
    private ImageOptions mImageOptions;

    private ImageLoder() {
        mImageOptions = new GlideImageOptions();
    }

    public static ImageLoder getInstance() {
        // The second null check inside the lock stops two threads that both passed the first check
        // from each creating an instance.
        if (mInstance == null) {
            synchronized (ImageLoder.class) {
                if (mInstance == null) {
                    mInstance = new ImageLoder();
                }
            }
        }

        return mInstance;
    }

    /**
     * 加载图片
     *
     * @param view 目标
     * @param url  图片URL
     */
    public void loadImage(View view, String url) {
        mImageStrategy.showImage(view, url, mImageOptions);
    }

    /**
     * 加载图片
     * @param view
     * @param url
     * @param listenr
     */
    public void loadImage(View view, String url,ImageStrategy.OnRequestListener listenr){
        mImageStrategy.showImage(view, url, mImageOptions, listenr);
    }

    public void loadImage(View view, File file) {
        mImageStrategy.showImage(view, file, mImageOptions);
    }
    /**
     * 加载图片
     *
     * @param view         目标
     * @param url          图片URL或drawable资源名
     * @param imageOptions
     */
    public void loadImage(View view, String url, ImageOptions imageOptions) {
        // Null options fall back to the shared default. Because that default is a
        // GlideImageOptions, the Glide-specific cache setting still applies.
        if (imageOptions == null) {
            imageOptions = mImageOptions;
        }

        // Empty strings and anything starting with "http" (which includes "https") go to the
        // strategy as URLs. Anything else, such as "ic_logo", is looked up as a drawable name in
        // the app package, and getIdentifier returns 0 when no such resource exists.
        if (TextUtils.isEmpty(url) || url.startsWith("http")) {
            mImageStrategy.showImage(view, url, imageOptions);
        } else {
            int resId = view.getContext().getResources().getIdentifier(url, "drawable", view.getContext().getPackageName());
            loadImage(view, resId, imageOptions);
        }
    }

    public void loadImage(View view, @DrawableRes int resId, ImageOptions imageOptions) {
        if (imageOptions == null) {
            imageOptions = mImageOptions;
        }

        mImageStrategy.showImage(view, resId, imageOptions);
    }

    public void loadImage(View view, File file, ImageOptions imageOptions) {
        if (imageOptions == null) {
            imageOptions = mImageOptions;
        }

        mImageStrategy.showImage(view, file, imageOptions);
    }
    /**
     * 加载图片
     *
     * @param view 目标
     * @param id   图片资源id
     */
    public void loadImage(ImageView view, @DrawableRes int id) {
        mImageStrategy.showImage(view, id, mImageOptions);
    }
}
