/*
 * Shows each product-detail image URL as one row, loading it into img_goods_pic through ImageLoder
 * with the shared image options.
 */
package com.bradatra.home.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradatra.bradatra.base.utils.ImageOptionsFactory;
import com.bradatra.bradatra.common.image.ImageLoder;
import com.bradatra.home.R;

import java.util.List;

public class ProductDetailsImageTextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ProductDetailsImageTextAdapter(Context mContext, int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
        // Sets the base adapter's mContext from the constructor argument.
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imgGoods = helper.getView(R.id.img_goods_pic);
        ImageLoder.getInstance().loadImage(imgGoods,
                item,
                ImageOptionsFactory.getImageImageOptions());
    }
}
