/*
 * Binds a list of hot-product items by setting each item's name as the text of txt_text in the
 * given row layout.
 */
package com.bradatra.home.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bradatra.bradatra.common.base.BaseAdapter;
import com.bradatra.home.R;
import com.bradatra.home.entites.ProductHostInfo;

public class ProductHotItemAdapter extends BaseAdapter<ProductHostInfo.Item, BaseViewHolder> {
    public ProductHotItemAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductHostInfo.Item item) {
        helper.setText(R.id.txt_text, item.getName());
    }
}
