package com.bradatra.bradatra.common.base;

import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Base of the app's list adapters: one row layout, rows filled in convert().
 */
public abstract class BaseAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    public BaseAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }
}
