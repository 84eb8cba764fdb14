package com.bradatra.bradatra.common.image;

import android.support.annotation.DrawableRes;
import android.view.View;

import java.io.File;

/**
 * 加载图片策略
 */
public interface ImageStrategy {

    /**
     * 加载图片
     *
     * @param view    目标
     * @param url     url
     * @param options 加载参数
     */
    public void showImage(View view, String url, ImageOptions options);

    /**
     * Same as the three-argument form, plus a listener that is told whether the load worked.
     */
    public void showImage(View view, String url, ImageOptions options, OnRequestListener listener);

    /**
     * 加载图片
     *
     * @param view    目标
     * @param imgFile 图片文件
     * @param options 加载参数
     */
    public void showImage(View view, File imgFile, ImageOptions options);
    /**
     * 加载图片
     *
     * @param view   目标
     * @param resId  资源id
     * @param options 加载参数
     */
    public void showImage(View view, @DrawableRes int resId, ImageOptions options);

    /**
     * onRequest receives true when the image is ready and false when loading fails.
     */
    public interface OnRequestListener{
        public void onRequest(boolean isSuccessed);
    }
}
