/*
 * Builds a red price label as a spannable: a "¥" sign sized by the text_size_13sp dimension,
 * followed by the price in the same red, and the price can be made bold.
 */
package com.bradatra.bradatra.base.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;

import com.blankj.utilcode.util.SpanUtils;
import com.bradatra.bradatra.base.R;

public class PriceSpannBuildUtil {
    public static SpannableStringBuilder create(Context context, String price) {
        return create(context, price, new SpanUtils());
    }

    /**
     * Passing an existing builder lets callers add text before the price; the sign and price are
     * appended after that text.
     */
    public static SpannableStringBuilder create(Context context, String price, SpanUtils builder) {
        return create(context, price, builder, false);
    }

    public static SpannableStringBuilder create(Context context, String price, SpanUtils builder, boolean isBold) {

        // SpanUtils applies each setter to the most recently appended part, so the font size
        // affects only the "¥" sign, and the price keeps the default size.
        builder.append(getRMBFlag())
                .setFontSize(context.getResources().getDimensionPixelSize(R.dimen.text_size_13sp))
                .setForegroundColor(Color.parseColor("#ff0505"))
                .append(price)
                .setForegroundColor(Color.parseColor("#ff0505"));

        if (isBold) {
            // Runs after the price was appended, so only the price, not the sign, becomes bold.
            builder.setBold();
        }
        return builder.create();
    }

    public static String getRMBFlag() {
        return "¥";
    }
}
