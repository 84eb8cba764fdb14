/*
 * Draws grid cell borders for a RecyclerView whose position 0 is a header and whose cells start at
 * position 1. getItemOffsets reserves one divider width on each item's right and bottom, plus the
 * left of first-column SquareImageView cells. onDraw then paints horizontal lines, then vertical
 * lines, for every attached child. Each line is drawn with the divider drawable and, when a color
 * was given, also filled with mColorPaint on top. Column and row come from the layout position and
 * getSpanCount, which gives -1 for managers other than grid or staggered grid.
 */
package com.bradatra.user.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.bradatra.bradatra.common.widget.SquareImageView;

public class BudgetDividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Taken from the theme's listDivider by default and replaced only by the drawable constructor.
     */
    private Drawable mDividerDarwable;
    /**
     * Thickness in pixels of every line and of every item offset.
     */
    private int mDividerHight = 1;
    /**
     * Null unless the color constructor is used, and every draw step checks for that.
     */
    private Paint mColorPaint;
    public final int[] ATRRS = new int[]{android.R.attr.listDivider};

    public BudgetDividerItemDecoration(Context context) {
        // The TypedArray is recycled right after the drawable is read, so it must not be used
        // after this constructor.
        TypedArray ta = context.obtainStyledAttributes(ATRRS);
        mDividerDarwable = ta.getDrawable(0);
        ta.recycle();
    }

    public BudgetDividerItemDecoration(Context context, int dividerHeight, int color) {
        // Chaining to the one-argument constructor keeps the theme drawable, so lines get both
        // that drawable and the color fill.
        this(context);

        mDividerHight = dividerHeight;

        mColorPaint = new Paint();
        mColorPaint.setColor(color);
    }

    public BudgetDividerItemDecoration(Context context, int dividerHeight, Drawable drawable) {
        this(context);
        mDividerHight = dividerHeight;
        mDividerDarwable = drawable;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Horizontal lines are painted first, so vertical lines lie on top of them where the two
        // cross.
        drawHorizontalDivider(c, parent);
        drawVerticalDivider(c, parent);
    }

    public void drawVerticalDivider(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            //上下的边界
            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            int start;
            int end;
            // The column comes from the layout position shifted past the header, as in
            // getItemOffsets. With a non-grid manager the span is -1, and x % -1 is always 0, so
            // every child takes this branch.
            if ((parent.getChildLayoutPosition(child) - 1) % getSpanCount(parent) == 0) {
                // The first column also gets a line on its left edge. With span 3, positions 1, 4
                // and 7 get both a left and a right line.
                start = child.getLeft();
                end = start + mDividerHight;
                mDividerDarwable.setBounds(start, top, end, bottom);
                mDividerDarwable.draw(c);
                if (mColorPaint != null) {
                    c.drawRect(start, top, end, bottom, mColorPaint);
                }

                // After the left line, start moves on to the right-hand line that every cell gets.
                start = child.getRight() + params.rightMargin - mDividerHight;
                end = start + mDividerHight;
            } else {
                start = child.getRight() + params.rightMargin - mDividerHight;
                end = start + mDividerHight;
            }
            // Right-hand line, one divider width wide and ending at the right edge plus margin; a
            // child ending at x=300 with no margin and a 2 px divider gets a line from 298 to 300.
            mDividerDarwable.setBounds(start, top, end, bottom);
            mDividerDarwable.draw(c);
            if (mColorPaint != null) {
                c.drawRect(start, top, end, bottom, mColorPaint);
            }
        }
    }

    public void drawHorizontalDivider(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            //左右的边界
            final int left = child.getLeft() - params.leftMargin - mDividerHight; //补一个分割线的距离
            final int right = child.getRight() + params.rightMargin;
            int start;
            int end;
            // Only the header and the first row get a top line as well. With span 3 that is
            // positions 0 to 3.
            if ((parent.getChildLayoutPosition(child) - 1) / getSpanCount(parent) == 0) { //算得行
                // The top line lies along the child's top edge, inside the child's own bounds.
                start = child.getTop();
                end = start + mDividerHight;
                mDividerDarwable.setBounds(left, start, right, end);
                mDividerDarwable.draw(c);
                if (mColorPaint != null) {
                    c.drawRect(left, start, right, end, mColorPaint);
                }

                // The bottom line starts at the child's bottom plus margin, inside the bottom
                // offset that getItemOffsets reserves.
                start = child.getBottom() + params.bottomMargin;
                end = start + mDividerHight;
            } else {
                start = child.getBottom() + params.bottomMargin;
                end = start + mDividerHight;
            }
            mDividerDarwable.setBounds(left, start, right, end);
            mDividerDarwable.draw(c);
            if (mColorPaint != null) {
                c.drawRect(left, start, right, end, mColorPaint);
            }
        }
    }

    /**
     * 取得左右上下偏移量
     *
     * @param outRect
     * @param view
     * @param parent
     * @param state
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int spanCount = getSpanCount(parent);
        int adapterPosition = parent.getChildLayoutPosition(view);
        // Only SquareImageView cells in the first column get a left offset: with span 3, positions
        // 1, 4 and 7 are inset one divider width on the left. Every other view, header included,
        // gets right and bottom offsets only.
        if (view instanceof SquareImageView) {
            int left = ((adapterPosition-1) % spanCount == 0)?mDividerHight : 0;
            outRect.set(left,0,mDividerHight,mDividerHight);
        } else {
            outRect.set(0,0,mDividerHight,mDividerHight);
        }
    }

    /**
     * 取得span的个数
     *
     * @return
     */
    private int getSpanCount(RecyclerView parent) {
        // Stays -1 for any other layout manager, and callers use it as-is in their % and / tests.
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }
}
