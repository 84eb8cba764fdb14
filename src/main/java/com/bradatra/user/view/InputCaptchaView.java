/*
 * A numeric EditText drawn as a row of square boxes, one per character allowed by its maxLength
 * filter, each shown as an underline with its typed digit centered above it. The box count is read
 * in the constructor through reflection, and box size and spacing are set in onSizeChanged. onDraw
 * rebuilds the box rectangles in drawRect before drawText and drawCursor read them, so that order
 * must be kept. The view is its own TextWatcher: each change redraws it and calls the
 * OnFullInputListener when the text length equals the box count.
 */
package com.bradatra.user.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.bradatra.my.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class InputCaptchaView extends AppCompatEditText implements TextWatcher {

    //盒子的宽度
    private int mItemWidth;
    //盒子的高度
    private int mItemHeight;
    //盒子之间的间距

    private int mIntervalDistance = 100;
    //画笔
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mCursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    RectF rectF = new RectF();
    private int mMaxLength;
    private String mText;
    /**
     * Box rectangles in order, rebuilt on every draw; index i is the box for the i-th character.
     */
    private List<RectF> mCenterPoints = new ArrayList<>();
    private boolean isInit;
    private int mBorderWidth = 5;
    private @ColorInt
    int mSelectedColor = Color.parseColor("#547FF0");

    public InputCaptchaView(Context context) {
        this(context, null);
    }

    public InputCaptchaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputCaptchaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super has applied the XML attributes, so an android:maxLength set there is
        // picked up; filters set later are seen only once getMaxLength is called again.
        getMaxLength();
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The 1dp size replaces the starting 5 and is the stroke width of every underline and of
        // the cursor.
        mBorderWidth = getResources().getDimensionPixelSize(R.dimen.size_1dp);
        mPaint.setStyle(Paint.Style.STROKE);
        // The size is copied once here, so later changes to the text size do not reach
        // mTextPaint; setTextColor passes a new color on.
        mTextPaint.setTextSize(getTextSize());
        mTextPaint.setColor(getCurrentTextColor());
        this.addTextChangedListener(this);
    }

    @Override
    public void setTextColor(@ColorInt int color) {
        super.setTextColor(color);
        mTextPaint.setColor(color);
    }

    /**
     * 当View大小改变时候，会调用该方法，
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //盒子的高度
        mItemHeight = h;
        //盒子的宽度与高度相同

        mItemWidth = h;

        // Boxes are squares of the view's height, and the leftover width is split between the
        // gaps. With w=600, h=100, 4 boxes and a 2 px border: (600-400)/3 - 1 = 65, so boxes start
        // at 1, 166, 331 and 496. Math.max keeps a single box from dividing by zero.
        mIntervalDistance = (w - mItemWidth * mMaxLength) / Math.max(mMaxLength - 1, 1) - mBorderWidth / 2;
        isInit = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawRect(canvas);
        drawText(canvas);
        drawCursor(canvas);
    }

    private void drawCursor(Canvas canvas) {
        // The cursor sits in the box after the last typed character, since the text length is the
        // index of the next empty box.
        int selection = getText().toString().length();
        // 输入已满时没有可放光标的盒子
        if (selection >= mCenterPoints.size()) {
            return;
        }
        mCursorPaint.setStrokeWidth(mBorderWidth);
        mCursorPaint.setColor(mSelectedColor);
        RectF rectF = mCenterPoints.get(selection);
        // The cursor is two thirds of the box height, centered: a 98 px box gives a 65 px line
        // starting 16.5 px below its top.
        int cursorHeight = (int) (rectF.height() * 2 / 3.0f);
        float startY = rectF.top + (rectF.height() - cursorHeight) / 2.0f;
        float x = (rectF.left + rectF.width() / 2.0f);
        canvas.drawLine(x, startY, x, startY + cursorHeight, mCursorPaint);
    }

    /**
     * 画文本内容
     *
     * @param canvas
     */
    private void drawText(Canvas canvas) {
        if (TextUtils.isEmpty(mText)) return;
        // Characters beyond the boxes (none without a LengthFilter) are not drawn.
        for (int i = 0; i < mText.length() && i < mCenterPoints.size(); i++) {
            String item = mText.substring(i, i + 1);
            mTextPaint.setStyle(Paint.Style.FILL);
            mTextPaint.getFontMetrics();
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
            RectF f = mCenterPoints.get(i);
            // fontMetrics.top is negative, so subtracting the mean of top and bottom shifts the
            // baseline until the glyphs are centered vertically in the box.
            int basY = (int) (f.centerY() - fontMetrics.top / 2 - fontMetrics.bottom / 2);
            canvas.drawText(item, f.centerX(), basY, mTextPaint);
        }
    }

    /**
     * 画背景框
     *
     * @param canvas
     */
    private void drawRect(Canvas canvas) {
        // Cleared and refilled on every draw, so the list always matches the current size and box
        // count.
        mCenterPoints.clear();
        mPaint.setColor(Color.parseColor("#D9D9D9"));
        mPaint.setStrokeWidth(mBorderWidth);
        for (int i = 0; i < mMaxLength; i++) {
            rectF = new RectF();
            // Insetting by half the stroke width keeps the line from being clipped at the view's
            // left edge.
            rectF.left = (mItemWidth + mIntervalDistance) * i + mBorderWidth / 2;
            rectF.top = mBorderWidth / 2;
            rectF.right = rectF.left + mItemWidth;
            rectF.bottom = mItemHeight - mBorderWidth / 2;
            canvas.drawLine(rectF.left, rectF.bottom, rectF.right, rectF.bottom, mPaint);
            mCenterPoints.add(rectF);
        }
        int selection = getText().toString().length();
        // Once every box is filled no box is highlighted; with a box count of 0 this also returns
        // before reading the empty list.
        if (selection >= mMaxLength) {
            return;
        }
        RectF rectF = mCenterPoints.get(selection);
        mPaint.setColor(mSelectedColor);
        // The next box to fill gets a double-width underline in the selected color, drawn over its
        // grey one.
        mPaint.setStrokeWidth(mBorderWidth * 2);
        canvas.drawLine(rectF.left, rectF.bottom, rectF.right, rectF.bottom, mPaint);
    }

    public int getMaxLength() {
        int maxNumber = 0;
        try {
            InputFilter[] inputFilters = getFilters();
            for (InputFilter filter : inputFilters) {
                Class<?> c = filter.getClass();
                // Matched by exact class name and the field mMax, so subclasses of LengthFilter
                // are not counted. With several matching filters the last one wins; with none, or
                // when reflection throws, the result is 0 and no boxes are drawn.
                if (c.getName().equals("android.text.InputFilter$LengthFilter")) {
                    Field[] f = c.getDeclaredFields();
                    for (Field field : f) {
                        if (field.getName().equals("mMax")) {
                            field.setAccessible(true);
                            maxNumber = (Integer) field.get(filter);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mMaxLength = maxNumber;
        return maxNumber;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        mText = editable.toString();
        // postInvalidate queues the redraw, so it can be called from any thread.
        postInvalidate();
        // Fires each time the length lands exactly on the limit, including after the last digit is
        // deleted and typed again.
        if (mText.length() == mMaxLength && mOnFullInputListener != null) {
            mOnFullInputListener.onFull(mText);
        }
    }

    public void setOnFullInputListener(OnFullInputListener mOnFullInputListener) {
        this.mOnFullInputListener = mOnFullInputListener;
    }

    /**
     * Null until setOnFullInputListener is called, in which case reaching the limit only redraws.
     */
    private OnFullInputListener mOnFullInputListener;

    public interface OnFullInputListener {
        void onFull(String content);
    }
}
