/*
 * Replaces the text range with a label. getSize reports the text width plus the radius on each
 * side, and copies the paint's font metrics so the line keeps its height. draw paints a rounded
 * rectangle from ascent to descent, then the text.
 */
package com.bradatra.bradatra.common.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws its text as a label on a rounded background. The third value is both the corner radius
 * and the space left and right of the text, in pixels.
 */
public class RoundedBackgroundSpan extends ReplacementSpan {

    private final int mBackgroundColor;
    private final int mTextColor;
    private final int mRadius;
    private final RectF mRect = new RectF();

    public RoundedBackgroundSpan(int backgroundColor, int textColor, int radius) {
        mBackgroundColor = backgroundColor;
        mTextColor = textColor;
        mRadius = radius;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
            fm.ascent = metrics.ascent;
            fm.descent = metrics.descent;
            fm.top = metrics.top;
            fm.bottom = metrics.bottom;
            fm.leading = metrics.leading;
        }
        // For example, text measuring 50px with radius 6 takes 62px.
        return Math.round(paint.measureText(text, start, end)) + 2 * mRadius;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float textWidth = paint.measureText(text, start, end);
        // Box from the baseline's ascent to its descent, as wide as getSize reported.
        mRect.set(x, y + paint.ascent(), x + textWidth + 2 * mRadius, y + paint.descent());
        // The paint is shared with the rest of the line, so its color is restored after drawing.
        int oldColor = paint.getColor();
        paint.setColor(mBackgroundColor);
        canvas.drawRoundRect(mRect, mRadius, mRadius, paint);
        paint.setColor(mTextColor);
        canvas.drawText(text, start, end, x + mRadius, y, paint);
        paint.setColor(oldColor);
    }
}
