package com.bradatra.bradatra.common.utils;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row holder for CommonAdapter: the inflated row and a cache of the views found in it.
 */
public class ViewHolder {

    private final View mItemView;
    private final SparseArray<View> mViews = new SparseArray<>();

    private ViewHolder(View itemView) {
        mItemView = itemView;
    }

    /**
     * Inflates layoutId for a row of parent (not attached to it).
     */
    public static ViewHolder create(LayoutInflater inflater, @LayoutRes int layoutId, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(layoutId, parent, false));
    }

    public View getItemView() {
        return mItemView;
    }

    /**
     * The row's view with that id, or null when the row has none.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = mItemView.findViewById(id);
            if (view != null) {
                mViews.put(id, view);
            }
        }
        return (T) view;
    }
}
