package com.bradatra.bradatra.common.widget.xmarquee;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the items of an XMarqueeView. The view creates at most two item views and binds the
 * next item into the hidden one before each flip.
 */
public abstract class XMarqueeViewAdapter<T> {

    private List<T> mDatas;
    private XMarqueeView mMarqueeView;

    /**
     * @param datas the items; null starts empty
     */
    public XMarqueeViewAdapter(List<T> datas) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    /**
     * Creates an item view (not attached to parent).
     */
    public abstract View onCreateView(XMarqueeView parent);

    /**
     * Shows the item at position in newView; oldView is the view currently on screen (null for
     * the first item).
     */
    public abstract void onBindView(View oldView, View newView, int position);

    public T getItem(int position) {
        return mDatas.get(position);
    }

    int getItemCount() {
        return mDatas.size();
    }

    /**
     * Replaces the items (null empties the list) and restarts the marquee at the first one.
     */
    public void setData(List<T> datas) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
        if (mMarqueeView != null) {
            mMarqueeView.onDataChanged();
        }
    }

    void attach(XMarqueeView marqueeView) {
        mMarqueeView = marqueeView;
    }
}
