/*
 * Binds a product details record into one long detail layout: an image banner, a labeled title,
 * the price, an expandable ultralow-content block, label/value lines and a nested list of detail
 * images. convert drives each bind. It calls setupBanner, setupTitle and setupImageText, and
 * builds styled text with SpanUtils through createDes and createBlackAndGolden. Every bind creates
 * new adapters for the banner pager and for both nested RecyclerViews. The pager bound last is
 * kept in a field and returned by getUltraViewpager.
 */
package com.bradatra.seafood.product.adaptr;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradatra.bradatra.base.utils.PriceSpannBuildUtil;
import com.bradatra.bradatra.common.widget.ExpandableTextView;
import com.bradatra.bradatra.common.widget.RoundedBackgroundSpan;
import com.bradatra.bradatra.goods.adapter.OrderNodesAdapter;
import com.bradatra.seafood.product.R;
import com.bradatra.seafood.product.entities.ProductDetailsInfo;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情适配器
 */
public class GoodsDetailsAdapter extends BaseQuickAdapter<ProductDetailsInfo, BaseViewHolder> {

    /**
     * This is the context given to the constructor. The banner, the order-node list and the
     * detail-image list use it, while the other views use the inherited mContext.
     */
    private Context context;
    /**
     * Holds the pager from the most recent setupBanner call. It stays null until the first bind.
     */
    private UltraViewPager ultraViewpager;

    public GoodsDetailsAdapter(Context context, int layoutResId) {
        // Starts with an empty mutable list, so the data arrives later through the base adapter.
        super(layoutResId, new ArrayList<>());
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductDetailsInfo item) {
        setupBanner(helper, item);
        setupTitle(helper, item);
        helper.setText(R.id.txt_price, PriceSpannBuildUtil.create(mContext, item.getPriceInfo(), new SpanUtils(), true));
        helper.setText(R.id.txt_browse_num, item.getBrowseNum());
        helper.setText(R.id.txt_pack_price, item.getPackPrice());

        ExpandableTextView expandableTextView = helper.getView(R.id.expand_text_view);
        // The whole ultralow block is hidden when its content is null or empty. The text is still
        // set on the expandable view either way.
        helper.getView(R.id.ll_ultralow_ontent).setVisibility(TextUtils.isEmpty(item.getUltralowContent()) ? View.GONE : View.VISIBLE);
        expandableTextView.setText(item.getUltralowContent());

        TextView txt_min_deliver = helper.getView(R.id.txt_min_deliver);
        // Each of these lines shows a plain label followed by a value in the #fa9330 color. A null
        // or empty value leaves only the label.
        txt_min_deliver.setText(createBlackAndGolden("起发量：", item.getMinDeliver()));

        TextView txt_pack_price_validity = helper.getView(R.id.txt_pack_price_validity);
        txt_pack_price_validity.setText(createBlackAndGolden("有效期：", item.getPackPriceValidity()));

        TextView txt_entrepot_place = helper.getView(R.id.txt_entrepot_place);
        txt_entrepot_place.setText(createBlackAndGolden("发货地：", item.getSendPlace()));

        helper.setText(R.id.txt_des_1, item.getSecurityInfo());

        TextView txt_product_rule = helper.getView(R.id.txt_product_rule);
        // In SpanUtils each setForegroundColor styles the piece appended just before it. Here only
        // the two values turn #666666, and the labels keep the view's default color.
        txt_product_rule.setText(new SpanUtils()
                .append("产品规格：")
                .append(item.getProductNorm()).setForegroundColor(Color.parseColor("#666666"))
                .append("\n包装规格：").append(item.getPackNorm()).setForegroundColor(Color.parseColor("#666666"))
                .create());

        helper.setText(R.id.txt_des_1, item.getSecurityInfo());


        TextView txt_des_left = helper.getView(R.id.txt_des_left);
        TextView txt_des_right = helper.getView(R.id.txt_des_right);
        // The arguments alternate label, value, so each column gets four lines. The left column
        // lists type, delivery time, fishing method and entry date; the right column lists
        // storage, origin, ship-from place and shelf date.
        txt_des_left.setText(createDes("产品类型：", item.getCateInfo(),
                "交货时间：", item.getSendTime(),
                "捕捞方式：", item.getFishingWay(),
                "入库日期：", item.getEntryPortDate()));

        txt_des_right.setText(createDes("存储方法：", item.getStorageWay(),
                "原产地：", item.getPlaceOfOrigin(),
                "发货地：", item.getSendPlace(),
                "上架日期：", item.getHelfTime()));
        setupImageText(helper, item);
    }

