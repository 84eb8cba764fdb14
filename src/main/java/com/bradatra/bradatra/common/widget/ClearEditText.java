/*
 * Keeps a clear drawable in the right compound slot only while the field is focused and non-empty,
 * checking this again on every text and focus change. An ACTION_UP that lands over that slot
 * empties the text.
 */
package com.bradatra.bradatra.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * EditText with a clear button at its right end, shown while it has focus and text. Tapping the
 * button empties the text. The button is the right drawable set in XML, or a default one.
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 is the right drawable. A drawable set in XML already has its bounds set by
        // TextView.
        Drawable drawable = getCompoundDrawables()[2];
        if (drawable == null) {
            drawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
            if (drawable != null) {
                // Bounds are needed because setCompoundDrawables uses them as given; for example,
                // a 40px text size gives a 48px square.
                int size = Math.round(getTextSize() * 1.2f);
                drawable.setBounds(0, 0, size, size);
            }
        }
        mClearDrawable = drawable;
        updateClearIcon();
    }

    private void updateClearIcon() {
        if (mClearDrawable == null) {
            return;
        }
        boolean visible = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = visible ? mClearDrawable : null;
        // The drawables are reset only when the right one changes, not on every keystroke. The
        // other three slots are kept.
        if (drawables[2] != right) {
            setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also called from the TextView constructor, before init(): mClearDrawable is null then.
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit area runs from iconLeft to the right edge, right padding included; for
            // example, width 600, padding 20 and a 48px icon give 532 to 600.
            int iconLeft = getWidth() - getPaddingRight() - mClearDrawable.getBounds().width();
            if (event.getX() >= iconLeft && event.getX() <= getWidth()) {
                // Emptying the text calls onTextChanged, which hides the icon. super still
                // receives the event afterwards.
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }
}
