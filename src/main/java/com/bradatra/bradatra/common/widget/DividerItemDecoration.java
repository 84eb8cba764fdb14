/*
 * getItemOffsets reserves space after each row that has a divider, and onDraw paints the divider
 * into that space for each attached child. Both use hasDividerAfter, so the reserved space and the
 * drawing agree, and a subclass that overrides it changes both. Translation is added so dividers
 * follow rows while they animate.
 */
package com.bradatra.bradatra.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider between the rows of a list (none after the last row). The divider is the
 * theme's listDivider until setDrawable. Orientation 1 (VERTICAL) divides rows stacked top to
 * bottom, 0 (HORIZONTAL) rows laid out left to right.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /**
     * Read from the context's theme. A null result means no offsets and no drawing until
     * setDrawable.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private final int mOrientation;
    private Drawable mDivider;
    private final Rect mBounds = new Rect();

    public DividerItemDecoration(Context context, int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("orientation must be HORIZONTAL or VERTICAL");
        }
        mOrientation = orientation;
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    public void setDrawable(Drawable drawable) {
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        mDivider = drawable;
    }

    /**
     * Whether a divider follows the row at adapter position {@code position} of {@code count}.
     */
    protected boolean hasDividerAfter(int position, int count) {
        // With count 5, positions 0 to 3 get a divider and 4 does not. A count of 0 or 1 gives
        // none, and NO_POSITION (-1) is rejected.
        return position >= 0 && position < count - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Cleared first so rows without a divider reserve no space.
        outRect.set(0, 0, 0, 0);
        if (mDivider == null || !hasDividerAfter(parent.getChildAdapterPosition(view), state.getItemCount())) {
            return;
        }
        if (mOrientation == VERTICAL) {
            outRect.bottom = mDivider.getIntrinsicHeight();
        } else {
            outRect.right = mDivider.getIntrinsicWidth();
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null || parent.getLayoutManager() == null) {
            return;
        }
        int count = state.getItemCount();
        // Paired with restore below, so the canvas state is unchanged after drawing.
        canvas.save();
        if (mOrientation == VERTICAL) {
            // The divider spans the content width between the parent's paddings.
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (!hasDividerAfter(parent.getChildAdapterPosition(child), count)) {
                    continue;
                }
                // The decorated bounds include the offset from getItemOffsets, so the last
                // intrinsic-height pixels above bounds.bottom are exactly the reserved strip.
                parent.getDecoratedBoundsWithMargins(child, mBounds);
                int bottom = mBounds.bottom + Math.round(child.getTranslationY());
                int top = bottom - mDivider.getIntrinsicHeight();
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(canvas);
            }
        } else {
            // In horizontal mode the divider spans the content height between the paddings.
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (!hasDividerAfter(parent.getChildAdapterPosition(child), count)) {
                    continue;
                }
                parent.getDecoratedBoundsWithMargins(child, mBounds);
                // Same as the vertical case: the strip reserved on the right is the last
                // intrinsic-width pixels, shifted by translationX.
                int right = mBounds.right + Math.round(child.getTranslationX());
                int left = right - mDivider.getIntrinsicWidth();
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(canvas);
            }
        }
        canvas.restore();
    }
}
