/*
 * Reads an image's width and height from its URL's w and h query parameters and turns them into an
 * aspect ratio, with zero used for any missing value.
 */
package com.bradatra.bradatra.base.utils;

import android.text.TextUtils;

import com.bradatra.bradatra.common.utils.UrlUtil;

import java.util.Map;

public class UrlHelper {
    public static float[] getImageSize(String url) {
        // Each slot stays 0 when its parameter is absent or empty. A value that is not numeric
        // makes Float.parseFloat throw NumberFormatException.
        float[] sizes = {0, 0};
        Map<String, String> params = UrlUtil.getUrlParams(url);
        // Both keys must be present; with only one of them, both sizes stay 0.
        if (params.containsKey("w") && params.containsKey("h")) {
            String w = params.get("w");
            String h = params.get("h");
            if (!TextUtils.isEmpty(w)) {
                sizes[0] = Float.parseFloat(w);
            }
            if (!TextUtils.isEmpty(h)) {
                sizes[1] = Float.parseFloat(h);
            }
        }
        return sizes;
    }

    public static float getImageRatio(String url) {
        float[] sizes = getImageSize(url);
        return getImageRatio(sizes);
    }

    /**
     * Returns width divided by height, for example 750 and 500 give 1.5. It returns 0 when the
     * array does not hold exactly two values, when the height is zero or below, or when the ratio
     * comes out negative.
     */
    public static float getImageRatio(float[] sizes) {
        float ratio = 0;
        if (sizes.length == 2) {
            float w = sizes[0];
            float h = sizes[1];
            if (h <= 0) {
                return ratio;
            }
            ratio = w / h;
            if (ratio < 0) {
                ratio = 0;
            }
        }
        return ratio;
    }
}
