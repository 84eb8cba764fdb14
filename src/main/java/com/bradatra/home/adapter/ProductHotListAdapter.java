/*
 * Holds a list of strings for rows built from the given layout; convert sets nothing, so each row
 * shows the layout as inflated.
 */
package com.bradatra.home.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bradatra.bradatra.common.base.BaseAdapter;

public class ProductHotListAdapter extends BaseAdapter<String, BaseViewHolder> {
    public ProductHotListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

    }
}
