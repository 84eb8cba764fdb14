/*
 * Lays out two text views side by side in a fixed horizontal row. The left view gets a width of 0
 * with weight 1, so it takes whatever width the right view leaves; the right view wraps its
 * content. Both fill the row's height and center their text vertically. The setters pass size,
 * color, text and fake-bold settings straight through to one of the two child views.
 */
package com.bradatra.order.views;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LeftRightTextView extends LinearLayout {
    private TextView mLeftText;
    private TextView mRightText;

    /**
     * Delegates to the three-argument constructor with null attributes and a default style of 0.
     */
    public LeftRightTextView(Context context) {
        this(context, null);
    }

    public LeftRightTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * The children are built only after the super constructor returns, so every public setter
     * assumes initViews has already run.
     */
    public LeftRightTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        initViews();
    }

    private void initViews() {
        mLeftText = new TextView(getContext());
        mLeftText.setGravity(Gravity.CENTER_VERTICAL);
        // The defaults are black, 15 for the left text and 14 for the right, in TextView's default
        // sp unit.
        setLeftTextColor(Color.BLACK);
        setLeftTextSize(15);
        // A width of 0 with weight 1.0 lets the left text absorb all leftover width and push the
        // right text to the end of the row.
        LayoutParams leftParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        leftParams.weight = 1.0F;
        addView(mLeftText, leftParams);

        mRightText = new TextView(getContext());
        mRightText.setGravity(Gravity.CENTER_VERTICAL);
        setRightTextColor(Color.BLACK);
        setRightTextSize(14);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        addView(mRightText, rightParams);
    }

    @Override
    public void setOrientation(int orientation) {
        // Any requested orientation is replaced by horizontal, because the weighted widths above
        // only work in a horizontal row.
        super.setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setLeftText(String text) {
        mLeftText.setText(text);
    }

    public void setRightText(String text) {
        mRightText.setText(text);
    }

    public void setLeftTextSize(float size) {
        mLeftText.setTextSize(size);
    }

    public void setRightTextSize(float size) {
        mRightText.setTextSize(size);
    }

    public void setLeftTextColor(@ColorInt int color) {
        mLeftText.setTextColor(color);
    }

    public void setRightTextColor(@ColorInt int color) {
        mRightText.setTextColor(color);
    }

    /**
     * Bold is drawn synthetically through the view's Paint rather than by switching the typeface.
     */
    public void setLeftBoldText(boolean bold) {
        mLeftText.getPaint().setFakeBoldText(bold);
    }

    public void setRightBoldText(boolean bold) {
        mRightText.getPaint().setFakeBoldText(bold);
    }
}
