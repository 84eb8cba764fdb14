/* Stand-in for FlycoDialog 1.3's CornerUtils (not served by the registry): rounded solid-colour backgrounds. */
package com.flyco.dialog.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class CornerUtils {

    /**
     * A rectangle filled with bgColor whose four corners have the given radius in pixels.
     */
    public static Drawable cornerDrawable(int bgColor, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(bgColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
