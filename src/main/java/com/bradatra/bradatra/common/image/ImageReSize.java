package com.bradatra.bradatra.common.image;

/**
 * Target size of a loaded image, in pixels.
 */
public class ImageReSize {

    private final int mWidth;
    private final int mHeight;

    public ImageReSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
