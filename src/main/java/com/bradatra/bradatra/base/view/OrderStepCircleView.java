/*
 * Draws a row of equal circles, one per order step, where the first mCurrStep circles use the
 * selected colour and the rest the normal colour. Radius, count, spacing and colours come from XML
 * attributes and can be changed later through setters. The view sizes itself to fit the circles
 * exactly: setters that change geometry request a new layout, while setters for the step and
 * colours only redraw.
 */
package com.bradatra.bradatra.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.bradatra.bradatra.base.R;

public class OrderStepCircleView extends View {
    private float mRadius = 0;
    private int mStepCount = 0;
    private int mCurrStep = 0;
    private float mEachSpace = 0;

    private int mSelectedColor = 0xFF000000;
    private int mNormalColor = 0xFF999999;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public OrderStepCircleView(Context context) {
        this(context, null);
    }

    public OrderStepCircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderStepCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Each attribute falls back to its default (0 for geometry, the field initialisers for
        // colours), and the TypedArray is recycled once all values have been read.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.OrderStepCircleView);
        mRadius = obtainStyledAttributes.getDimensionPixelSize(R.styleable.OrderStepCircleView_oscvRadius, 0);
        mStepCount = obtainStyledAttributes.getInt(R.styleable.OrderStepCircleView_oscvStepCount, 0);
        mEachSpace = obtainStyledAttributes.getDimensionPixelSize(R.styleable.OrderStepCircleView_oscvEachSpace, 0);
        mSelectedColor = obtainStyledAttributes.getColor(R.styleable.OrderStepCircleView_oscvSelectedColor, mSelectedColor);
        mNormalColor = obtainStyledAttributes.getColor(R.styleable.OrderStepCircleView_oscvNormalColor, mNormalColor);

        obtainStyledAttributes.recycle();

        mPaint.setColor(Color.parseColor("#fa9330"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is every diameter plus the gaps between circles. For example, 4 steps, radius 10
        // and space 20 give 4*20 + 3*20 = 140, and height 20.
        int width = (int) (mStepCount * mRadius * 2 + (mStepCount - 1) * mEachSpace);
        int height = (int) (mRadius * 2);

        // EXACTLY with these sizes means the parent's measure specs are ignored, so layout params
        // do not change the view's size.
        width = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        height = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Returns early only when both values are zero; a non-zero radius with zero steps still
        // reaches the loop, which then draws nothing.
        if (mRadius == 0 && mStepCount == 0) {
            return ;
        }

        for (int i = 0; i < mStepCount; i++) {
            // Circle i is centred at radius + i * (diameter + space); with radius 10 and space 20,
            // i = 2 gives 5*10 + 2*20 = 90.
            float xBase = (2 * i + 1) * mRadius + i * mEachSpace;
            // Height equals the diameter, so half of it centres each circle vertically.
            float yBase = getHeight() / 2;

            // With mCurrStep 2, circles 0 and 1 are selected; 0 selects none, and a value at or
            // above the count selects all.
            if (i < mCurrStep) {
                mPaint.setColor(mSelectedColor);
            } else {
                mPaint.setColor(mNormalColor);
            }

            canvas.drawCircle(xBase, yBase, mRadius, mPaint);
        }
    }

    public void setRadius(float radius) {
        this.mRadius = radius;
        // Radius changes the measured size, so a new layout is needed, not only a redraw.
        requestLayout();
    }

    public void setStepCount(int stepCount) {
        this.mStepCount = stepCount;
        requestLayout();
    }

    public void setCurrStep(int currStep) {
        this.mCurrStep = currStep;
        // Only colours change, so a redraw is enough; postInvalidate can be called from any
        // thread.
        postInvalidate();
    }

    public void setEachSpace(float eachSpace) {
        this.mEachSpace = eachSpace;
        requestLayout();
    }

    public void setSelectedColor(int selectedColor) {
        this.mSelectedColor = selectedColor;
        postInvalidate();
    }

    public void setNormalColor(int normalColor) {
        this.mNormalColor = normalColor;
        postInvalidate();
    }
}
