/*
 * Binds collected products into rows with a cover image, a title with optional label badges, a
 * price span from PriceSpannBuildUtil, the product norm and an optional pack norm. Tapping a row
 * routes to the product detail for that item's id. setupTitle builds the badges with SpanUtils and
 * a RoundedBackgroundSpan per label.
 */
package com.bradatra.user.adapter;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradatra.bradatra.base.utils.ImageOptionsFactory;
import com.bradatra.bradatra.base.utils.PriceSpannBuildUtil;
import com.bradatra.bradatra.common.base.BaseAdapter;
import com.bradatra.bradatra.common.image.ImageLoder;
import com.bradatra.bradatra.common.widget.RoundedBackgroundSpan;
import com.bradatra.my.R;
import com.bradatra.user.entities.ProductInfo;
import com.lib.router.navigation.RouterHome;

import java.util.List;

/**
 * 商品收藏
 *
 */


public class ProductColletionAdapter extends BaseAdapter<ProductInfo.Item, BaseViewHolder> {

    public ProductColletionAdapter(int layout) {
        super(layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ProductInfo.Item item) {
        ImageView img = helper.getView(R.id.img_goods_pic);
        ImageLoder.getInstance().loadImage(img, item.getCover(), ImageOptionsFactory.getImageImageOptions());


        setupTitle(helper, item);
        TextView txtPrice = helper.getView(R.id.txt_pre_price_weight);
        txtPrice.setText(PriceSpannBuildUtil.create(mContext, item.getPrice()));

        helper.setText(R.id.txt_goods_rule, item.getProductNorm());

        // The pack norm view is GONE when the text is null or empty; the text is set either way.
        helper.getView(R.id.txt_pack_rule).setVisibility(TextUtils.isEmpty(item.getPackNorm()) ? View.GONE : View.VISIBLE);
        helper.setText(R.id.txt_pack_rule, item.getPackNorm());

        // The listener is reassigned on every bind, so a recycled row routes to its current item.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouterHome.productDetail(item.getId());
            }
        });
    }


    private void setupTitle(BaseViewHolder helper, ProductInfo.Item item) {
        TextView textViewTitle = helper.getView(R.id.txt_title);
        // The color is set on every bind, so a recycled row never keeps a color from a previous
        // item.
        textViewTitle.setTextColor(Color.BLACK);

        List<String> labelName = item.getTitleLabelName();
        // A null or empty label list shows the plain title and skips span building.
        if (labelName == null || labelName.size() == 0) {
            helper.setText(R.id.txt_title, item.getTitle());
            return;
        }

        final int radius = mContext.getResources().getDimensionPixelSize(R.dimen.size_4dp);

        SpanUtils spanUtils = new SpanUtils();

        // Each label gets its own blue rounded span with white text, followed by a plain space.
        // Labels "A" and "B" with the title "Fish" give "A B Fish", with A and B badged.
        for (String str : labelName) {
            spanUtils.append(str).setSpans(
                    new RoundedBackgroundSpan(Color.parseColor("#4486f4"),
                            ContextCompat.getColor(mContext, R.color.white),
                            radius)
            ).append(" ");
        }
        spanUtils.append(item.getTitle());
        textViewTitle.setText(spanUtils.create());
    }

}
