/*
 * Binds the partner version of an order confirmation row: a product block, address and payment
 * choice, a budget list of price and amount lines, product and other-fee totals, and the final
 * amount. convert runs the four setup steps in order on each bind. Payment clicks write the pay
 * mode into the item and call notifyDataSetChanged, so the next bind rechecks the boxes from that
 * mode. getAddressInfo, getPayMode and updateAddress act on getItem(0) only. Amounts and totals
 * come from the item's BoughtList; there is no quantity stepper in this row.
 */
package com.bradatra.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradatra.bradatra.base.base.CustomMaterialDialog;
import com.bradatra.bradatra.base.entities.AddressInfo;
import com.bradatra.bradatra.base.utils.ImageOptionsFactory;
import com.bradatra.bradatra.base.utils.PriceSpannBuildUtil;
import com.bradatra.bradatra.common.base.BaseAdapter;
import com.bradatra.bradatra.common.image.ImageLoder;
import com.bradatra.home.R;
import com.bradatra.home.entites.OrdersOnlineInfo;
import com.lib.pay.enums.EPayMode;
import com.lib.router.navigation.RouterHome;
import com.lib.router.navigation.RouterUser;

import org.jetbrains.annotations.NotNull;

public class OrdersOnlinePartnerAdapter extends BaseAdapter<OrdersOnlineInfo, BaseViewHolder> {

    private OnUpdateNumListener mOnUpdateNumListener;
    /**
     * Created from the constructor's context and used to inflate one budget line for each bought
     * entry.
     */
    LayoutInflater mInflater;

    public OrdersOnlinePartnerAdapter(Context context, int layoutResId) {
        super(layoutResId);
        mInflater = LayoutInflater.from(context);
    }

    public void setOnUpdateNumListener(OnUpdateNumListener onUpdateNumListener) {
        mOnUpdateNumListener = onUpdateNumListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, OrdersOnlineInfo item) {
        // The height is reset to wrap content on each bind, so a recycled item view takes the size
        // of its current content.
        holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //商品信息
        setupProdeuctInfo(holder, item);
        //步骤二：购买信息
        setupBuyInfo(holder, item);
        //预算清单
        setupBudgetList(holder, item);
        //最终总计
        setupActualPrice(holder, item);


    }

