/* Stand-in for SuperTextView 2.x (com.allen.library, not served by the registry): a horizontal row built in code with a
 * left text block (optional top line, main line, optional bottom line), a flexible centre text, a right text and a
 * right icon. No custom XML attributes are read; android:text is the left text. */
package com.allen.library;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SuperTextView extends LinearLayout {

    private final LinearLayout mLeftBlock;
    private final TextView mLeftTopTextView;
    private final TextView mLeftTextView;
    private final TextView mLeftBottomTextView;
    private final TextView mCenterTextView;
    private final TextView mRightTextView;
    private final ImageView mRightIconIV;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int margin = dp(15);

        mLeftBlock = new LinearLayout(context);
        mLeftBlock.setOrientation(VERTICAL);
        mLeftTopTextView = newText(context, 14, Color.parseColor("#373737"));
        mLeftTextView = newText(context, 14, Color.parseColor("#373737"));
        mLeftBottomTextView = newText(context, 12, Color.parseColor("#999999"));
        mLeftTopTextView.setVisibility(GONE);
        mLeftBottomTextView.setVisibility(GONE);
        mLeftBlock.addView(mLeftTopTextView);
        mLeftBlock.addView(mLeftTextView);
        mLeftBlock.addView(mLeftBottomTextView);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftParams.leftMargin = margin;
        addView(mLeftBlock, leftParams);

        mCenterTextView = newText(context, 14, Color.parseColor("#373737"));
        mCenterTextView.setGravity(Gravity.CENTER);
        addView(mCenterTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        mRightTextView = newText(context, 14, Color.parseColor("#666666"));
        mRightTextView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.rightMargin = margin;
        addView(mRightTextView, rightParams);

        // Shown once a caller asks for it (getRightIconIV) to put an image in it.
        mRightIconIV = new ImageView(context);
        mRightIconIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mRightIconIV.setVisibility(GONE);
        LayoutParams iconParams = new LayoutParams(dp(40), dp(40));
        iconParams.rightMargin = margin;
        addView(mRightIconIV, iconParams);

        // The row's label: android:text of the layout.
        if (attrs != null) {
            mLeftTextView.setText(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text"));
        }
    }

    private static TextView newText(Context context, int sp, int color) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(color);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public SuperTextView setLeftString(CharSequence text) {
        mLeftTextView.setText(text);
        return this;
    }

    public SuperTextView setLeftTopString(CharSequence text) {
        mLeftTopTextView.setText(text);
        mLeftTopTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        return this;
    }

    public SuperTextView setLeftBottomString(CharSequence text) {
        mLeftBottomTextView.setText(text);
        mLeftBottomTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        return this;
    }

    public SuperTextView setRightString(CharSequence text) {
        mRightTextView.setText(text);
        return this;
    }

    public TextView getLeftTextView() {
        return mLeftTextView;
    }

    public TextView getRightTextView() {
        return mRightTextView;
    }

    /**
     * The image view at the right end of the row; it becomes visible when fetched.
     */
    public ImageView getRightIconIV() {
        mRightIconIV.setVisibility(VISIBLE);
        return mRightIconIV;
    }

    /**
     * A tap anywhere on the row calls the listener.
     */
    public SuperTextView setOnSuperTextViewClickListener(final OnSuperTextViewClickListener listener) {
        if (listener == null) {
            setOnClickListener(null);
        } else {
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickListener(SuperTextView.this);
                }
            });
        }
        return this;
    }

    public interface OnSuperTextViewClickListener {
        void onClickListener(SuperTextView superTextView);
    }
}