    /**
     * When there are no labels, the plain title is set, which also replaces any spanned text left
     * on a recycled view. Otherwise each label is appended at the 10sp dimension on a rounded
     * #4486f4 background with white text, followed by a space, and the title comes last. For
     * example, labels ["A","B"] and title "T" give "A B T" with only A and B styled.
     */
    private void setupTitle(BaseViewHolder holder, ProductDetailsInfo info) {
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

    /**
     * Takes label/value pairs. Even indexes are appended unstyled; each odd-index value is colored
     * black and followed by a newline. For example, ("X:","1","Y:","2") gives "X:1\nY:2\n". An odd
     * count leaves the final label with no newline after it.
     */
    private SpannableStringBuilder createDes(String... str) {
        SpanUtils spanUtils = new SpanUtils();
        for (int i = 0; i < str.length; i++) {
            spanUtils.append(str[i]);
            if (i % 2 == 0) continue;
            spanUtils.setForegroundColor(Color.BLACK).append("\n");
        }
        return spanUtils.create();
    }

    /**
     * The empty-string substitution keeps a null value from being appended. The color applies only
     * to the value piece.
     */
    private SpannableStringBuilder createBlackAndGolden(String label, String value) {
        return new SpanUtils()
                .append(label)
                .append(TextUtils.isEmpty(value) ? "" : value)
                .setForegroundColor(Color.parseColor("#fa9330"))
                .create();
    }

    private void setupImageText(BaseViewHolder helper, ProductDetailsInfo item) {
        //商品描述
        RecyclerView recyclerView_details_des = helper.getView(R.id.recyclerView_details_des);
        recyclerView_details_des.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Auto-measure lets this nested vertical list size itself to its content inside the outer
        // detail layout.
        recyclerView_details_des.getLayoutManager().setAutoMeasureEnabled(true);
        recyclerView_details_des.setAdapter(new ProductDetailsImageTextAdapter(context,
                R.layout.goods_item_product_details_image_text, item.getDetailImages()));
    }

    private void setupBanner(BaseViewHolder helper, ProductDetailsInfo item) {
        // The image count decides below whether the indicator, the infinite loop and auto-scroll
        // are turned on.
        int length = item.getImages().size();

        ultraViewpager = helper.getView(R.id.ultra_viewpager);

        //设置滑动方向
        ultraViewpager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        // A new pager adapter is created from this item's images on every bind, so the banner
        // always reflects the current record.
        UltraPagerAdapter adapter = new UltraPagerAdapter(context, item.getImages());
        ultraViewpager.setAdapter(adapter);

        //设置滑动时缩放
        ultraViewpager.setScrollMargin(0, 0);
        ultraViewpager.setItemMargin(0, 0, 0, 0);
        // A multi-screen factor of 1 with zero margins and gap shows exactly one full-width image
        // per page.
        ultraViewpager.setMultiScreen(1f);
        ultraViewpager.setHGap(0);

        //如果图片长度大于1
        if (length > 1) {
            //初始化指示器
            ultraViewpager.initIndicator();
            // The radius is 3dp converted to pixels and then truncated. At a density of 2.0, for
            // example, that is 6px. The bottom margin below is 12dp converted the same way.
            ultraViewpager.getIndicator()
                    .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                    .setFocusColor(Color.WHITE)
                    .setNormalColor(Color.parseColor("#7FFFFFFF"))
                    .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics()));
            ultraViewpager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            ultraViewpager.getIndicator().setMargin(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics()));
            // build is called after all the indicator settings, so the indicator is drawn with
            // them.
            ultraViewpager.getIndicator().build();

            // Looping and auto-scrolling every 2000 milliseconds happen only with two or more
            // images. A single image stays static and shows no indicator.
            ultraViewpager.setInfiniteLoop(true);
            ultraViewpager.setAutoScroll(2000);
        }

        // The horizontal order-node list is set up here with a new adapter on every bind, even
        // though it does not belong to the banner.
        RecyclerView rv_order_node = helper.getView(R.id.rv_order_node);
        rv_order_node.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rv_order_node.setAdapter(new OrderNodesAdapter(context, R.layout.goods_layout_order_node_item));
    }

    /**
     * Returns the pager from the last bind, or null if nothing has been bound yet.
     */
    public UltraViewPager getUltraViewpager() {
        return ultraViewpager;
    }
}
