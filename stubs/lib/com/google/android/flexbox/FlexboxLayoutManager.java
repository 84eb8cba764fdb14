/* Stand-in for Flexbox 1.0's FlexboxLayoutManager (not served by the registry for android.support): an
 * android.support.v7 RecyclerView.LayoutManager that places items left to right and, with FlexWrap.WRAP, starts a new
 * line when an item does not fit; AlignItems.STRETCH gives every item its line's height. Meant for short lists (all
 * items are laid out); scrolls vertically. */
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private int mFlexWrap = FlexWrap.WRAP;
    /**
     * Starts as FLEX_START in this stub, unlike FlexboxLayoutManager, whose constructor sets
     * AlignItems.STRETCH, so items here keep their own height unless setAlignItems(STRETCH) is
     * called.
     */
    private int mAlignItems = AlignItems.FLEX_START;

    /** Height of all lines, paddings excluded. */
    private int mContentHeight;
    private int mScrollOffset;

    public FlexboxLayoutManager(Context context) {
    }


    public void setFlexWrap(int flexWrap) {
        if (mFlexWrap != flexWrap) {
            mFlexWrap = flexWrap;
            requestLayout();
        }
    }


    public void setAlignItems(int alignItems) {
        if (mAlignItems != alignItems) {
            mAlignItems = alignItems;
            requestLayout();
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        if (count == 0) {
            mContentHeight = 0;
            mScrollOffset = 0;
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int top = getPaddingTop();

        List<View> line = new ArrayList<>();
        List<Integer> lineX = new ArrayList<>();
        int x = left;
        int y = top;
        int lineHeight = 0;
        for (int i = 0; i < count; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            if (mFlexWrap == FlexWrap.WRAP && x > left && x + width > right) {
                layoutLine(line, lineX, y, lineHeight);
                y += lineHeight;
                x = left;
                lineHeight = 0;
                line.clear();
                lineX.clear();
            }
            line.add(child);
            lineX.add(x);
            x += width;
            lineHeight = Math.max(lineHeight, height);
        }
        layoutLine(line, lineX, y, lineHeight);
        y += lineHeight;

        mContentHeight = y - top;
        mScrollOffset = Math.max(0, Math.min(mScrollOffset, maxScroll()));
        offsetChildrenVertical(-mScrollOffset);
    }

    private void layoutLine(List<View> line, List<Integer> lineX, int top, int lineHeight) {
        for (int i = 0; i < line.size(); i++) {
            View child = line.get(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int verticalInsets = getDecoratedMeasuredHeight(child) - child.getMeasuredHeight();
            int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            if (mAlignItems == AlignItems.STRETCH && height < lineHeight) {
                int stretched = lineHeight - lp.topMargin - lp.bottomMargin - verticalInsets;
                child.measure(View.MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(Math.max(0, stretched), View.MeasureSpec.EXACTLY));
                height = lineHeight;
            }
            int x = lineX.get(i);
            int width = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            layoutDecoratedWithMargins(child, x, top, x + width, top + height);
        }
    }

    private int maxScroll() {
        int viewport = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(0, mContentHeight - viewport);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(mScrollOffset + dy, maxScroll()));
        int consumed = target - mScrollOffset;
        mScrollOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return mScrollOffset;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return mContentHeight;
    }
}
