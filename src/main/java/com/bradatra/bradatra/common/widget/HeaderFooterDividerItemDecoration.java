package com.bradatra.bradatra.common.widget;

import android.content.Context;

/**
 * DividerItemDecoration for a list whose first row is a header and/or whose last row is a footer
 * (as BaseQuickAdapter adds them): dividers go only between the data rows, none after the header,
 * the last data row or the footer.
 */
public class HeaderFooterDividerItemDecoration extends DividerItemDecoration {

    private boolean mHasHeaderView;
    private boolean mHasFooterView;

    public HeaderFooterDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }

    public void setHasHeaderView(boolean hasHeaderView) {
        mHasHeaderView = hasHeaderView;
    }

    public void setHasFooterView(boolean hasFooterView) {
        mHasFooterView = hasFooterView;
    }

    @Override
    protected boolean hasDividerAfter(int position, int count) {
        int first = mHasHeaderView ? 1 : 0;
        int last = count - 1 - (mHasFooterView ? 1 : 0);
        return position >= first && position < last;
    }
}
