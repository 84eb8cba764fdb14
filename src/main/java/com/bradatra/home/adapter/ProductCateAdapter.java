/*
 * Binds one product of a category list: cover image, a title with optional label chips, either a
 * price line or a negotiation text, product and pack norms, and a tap that opens product detail by
 * id. convert handles the plain fields and passes the title to setupTitle.
 */
package com.bradatra.home.adapter;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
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
import com.bradatra.home.R;
import com.bradatra.home.entites.ProductCateInfo;
import com.lib.router.navigation.RouterHome;

import java.util.List;

public class ProductCateAdapter extends BaseAdapter<ProductCateInfo.Item, BaseViewHolder> {

    public ProductCateAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, final ProductCateInfo.Item item) {
        ImageView pic = holder.getView(R.id.img_goods_pic);
        ImageLoder.getInstance().loadImage(pic, item.getCover(), ImageOptionsFactory.getImageImageOptions());
        setupTitle(holder, item);

        TextView txtPrePriceWeight = holder.getView(R.id.txt_pre_price_weight);
        // When isFaceDiscuss is true, the negotiation text replaces the price; otherwise
        // PriceSpannBuildUtil formats getPriceInfo.
        txtPrePriceWeight.setText(item.isFaceDiscuss() ? item.getFaceDiscussContent() : PriceSpannBuildUtil.create(mContext, item.getPriceInfo()));

        holder.setText(R.id.txt_goods_rule, item.getProductNorm());
        // TextUtils.isEmpty treats null and empty alike, so either one hides the pack norm line;
        // its text is still set.
        holder.getView(R.id.txt_pack_rule).setVisibility(TextUtils.isEmpty(item.getPackNorm()) ? View.GONE : View.VISIBLE);
        holder.setText(R.id.txt_pack_rule, item.getPackNorm());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterHome.productDetail(item.getId());
            }
        });
    }

    /**
     * The color is reset to black on every bind because the view may be recycled. With no labels,
     * whether null or empty, the title is plain text. Otherwise each label gets a 10sp size span
     * and a RoundedBackgroundSpan made from a parsed hex color, the white resource color and 4dp
     * padding, followed by a plain space, and the title comes last. Labels [A, B] with title T
     * give "A B T", with A and B drawn as chips.
     */
    private void setupTitle(BaseViewHolder holder, final ProductCateInfo.Item item) {
        TextView titleTxt = holder.getView(R.id.txt_title);
        titleTxt.setTextColor(Color.BLACK);
        List<String> titleLabels = item.getTitleLabelName();
        if (null == titleLabels || titleLabels.size() == 0) {
            holder.setText(R.id.txt_title, item.getTitle());
        } else {
            int padding = mContext.getResources().getDimensionPixelSize(R.dimen.size_4dp);
            SpanUtils spanUtils = new SpanUtils();
            for (String label : titleLabels) {
                RoundedBackgroundSpan que = new RoundedBackgroundSpan(Color.parseColor("#4486f4"), ContextCompat.getColor(mContext, R.color.white), padding);
                spanUtils.append(label).setSpans(new AbsoluteSizeSpan(mContext.getResources().getDimensionPixelSize(R.dimen.text_size_10sp)), que)
                        .append(" ");
            }
            spanUtils.append(item.getTitle());
            titleTxt.setText(spanUtils.create());
        }
    }
}
