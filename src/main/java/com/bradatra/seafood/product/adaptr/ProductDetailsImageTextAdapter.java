/*
 * Shows a vertical list of product detail images. Each item is an image source string that is
 * loaded into one row's image view through ImageLoder.
 */
package com.bradatra.seafood.product.adaptr;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradatra.bradatra.base.utils.ImageOptionsFactory;
import com.bradatra.bradatra.common.image.ImageLoder;
import com.bradatra.seafood.product.R;

import java.util.List;

/**
 * 图文列表适配器
 */
public class ProductDetailsImageTextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ProductDetailsImageTextAdapter(Context mContext, int layout_id, @Nullable List<String> datas) {
        // The data list may be null, as the annotation allows.
        super(layout_id, datas);
        // Sets the inherited mContext directly from the constructor argument, so the adapter has
        // this context from the moment it is built.
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView img = helper.getView(R.id.img_goods_pic);
        // Each row loads its string with the shared image options.
        ImageLoder.getInstance().loadImage(img, item, ImageOptionsFactory.getImageImageOptions());
    }
}
