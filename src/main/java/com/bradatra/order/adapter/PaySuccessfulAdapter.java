/*
 * Binds one PaySuccessfulInfo order record into a list row, showing a status header, the product,
 * a price breakdown, the shipping contact and the order details. The constructor fixes one status
 * for every row, and convert picks the header text, icon and bottom button from it. convert calls
 * setupProduct, then either setupPayInfo or setupPayInfoPartner depending on whether the online
 * buy info has a bought list, then setupUser and setupOrderInfo. The pay-select dialog is built on
 * the first pay click and then reused by every row, all sharing the listener given to the
 * constructor.
 */
package com.bradatra.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradatra.bradatra.base.base.CustomMaterialDialog;
import com.bradatra.bradatra.base.helper.Config;
import com.bradatra.bradatra.base.utils.ImageOptionsFactory;
import com.bradatra.bradatra.base.utils.PriceSpannBuildUtil;
import com.bradatra.bradatra.common.base.BaseAdapter;
import com.bradatra.bradatra.common.image.ImageLoder;
import com.bradatra.order.R;
import com.bradatra.order.dialog.PaySelectDialog;
import com.bradatra.order.entities.PaySuccessfulInfo;
import com.bradatra.order.views.LeftRightTextView;
import com.lib.router.navigation.RouterHome;

import java.util.List;

public class PaySuccessfulAdapter extends BaseAdapter<PaySuccessfulInfo, BaseViewHolder> {

    /**
     * Used by setupPayInfoPartner to inflate one budget row per bought entry.
     */
    LayoutInflater mInflater;
    private PaySelectDialog.OnSelectedClickListener mOnSelectedClickListener;
    /**
     * Created on the first pay click and kept afterwards, so every bound row shows the same dialog
     * instance.
     */
    private PaySelectDialog mPaySelectDialog;
    /**
     * Fixed at construction. Any other value leaves the header text empty and the icon unset, and
     * still shows the pay button.
     */
    private int status;//1-交易成功 2-交易关闭 3-待付款

    /**
     * The context is used only to get the inflater.
     */
    public PaySuccessfulAdapter(Context context, int layoutResId, int status, PaySelectDialog.OnSelectedClickListener onSelectedClickListener) {
        super(layoutResId);
        mInflater = LayoutInflater.from(context);
        this.status = status;
        this.mOnSelectedClickListener = onSelectedClickListener;
    }


