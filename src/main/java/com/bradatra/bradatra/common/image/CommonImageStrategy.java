package com.bradatra.bradatra.common.image;

import com.bumptech.glide.DrawableTypeRequest;

/**
 * Applies the library-independent ImageOptions to a Glide request.
 */
public class CommonImageStrategy {

    /**
     * Sets the placeholder and error drawables (when non-zero) and the cross-fade of options on
     * the request. Null options leave the request as it is.
     */
    protected DrawableTypeRequest mapOptions(DrawableTypeRequest request, ImageOptions options) {
        if (request == null || options == null) {
            return request;
        }
        if (options.getPlaceHolder() != 0) {
            request.placeholder(options.getPlaceHolder());
        }
        if (options.getErrorDrawable() != 0) {
            request.error(options.getErrorDrawable());
        }
        if (options.isCrossFade()) {
            request.crossFade();
        } else {
            request.dontAnimate();
        }
        return request;
    }
}
