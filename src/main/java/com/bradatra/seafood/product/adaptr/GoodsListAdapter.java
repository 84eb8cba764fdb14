/*
 * Binds goods list rows: cover image, labeled title, price, product and packing specs, minimum
 * delivery, stock and a time text. Row binding happens in convert, which uses setupTitle for the
 * title. remove is overridden to delete a row by goods id instead of by position, and it updates
 * the list with a single-item removal notification.
 */
package com.bradatra.seafood.product.adaptr;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradatra.bradatra.base.utils.ImageOptionsFactory;
import com.bradatra.bradatra.base.utils.PriceSpannBuildUtil;
import com.bradatra.bradatra.common.image.ImageLoder;
import com.bradatra.bradatra.common.widget.RoundedBackgroundSpan;
import com.bradatra.seafood.product.R;
import com.bradatra.seafood.product.entities.GoodsListItem;

import java.util.List;

public class GoodsListAdapter extends BaseQuickAdapter<GoodsListItem.Item, BaseViewHolder> {

    public GoodsListAdapter(int layoutResId, List<GoodsListItem.Item> data) {
        super(layoutResId, data);
    }

    /**
     * Binds one row. The top divider is visible only at layout position 0, so only the first row
     * shows a line above it.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, GoodsListItem.Item item) {
        //顶部分割线
        helper.getView(R.id.view_top_line).setVisibility(helper.getLayoutPosition() == 0 ? View.VISIBLE : View.GONE);

        //商品图片
        ImageView img_goods_pic = helper.getView(R.id.img_goods_pic);
        // The cover is loaded through the shared ImageLoder instance with the common image
        // options.
        ImageLoder.getInstance().loadImage(img_goods_pic, item.getCover(), ImageOptionsFactory.getImageImageOptions());

        //商品标题
        setupTitle(helper, item);

        //预售重量
        TextView txt_pre_price_weight = helper.getView(R.id.txt_pre_price_weight);
        txt_pre_price_weight.setText(PriceSpannBuildUtil.create(mContext, item.getPriceInfo()));

        //产品规格
        helper.setText(R.id.txt_goods_rule, item.getProductNorm());

        // The packing spec view is hidden when the spec is null or empty. Its text is still set on
        // the next line.
        helper.getView(R.id.txt_pack_rule).setVisibility(!TextUtils.isEmpty(item.getPackNorm()) ? View.VISIBLE : View.GONE);
        //包装规格
        helper.setText(R.id.txt_pack_rule, item.getPackNorm());

        //预定量
        helper.setText(R.id.txt_reservation_num, "起发量：" + item.getMinDeliver());

        //库存
        helper.setText(R.id.txt_sale_num, "库存：" + item.getStocks());

        helper.setText(R.id.txt_stocks_num, item.getHelfTime());
    }

    /**
     * Works the same way as the details title: with no labels the plain title is set. Otherwise
     * each label is appended at the 10sp dimension on a rounded #4486f4 background with white
     * text, then a space, and finally the title. Labels ["A"] and title "T" give "A T" with only A
     * styled.
     */
    private void setupTitle(BaseViewHolder holder, GoodsListItem.Item info) {
        TextView titleView = holder.getView(R.id.txt_title);
        List<String> names = info.getTitleLabelName();
        if (names == null || names.size() == 0) {
            holder.setText(R.id.txt_title, info.getTitle());
        } else {
            int round = mContext.getResources().getDimensionPixelSize(R.dimen.size_4dp);
            SpanUtils spanUtils = new SpanUtils();
            for (int i = 0; i < names.size(); i++) {
                RoundedBackgroundSpan span = new RoundedBackgroundSpan(
                        Color.parseColor("#4486f4"),
                        ContextCompat.getColor(mContext, R.color.white),
                        round);
                spanUtils.append(names.get(i)).setSpans(new AbsoluteSizeSpan(mContext.getResources().getDimensionPixelSize(R.dimen.text_size_10sp)), span);
                spanUtils.append(" ");
            }
            spanUtils.append(info.getTitle());
            titleView.setText(spanUtils.create());
        }
    }

    // The argument is matched against the item id, not the list position
    @Override
    public void remove(int goodsId) {
        // Only the first item whose id equals goodsId is removed. For example, ids [5,9,12] with
        // goodsId 9 remove index 1 and notify position 1. An id that is not found changes nothing.
        List<GoodsListItem.Item> data = getData();
        int index = -1;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId() == goodsId) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            // The item is removed from the backing list before the removal is announced, so the
            // list and the RecyclerView agree on the new count.
            data.remove(index);
            notifyItemRemoved(index);
        }
    }
}