    @Override
    protected void convert(BaseViewHolder helper, final PaySuccessfulInfo item) {
        // Forces the row to size to its content on every bind. This needs the item view to already
        // have layout params, or getLayoutParams() returns null.
        helper.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        SpanUtils spanUtils = new SpanUtils();
        int imgResId = 0;
        // SpanUtils applies setFontSize to the most recently appended span. So here only the
        // second line is sized to 14dp, and the first line keeps the view's default size.
        if (status == 1) {
            spanUtils.append("交易成功\n").append("客服将在24小时内联系您").setFontSize(14, true);
            imgResId = R.drawable.img_pay_successful_left_icon;
        } else if (status == 2) {
            spanUtils.append("交易已关闭\n").append("订单超时").setFontSize(14, true);
            imgResId = R.drawable.img_pay_close_left_icon;
        } else if (status == 3) {
            spanUtils.append("等待买家付款\n").append("24小时内未完成，自动关闭").setFontSize(14, true);
            imgResId = R.drawable.img_pay_unpay_left_icon;
        }
        TextView txtTitle = helper.getView(R.id.txt_pay_successful_title);
        helper.setText(R.id.txt_pay_successful_title, spanUtils.create());
        // imgResId stays 0 only for an unknown status. Because status is shared by all rows, every
        // row gets the same icon.
        if (imgResId != 0) {
            Drawable drawable = mContext.getResources().getDrawable(imgResId);
            // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
            // drawable's intrinsic size first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            txtTitle.setCompoundDrawables(drawable, null, null, null);
        }


        View commonContainer = helper.getView(R.id.ll_general_container);
        View partnerContainer = helper.getView(R.id.tl_partner_container);

        setupProduct(helper, item.getProduct());
        // getOnlineBuyInfo() must not be null. A null bought list selects the single-product
        // layout. Any non-null list, even an empty one, selects the partner layout, and an empty
        // list yields zero budget rows.
        List<PaySuccessfulInfo.BoughtList> bought_list = item.getOnlineBuyInfo().getBoughtList();
        if (bought_list == null) {
            setupPayInfo(helper, item);
            commonContainer.setVisibility(View.VISIBLE);
            partnerContainer.setVisibility(View.GONE);
        } else {
            setupPayInfoPartner(helper, item);
            commonContainer.setVisibility(View.GONE);
            partnerContainer.setVisibility(View.VISIBLE);
        }
        setupUser(helper, item);
        setupOrderInfo(helper, item);

        helper.getView(R.id.txt_custom_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtils.dial(Config.getServiceNumber());
            }
        });
        /**
         * status 1-交易成功 2-交易关闭 3-待付款
         */
        CheckedTextView botSubmit = helper.getView(R.id.txt_buy_again);
        // Example: status 1 shows the button unchecked with the buy-again text. Status 3 shows it
        // checked with the pay-now text. Status 2 hides it.
        botSubmit.setVisibility(status != 2 ? View.VISIBLE : View.GONE);
        botSubmit.setText(status == 1 ? "再次购买" : "立即付款");
        botSubmit.setChecked(status != 1);
        botSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The product id is read at click time from the item captured when this row was
                // bound.
                int id = item.getProduct().getId();
                if (status == 1) {
                    RouterHome.productDetail(id);
                } else {
                    // The dialog is created lazily with mContext and the constructor's listener,
                    // then only re-shown on later clicks.
                    if (mPaySelectDialog == null) {
                        mPaySelectDialog = new PaySelectDialog(mContext, mOnSelectedClickListener);
                    }
                    mPaySelectDialog.show();
                }
            }
        });


    }

    private void setupPayInfoPartner(BaseViewHolder helper, PaySuccessfulInfo item) {
        LinearLayout llBudgetContainer = helper.getView(R.id.ll_budget_container);
        // Recycled holders keep rows from an earlier bind. Without this clear, budget rows would
        // pile up on each rebind.
        llBudgetContainer.removeAllViews();
        for (PaySuccessfulInfo.BoughtList bought : item.getOnlineBuyInfo().getBoughtList()) {
            // The row is inflated with no parent, so addView supplies its params explicitly: full
            // width and the size_30dp height.
            SuperTextView stv =  (SuperTextView) mInflater.inflate(R.layout.order_layout_online_partner_budget, null);
            stv.setLeftString(bought.getPrice());
            // For example, an amount of 3 renders as "x", a tab, then 3.
            stv.setRightString("x\t" + bought.getAmount());
            llBudgetContainer.addView(stv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.size_30dp)));
        }

        SuperTextView stvProductTotalPrice = helper.getView(R.id.stv_product_total_price);
        SuperTextView stvProductOtherPrice = helper.getView(R.id.stv_product_other_price);
        SuperTextView stvActualPrice = helper.getView(R.id.stv_actual_price);
        PaySuccessfulInfo.OnlineBuyInfoEntity onlineBuyInfo = item.getOnlineBuyInfo();
        // The currency flag is followed by a tab. For example, a total of 100 shows as the flag, a
        // tab, then 100.
        String rmb_flag = PriceSpannBuildUtil.getRMBFlag() + "\t";
        stvActualPrice.setRightString(rmb_flag + onlineBuyInfo.getTotalPrice());
        stvProductTotalPrice.setRightString(rmb_flag + onlineBuyInfo.getProductTotalPrice());
        stvProductOtherPrice.setRightString(rmb_flag + onlineBuyInfo.getOtherPrice());
        // The other-price row is hidden when there is no other money, but its icon and click
        // listener are still attached.
        stvProductOtherPrice.setVisibility(onlineBuyInfo.hasOtherMoney() ? View.VISIBLE : View.GONE);
        TextView leftTextView = stvProductOtherPrice.getLeftTextView();
        // A help icon sits to the right of the label, spaced by size_10dp. Tapping the row
        // explains the fee.
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_help);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        leftTextView.setCompoundDrawables(null, null, drawable, null);
        leftTextView.setCompoundDrawablePadding(mContext.getResources().getDimensionPixelSize(R.dimen.size_10dp));
        stvProductOtherPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomMaterialDialog customMaterialDialog = new CustomMaterialDialog(mContext);
                // getAddPriceInfo() fills the %s in the message. A new dialog is built on every
                // tap.
                customMaterialDialog.content(String.format("其他费用包含商品的仓储，物流，包装费用总和，按照%s进行计算。如有问题，请咨询客服", item.getOnlineBuyInfo().getAddPriceInfo()));
                customMaterialDialog.btnText("取消", "确定");
                customMaterialDialog.show();
            }
        });
    }

    /**
     * getExpressInfo() must be non-null. Each of the four rows below gets a label, a value and the
     * same label colour.
     */
    private void setupOrderInfo(BaseViewHolder helper, PaySuccessfulInfo item) {
        PaySuccessfulInfo.ExpressInfoEntity.OrderInfoEntity orderInfo = item.getExpressInfo().getOrderInfo();

        LeftRightTextView order = helper.getView(R.id.txt_order_id);
        order.setLeftText("交易订单号");
        order.setRightText(orderInfo.getTransactionId());
        order.setLeftTextColor(Color.parseColor("#686868"));


        LeftRightTextView orderTime = helper.getView(R.id.txt_order_time);
        orderTime.setLeftText("下单时间");
        orderTime.setRightText(orderInfo.getOrderTime());
        orderTime.setLeftTextColor(Color.parseColor("#686868"));

        LeftRightTextView payType = helper.getView(R.id.txt_pay_type);
        payType.setLeftText("支付方式");
        payType.setRightText(orderInfo.getPaymentMethod());
        payType.setLeftTextColor(Color.parseColor("#686868"));

        LeftRightTextView expressType = helper.getView(R.id.txt_express_method);
        expressType.setLeftText("物流方式");
        expressType.setRightText(orderInfo.getExpressMethod());
        expressType.setLeftTextColor(Color.parseColor("#686868"));

    }

    private void setupUser(BaseViewHolder helper, PaySuccessfulInfo item) {
        PaySuccessfulInfo.ExpressInfoEntity.UserInfoEntity user_info = item.getExpressInfo().getUserInfo();
        // Name and phone share one line, joined by a tab.
        helper.setText(R.id.txt_user_name, user_info.getShippingRealname() + "\t" + user_info.getShippingPhone());
        helper.setText(R.id.txt_address, user_info.getShippingAddressV2());
    }

    /**
     * Fills the single-product layout, shown when the bought list is null.
     */
    private void setupPayInfo(BaseViewHolder helper, PaySuccessfulInfo item) {
        PaySuccessfulInfo.OnlineBuyInfoEntity onlineBuyInfo = item.getOnlineBuyInfo();

        LeftRightTextView price = helper.getView(R.id.txt_product_price_num);
        price.setLeftText("商品单价*数量");
        // For example, a unit price of 5, unit name kg and number 2 render as 5元/kg*2.
        price.setRightText(onlineBuyInfo.getProductUnitPrice() + "元/" + onlineBuyInfo.getProductUnitName() + "*" + onlineBuyInfo.getProductNumber());
        LeftRightTextView total_price = helper.getView(R.id.txt_product_total_price);
        total_price.setLeftText("商品总额");
        total_price.setRightText(PriceSpannBuildUtil.getRMBFlag() + onlineBuyInfo.getProductTotalPrice());

        LeftRightTextView earnest_price = helper.getView(R.id.txt_product_earnest_money);
        // The row is filled even when hidden for a missing rate. The rate is shown in the label as
        // a percentage.
        earnest_price.setVisibility(onlineBuyInfo.hasEarnestMoneyRate() ? View.VISIBLE : View.GONE);
        earnest_price.setLeftText("平台佣金(" + onlineBuyInfo.getEarnestMoneyRate() + "%)");
        earnest_price.setRightText(PriceSpannBuildUtil.getRMBFlag() + onlineBuyInfo.getEarnestMoney());

        LeftRightTextView express_price = helper.getView(R.id.txt_product_express_price);
        express_price.setLeftText("运费");
        // The freight value is shown as returned, without the currency flag used by the other
        // price rows.
        express_price.setRightText(onlineBuyInfo.getExpressPrice());

        LeftRightTextView real_price = helper.getView(R.id.txt_product_pay_price);
        real_price.setLeftText("实付款");
        real_price.setRightText(PriceSpannBuildUtil.getRMBFlag() + onlineBuyInfo.getTotalPrice());
        // The amount actually paid is drawn red, with both label and value bold.
        real_price.setRightTextColor(Color.parseColor("#FF0505"));
        real_price.setLeftBoldText(true);
        real_price.setRightBoldText(true);
    }

    private void setupProduct(BaseViewHolder helper, final PaySuccessfulInfo.ProductEntity item) {
        ImageView img = helper.getView(R.id.img_goods_pic);
        // The image is loaded through the shared loader singleton using the common image options.
        ImageLoder.getInstance().loadImage(img, item.getImage(), ImageOptionsFactory.getImageImageOptions());
        helper.setText(R.id.txt_title, item.getTitle());
        TextView viewById = helper.getView(R.id.txt_pre_price_weight);
        viewById.setText(PriceSpannBuildUtil.create(mContext, item.getPrice()));
        // The two rule views are always hidden and the arrow is always shown in this adapter.
        helper.getView(R.id.txt_goods_rule).setVisibility(View.GONE);
        helper.getView(R.id.txt_pack_rule).setVisibility(View.GONE);

        helper.getView(R.id.img_right_arrow).setVisibility(View.VISIBLE);
        helper.getView(R.id.ll_product_root_view).setBackgroundColor(Color.WHITE);
        // Tapping the product area opens the product detail, the same route the bottom button
        // takes for status 1.
        helper.getView(R.id.ll_product_root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterHome.productDetail(item.getId());
            }
        });
    }


}
