package com.bradatra.bradatra.common.image;

import android.support.annotation.DrawableRes;

/**
 * Settings of an image load that do not depend on the loading library.
 */
public class ImageOptions {

    /**
     * Fade the image in when it arrives.
     */
    private boolean mCrossFade;

    /**
     * Drawable shown while loading; 0 for none.
     */
    private int mPlaceHolder;

    /**
     * Drawable shown when loading fails; 0 for none.
     */
    private int mErrorDrawable;

    /**
     * Size the image is loaded at; null loads it at its own size.
     */
    private ImageReSize mImageSize;

    public ImageOptions() {
    }

    public boolean isCrossFade() {
        return mCrossFade;
    }

    public void setCrossFade(boolean crossFade) {
        mCrossFade = crossFade;
    }

    public int getPlaceHolder() {
        return mPlaceHolder;
    }

    public void setPlaceHolder(@DrawableRes int placeHolder) {
        mPlaceHolder = placeHolder;
    }

    public int getErrorDrawable() {
        return mErrorDrawable;
    }

    public void setErrorDrawable(@DrawableRes int errorDrawable) {
        mErrorDrawable = errorDrawable;
    }

    public ImageReSize getImageSize() {
        return mImageSize;
    }
}
