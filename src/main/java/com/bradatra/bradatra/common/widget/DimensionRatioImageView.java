/*
 * Measures itself square from whichever dimension is exact.
 */
package com.bradatra.bradatra.common.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

/**
 * ImageView kept at a width:height ratio of 1. With an exact width the height follows from it;
 * otherwise, with an exact height, the width follows from the height.
 */
public class DimensionRatioImageView extends AppCompatImageView {

    private final float mRatio = 1f;

    public DimensionRatioImageView(Context context) {
        this(context, null);
    }

    public DimensionRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DimensionRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Height drives the size only when height is exact and width is not; in every other case,
        // including neither being exact, width drives it.
        if (widthMode == MeasureSpec.EXACTLY || heightMode != MeasureSpec.EXACTLY) {
            // getDefaultSize takes the spec size for AT_MOST and EXACTLY and the suggested minimum
            // for UNSPECIFIED. A width of 300 gives a height of 300.
            int width = View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            int height = Math.round(width / mRatio);
            setMeasuredDimension(width, height);
        } else {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int width = Math.round(height * mRatio);
            setMeasuredDimension(width, height);
        }
    }
}