    /**
     * Rebuilds the budget lines from scratch. removeAllViews runs first because a recycled holder
     * keeps the lines added on its previous bind; without it, lines would pile up on every
     * notifyDataSetChanged.
     */
    private void setupBudgetList(BaseViewHolder holder, final OrdersOnlineInfo item) {
        final LinearLayout container = holder.getView(R.id.ll_budget_container);
        container.removeAllViews();
        for (OrdersOnlineInfo.ProductNum num : item.getBoughtList().getList()) {
            // Each bought entry becomes one SuperTextView with its price on the left and "x", a
            // tab and the amount on the right (amount 3 shows as x, tab, 3). It is added at full
            // width and 30dp high, with layout params given to addView because no parent is passed
            // to inflate.
            SuperTextView superTextView = (SuperTextView) mInflater.inflate(R.layout.home_layout_online_partner_budget, null);
            superTextView.setLeftString(num.getPrice());
            superTextView.setRightString("x\t" + num.getAmount());
            container.addView(superTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.size_30dp)));
        }
        SuperTextView stvProductTotalPrice = holder.getView(R.id.stv_product_total_price);
        SuperTextView stvProductOtherPrice = holder.getView(R.id.stv_product_other_price);
        // Both totals are shown as BoughtList hands them over. The other-fee row is shown only
        // when hasOtherMoney is true, though its value is set either way.
        stvProductTotalPrice.setRightString(item.getBoughtList().getProductMoney());
        stvProductOtherPrice.setRightString(item.getBoughtList().getOtherMoney());
        stvProductOtherPrice.setVisibility(item.getBoughtList().hasOtherMoney() ? View.VISIBLE : View.GONE);
        TextView leftTextView = stvProductOtherPrice.getLeftTextView();
        // setCompoundDrawables draws a drawable within its existing bounds only, so the help icon
        // gets its intrinsic size as bounds first. It then sits to the right of the label with
        // 10dp padding.
        Drawable iconDrawable = mContext.getResources().getDrawable(R.drawable.ic_help);
        iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
        leftTextView.setCompoundDrawables(null, null, iconDrawable, null);
        leftTextView.setCompoundDrawablePadding(mContext.getResources().getDimensionPixelSize(R.dimen.size_10dp));
        // Tapping the other-fee row opens a dialog. It explains that other fees add up storage,
        // logistics and packaging costs, with the item's getAddPriceInfo text put in place of %s.
        // The title is empty and the buttons read cancel and confirm.
        stvProductOtherPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomMaterialDialog dialog = new CustomMaterialDialog(mContext);
                dialog.content(String.format("其他费用包含商品的仓储，物流，包装费用总和，按照%s进行计算。如有问题，请咨询客服", item.getProductInfo().getAddPriceInfo()));
                dialog.title("");
                dialog.btnText("取消", "确定");
                dialog.show();
            }
        });

    }

    /**
     * Shows the currency sign from PriceSpannBuildUtil, a tab and the actual amount, and draws the
     * left label in fake bold through its Paint.
     */
    private void setupActualPrice(BaseViewHolder holder, OrdersOnlineInfo item) {
        final OrdersOnlineInfo.BoughtList boughtList = item.getBoughtList();
        SuperTextView stvActualPrice = holder.getView(R.id.stv_actual_price);
        stvActualPrice.setRightString(PriceSpannBuildUtil.getRMBFlag() + "\t" + boughtList.getActualMoney());
        stvActualPrice.getLeftTextView().getPaint().setFakeBoldText(true);
    }

    /**
     * Handles only the address and payment parts of the buy section. The address line uses
     * getAddress, and there is no city line.
     */
    private void setupBuyInfo(BaseViewHolder holder, final OrdersOnlineInfo item) {
        //步骤二：购买信息
        item.getBuyInfo();
        //收货地址
        View rowNoAddress = holder.getView(R.id.tr_no_address);
        View rowHaveAddress = holder.getView(R.id.tr_address);
        View txtIsDefaultAddress = holder.getView(R.id.txt_is_default);
        boolean isHaveAddress = item.isHaveAddress();
        // Exactly one address row is visible, chosen by isHaveAddress.
        rowNoAddress.setVisibility(isHaveAddress ? View.GONE : View.VISIBLE);
        rowHaveAddress.setVisibility(isHaveAddress ? View.VISIBLE : View.GONE);
        // The badge is cleared first for recycled holders; it is shown again only for a default
        // address, and the short-circuit skips getIsDefault when there is none.
        txtIsDefaultAddress.setVisibility(View.GONE);
        final AddressInfo address = item.getAndroidAddress();
        if (isHaveAddress && address.getIsDefault()) {
            txtIsDefaultAddress.setVisibility(View.VISIBLE);
        }
        // Only the second piece of the prompt, the tap-here-to-add text, gets the blue span.
        holder.setText(R.id.txt_no_address_msg, new SpanUtils()
                .append("你还未任何收货地址,点击")
                .append("这里添加")
                .setSpans(new ForegroundColorSpan(Color.parseColor("#547FF0")))
                .create());
        if (isHaveAddress) {
            AddressInfo orderAddress = item.getAndroidAddress();
            holder.setText(R.id.txt_user_des, orderAddress.getRealname() + "\t\t" + orderAddress.getPhoneReplaceMiddle());
            holder.setText(R.id.txt_address, orderAddress.getAddress());
        }
        // Both address rows open the same address page with the argument 1.
        rowNoAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterUser.goPageAddress(1);
            }
        });
        rowHaveAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterUser.goPageAddress(1);
            }
        });
        //支付方式

        CheckedTextView txtWxPay = holder.getView(R.id.txt_wx_pay);
        CheckedTextView txtAliPay = holder.getView(R.id.txt_ali_pay);
        CheckedTextView txtBankCardPay = holder.getView(R.id.txt_bank_card_pay);
        final OrdersOnlineInfo.PayType payType = item.getPayType();
        final EPayMode payMode = item.getPayMode();
        // Each box is checked when the item's PayType reports that the current pay mode is that
        // method.
        txtWxPay.setChecked(payType.isWeixinPay(payMode));
        txtAliPay.setChecked(payType.isAliPay(payMode));
        txtBankCardPay.setChecked(payType.isBankCard(payMode));

        // Each payment row stores its mode on the item and redraws all rows, so the boxes are
        // rechecked from the stored mode.
        holder.getView(R.id.tr_wechat_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setPayMode(EPayMode.WECHAT);
                notifyDataSetChanged();
            }
        });
        holder.getView(R.id.tr_ali_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setPayMode(EPayMode.ALI);
                notifyDataSetChanged();
            }
        });
        holder.getView(R.id.tr_bank_card_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setPayMode(EPayMode.CARD);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Loads the image and shows the title and the PriceSpannBuildUtil price per unit. Tapping the
     * product block opens the product detail page by id.
     */
    private void setupProdeuctInfo(BaseViewHolder holder, OrdersOnlineInfo item) {
        //步骤一：商品信息
        final OrdersOnlineInfo.ProductInfoEntity productInfo = item.getProductInfo();
        ImageView imgGoodsImg = holder.getView(R.id.img_goods_img);
        ImageLoder.getInstance().loadImage(imgGoodsImg, productInfo.getImage(), ImageOptionsFactory.getImageImageOptions());
        holder.setText(R.id.txt_title, productInfo.getTitle());
        holder.setText(R.id.txt_price, PriceSpannBuildUtil.create(mContext, productInfo.getPrice() + "/" + productInfo.getUnitName(), new SpanUtils(), true));
        holder.getView(R.id.group_product_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterHome.productDetail(productInfo.getId());
            }
        });
    }

    public interface OnUpdateNumListener {
        void onUpdateNum();
    }

    /**
     * Reads the order at position 0 without a null check, so the item must already be in the
     * adapter.
     */
    public AddressInfo getAddressInfo() {
        return getItem(0).getAndroidAddress();
    }

    @NotNull
    public EPayMode getPayMode() {
        return getItem(0).getPayMode();
    }

    /**
     * Swaps the first item's address and redraws, so setupBuyInfo switches to the address row with
     * the new text.
     */
    public void updateAddress(@NotNull AddressInfo address) {
        getItem(0).setAndroidAddress(address);
        notifyDataSetChanged();
    }
}
