/*
 * Binds one product-detail record into a single long layout: an image banner, a title with label
 * badges, the price or negotiation text, a collect button, spec and shipping texts, a nested list
 * of detail images and a collapsible stock list. convert runs the setup helpers on every bind, and
 * each bind builds new inner adapters. Tapping collect opens login when no user is logged in;
 * otherwise it asks the presenter given through setPresenter, and collet then flips the flag on
 * the first item and rebinds. setupProductStock, expandProductStock and the more-row click all
 * share mStockInfos.
 */
package com.bradatra.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradatra.bradatra.base.utils.PriceSpannBuildUtil;
import com.bradatra.bradatra.common.base.BaseAdapter;
import com.bradatra.bradatra.common.widget.ExpandableTextView;
import com.bradatra.bradatra.common.widget.RoundedBackgroundSpan;
import com.bradatra.home.R;
import com.bradatra.home.contracts.ProductDetailContract;
import com.bradatra.home.entites.ProductDetailInfo;
import com.bradatra.home.entites.StockInfo;
import com.lib.router.navigation.RouterUser;
import com.lib.router.service.UserModuleService;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailAdapter extends BaseAdapter<ProductDetailInfo, BaseViewHolder> {

    /**
     * Banner of the most recent bind; setupBanner reassigns it and getUltraViewpager exposes it.
     */
    private UltraViewPager ultraViewpager;
    private Context context;

    private final int productId;
    /**
     * Must be set through setPresenter before the collect button is tapped, because the click
     * calls it directly.
     */
    ProductDetailContract.Presenter mPresenter;

    public ProductDetailAdapter(Context context, int layoutResId, int productId) {
        super(layoutResId);
        this.context = context;
        this.productId = productId;
    }

    public void setPresenter(ProductDetailContract.Presenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ProductDetailInfo item) {
        setupBanner(helper, item);
        setupTitle(helper, item);


        // Negotiable products show their negotiation text in place of the formatted price span.
        helper.setText(R.id.txt_price, item.isFaceDiscuss() ? item.getFaceDiscussContent() : PriceSpannBuildUtil.create(mContext, item.getPriceInfo(), new SpanUtils(), true))
                .setText(R.id.txt_browse_num, item.getBrowseNum())
                .setText(R.id.txt_pack_price, item.getPackPrice())
                .setText(R.id.tv_freight_des, item.getFreight());
        CheckedTextView txtCollect = helper.getView(R.id.txt_collect);
        // The checked state and the label (collected versus collect) both follow isIsCollection,
        // so a rebind after collet updates them together.
        txtCollect.setChecked(item.isIsCollection());
        txtCollect.setText(item.isIsCollection() ? "已收藏" : "收藏");
        txtCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users who are not logged in are sent to login, and no collect request is made.
                if (!UserModuleService.getInstance().isLogin()) {
                    RouterUser.login();
                    return;
                }
                mPresenter.productCollection(item.getId());
            }
        });
        ExpandableTextView txtUltralowContent = helper.getView(R.id.expand_text_view);

        // The low-price block is hidden when its text is null or empty.
        helper.getView(R.id.ll_ultralow_ontent).setVisibility(TextUtils.isEmpty(item.getUltralowContent()) ? View.GONE : View.VISIBLE);
        txtUltralowContent.setText(item.getUltralowContent());
        TextView txtMinDeliver = helper.getView(R.id.txt_min_deliver);
        txtMinDeliver.setText(createBlackAndGolden("起发量：", item.getMinDeliver()));
        TextView txtEntrepotPlace = helper.getView(R.id.txt_entrepot_place);
        txtEntrepotPlace.setText(createBlackAndGolden("发货地：", item.getSendPlace()));
        helper.setText(R.id.txt_des_1, item.getSecurityInfo());
        TextView txtProductRule = helper.getView(R.id.txt_product_rule);
        // SpanUtils styles the piece appended last. Only the two labels turn grey, the product and
        // pack norms keep the default color, and the pack line starts on a new line.
        SpannableStringBuilder ruleText = new SpanUtils()
                .append("产品规格：").setForegroundColor(Color.parseColor("#666666"))
                .append(item.getProductNorm()).append("\n包装规格：")
                .setForegroundColor(Color.parseColor("#666666"))
                .append(item.getPackNorm()).create();
        txtProductRule.setText(ruleText);
        helper.setText(R.id.txt_des_1, item.getSecurityInfo());
        TextView txtDesLeft = helper.getView(R.id.txt_des_left);
        TextView txtDesRight = helper.getView(R.id.txt_des_right);
        // Arguments alternate label and value; each value is drawn black and ends its own line,
        // giving three lines per column.
        txtDesLeft.setText(createDes("产品类型：", item.getCateInfo(), "交货时间：", item.getSendTime(), "捕捞方式：", item.getFishingWay()));
        txtDesRight.setText(createDes("存储方法：", item.getStorageWay(), "原产地：", item.getPlaceOfOrigin(), "发货地：", item.getSendPlace()));
        setupImageText(helper, item);
        setupProductStock(helper, item);
        // The intro section is hidden when the viewer owns the product.
        helper.getView(R.id.ll_intro).setVisibility(item.isOwner() ? View.GONE : View.VISIBLE);
    }

    private void setupTitle(BaseViewHolder helper, ProductDetailInfo item) {
        TextView tvTitle = helper.getView(R.id.txt_title);
        List<String> titleLabelName = item.getTitleLabelName();
        // Without labels the plain title is set; with labels, each label becomes a badge placed
        // before the title.
        if (titleLabelName != null && titleLabelName.size() != 0) { //有标签
            int roundRadius = mContext.getResources().getDimensionPixelSize(R.dimen.size_4dp);
            //漂亮的多样式文本
            SpanUtils spanUtils = new SpanUtils();
            for (int i = 0; i < titleLabelName.size(); i++) {
                String labelName = titleLabelName.get(i);
                RoundedBackgroundSpan roundSpan = new RoundedBackgroundSpan(Color.parseColor("#4486f4"), ContextCompat.getColor(mContext, R.color.white), roundRadius);
                // Each label gets its own 10sp size span and a rounded blue background with white
                // text, followed by a plain space. Labels A and B give badge A, badge B, then the
                // title.
                spanUtils.append(labelName).setSpans(new AbsoluteSizeSpan(mContext.getResources().getDimensionPixelSize(R.dimen.text_size_10sp)), roundSpan).append(" ");
            }
            spanUtils.append(item.getTitle());
            tvTitle.setText(spanUtils.create());
        } else {
            helper.setText(R.id.txt_title, item.getTitle());
        }
    }


    private SpannableStringBuilder createDes(String... objects) {
        SpanUtils spanUtils = new SpanUtils();
        // Even indexes are labels left in the default color; odd indexes are values colored black
        // and followed by a newline. For example (L1, V1, L2, V2) gives "L1V1" and "L2V2" on two
        // lines, with V1 and V2 in black.
        for (int i = 0; i < objects.length; i++) {
            spanUtils.append(objects[i]);
            if (i % 2 != 0) { //值
                spanUtils.setForegroundColor(Color.BLACK).append("\n");
            }
        }
        return spanUtils.create();
    }

    private SpannableStringBuilder createBlackAndGolden(String des, String begin) {
        return new SpanUtils().append(des)
                .append(TextUtils.isEmpty(begin) ? "" : begin).setForegroundColor(Color.parseColor("#fa9330")).create();
    }


    /**
     * 图文混排列表
     *
     * @param helper
     * @param item
     */
    private void setupImageText(BaseViewHolder helper, ProductDetailInfo item) {

        // A new layout manager and adapter replace the previous ones on every bind, and
        // auto-measure lets the nested vertical list take the height of its content.
        RecyclerView rcvImageText = helper.getView(R.id.recyclerView_details_des);
        rcvImageText.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rcvImageText.getLayoutManager().setAutoMeasureEnabled(true);
        ProductDetailsImageTextAdapter imageTextAdapter = new ProductDetailsImageTextAdapter(context, R.layout.home_item_product_details_image_text, item.getDetailImages());
        rcvImageText.setAdapter(imageTextAdapter);
    }


    private void setupBanner(BaseViewHolder helper, ProductDetailInfo item) {
        // getImages must not be null, because its size is read before anything else.
        int bannerSize = item.getImages().size();

        ultraViewpager = helper.getView(R.id.ultra_viewpager);
        ultraViewpager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        // The banner gets a fresh pager adapter on every bind, with no margins or gaps, so each
        // page fills the width.
        UltraPagerAdapter adapter = new UltraPagerAdapter(context, item.getImages());
        ultraViewpager.setAdapter(adapter);
        ultraViewpager.setScrollMargin(0, 0);
        ultraViewpager.setItemMargin(0, 0, 0, 0);
        ultraViewpager.setMultiScreen(1.0f);
        ultraViewpager.setHGap(0);

        // Indicator dots, looping and auto-scroll every 2000 ms are set up only for two or more
        // images; a single image stays still.
        if (bannerSize > 1) {
            ultraViewpager.initIndicator();
            ultraViewpager.getIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                    .setFocusColor(Color.WHITE)//设置指示器选中时点的颜色
                    .setNormalColor(Color.parseColor("#7FFFFFFF"))//设置没有被选中点的颜色
                    .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics()));//设置点点的大小
            ultraViewpager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM); //设置指示器位置
            ultraViewpager.getIndicator().setMargin(
                    0,
                    0,
                    0,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics()));
            ultraViewpager.getIndicator().build();
            ultraViewpager.setInfiniteLoop(true);
            ultraViewpager.setAutoScroll(2000);
        }

        //订单小节点
        RecyclerView rcvOrderNodes = helper.getView(R.id.rv_order_node);
        rcvOrderNodes.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The order-node adapter is created here without any data.
        OrderNodesAdapter orderNodesAdapter = new OrderNodesAdapter(context, R.layout.home_layout_order_node_item);
        rcvOrderNodes.setAdapter(orderNodesAdapter);

    }

    /**
     * Returns the banner of the last bind, or null before any bind has happened.
     */
    public UltraViewPager getUltraViewpager() {
        return ultraViewpager;
    }


    /**
     * 收藏
     */
    public void collet() {
        // Takes the product to be the adapter's first item. notifyDataSetChanged reruns convert,
        // which redraws the collect button from the flipped flag.
        ProductDetailInfo item = getItem(0);
        item.setIsCollection(!item.isIsCollection());
        notifyDataSetChanged();
    }

    /**
     * 加载库存
     *
     * @param helper
     * @param item
     */
    private void setupProductStock(BaseViewHolder helper, ProductDetailInfo item) {
        ProductDetailInfo.ProductStock productStock = item.getProductStock();
        View llStockWrap = helper.getView(R.id.ll_product_stock_wrap);
        View llMore = helper.getView(R.id.ll_more);
        // A new stock adapter is made on every bind and captured by the more-row click below, so
        // taps always change the current list.
        final ProductDetailStockAdapter stockAdapter = new ProductDetailStockAdapter(context, R.layout.home_item_product_detail_stock_list);
        // The stock section is shown only when the product has a non-empty stock list; otherwise
        // it is hidden.
        if (productStock != null && productStock.getList() != null && productStock.getList().size() > 0) {
            llStockWrap.setVisibility(View.VISIBLE);
            // The total stock is shown in red inside the brackets of the stock heading.
            SpannableStringBuilder allStock = new SpanUtils().append("商品库存(")
                    .append(productStock.getAllStock()).setForegroundColor(Color.parseColor("#FF0505"))
                    .append(")")
                    .create();
            helper.setText(R.id.txt_stock_num, allStock);
            RecyclerView rcvProductStock = helper.getView(R.id.rcv_product_stock);

            DefaultItemAnimator animator = new DefaultItemAnimator();
            // Additions animate over 1000 ms and removals over 3000 ms when the list switches
            // between its collapsed and full forms.
            animator.setAddDuration(1000);
            animator.setRemoveDuration(3000);
            rcvProductStock.setItemAnimator(animator);

            rcvProductStock.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            // The list keeps its decorations across binds, so the divider is added only once.
            if (rcvProductStock.getItemDecorationCount() == 0) {
                rcvProductStock.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
            }
            rcvProductStock.setAdapter(stockAdapter);
            List<StockInfo> list = item.getProductStock().getList();
            // Copies the list into the adapter-wide mStockInfos, so the click listener and
            // expandProductStock read the same data after convert returns.
            mStockInfos.clear();
            mStockInfos.addAll(list);
            List<StockInfo> subStockInfos = expandProductStock(stockAdapter);
            // A rebind keeps the list as expanded or collapsed as txt_more's checked state says.
            stockAdapter.setNewData(((CheckedTextView) helper.getView(R.id.txt_more)).isChecked() ? mStockInfos : subStockInfos);
            // The more row appears only with three or more entries, because the collapsed view
            // already shows up to two.
            llMore.setVisibility(mStockInfos.size() > 2 ? View.VISIBLE : View.GONE);
        } else {
            llStockWrap.setVisibility(View.GONE);
        }
        ImageView imgArrowMore = helper.getView(R.id.img_arrow_stock);
        CheckedTextView tvMore = helper.getView(R.id.txt_more);
        // The listener is attached even when the stock section is hidden. Each tap flips txt_more,
        // swaps the arrow icon and shows either all entries or the first two.
        llMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvMore.setChecked(!tvMore.isChecked());
                imgArrowMore.setImageResource(tvMore.isChecked() ? R.drawable.ic_expand_less_black_12dp : R.drawable.ic_expand_more_black_12dp);
                if (tvMore.isChecked()) {
                    stockAdapter.setNewData(mStockInfos);
                } else {
                    stockAdapter.setNewData(expandProductStock(stockAdapter));
                }
            }
        });
    }

    /**
     * Full stock list of the latest bind; it is cleared and refilled each time the stock section
     * is set up.
     */
    List<StockInfo> mStockInfos = new ArrayList<>();

    /**
     * Returns the first two stock entries, or the only one when there is just one: 5 entries give
     * [s0, s1], and 1 gives [s0]. An empty list would make get(0) throw. Callers reach it only
     * after the non-empty check, or through the more row, which is visible only with more than two
     * entries.
     */
    private List<StockInfo> expandProductStock(ProductDetailStockAdapter stockAdapter) {
        List<StockInfo> items = new ArrayList<>();
        if (mStockInfos != null) {
            StockInfo stockInfo;
            if (mStockInfos.size() == 1) {
                stockInfo = mStockInfos.get(0);
            } else {
                items.add(mStockInfos.get(0));
                stockInfo = mStockInfos.get(1);
            }
            items.add(stockInfo);
        }

        return items;
    }
}
