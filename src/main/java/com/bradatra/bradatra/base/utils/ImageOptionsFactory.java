/*
 * Builds Glide display options: general images cross-fade and show a default picture while loading
 * or on error, and avatars also get cropped to a circle, using an avatar placeholder instead. Each
 * call returns a new options object.
 */
package com.bradatra.bradatra.base.utils;

import android.content.Context;

import com.bumptech.glide.load.Transformation;
import com.bradatra.bradatra.base.R;
import com.bradatra.bradatra.common.image.GlideImageOptions;
import com.bradatra.bradatra.common.image.ImageOptions;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ImageOptionsFactory {


    /**
     * Uses the same drawable for both placeholder and error, so a failed load looks the same as
     * one still in progress.
     */
    public static ImageOptions getImageImageOptions() {
        GlideImageOptions options = new GlideImageOptions();
        options.setCrossFade(true);
        options.setErrorDrawable(R.drawable.img_default);
        options.setPlaceHolder(R.drawable.img_default);
        return options;
    }


    public static ImageOptions getAvatarImageOptions(Context context) {

        GlideImageOptions options = new GlideImageOptions();
        options.setCrossFade(true);
        // CropCircleTransformation from glide-transformations centre-crops the bitmap into a
        // circle; it needs the Context passed in by the caller.
        options.setTransformation(new Transformation[]{new CropCircleTransformation(context)});
        options.setPlaceHolder(R.drawable.ic_default_avatar);
        options.setErrorDrawable(R.drawable.ic_default_avatar);
        return options;
    }


}
