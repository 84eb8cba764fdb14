/*
 * Binds an online order confirmation row from an OrdersOnlineInfo: a product block, a quantity
 * stepper, and a buy block with unit price, deposit, delivery, address and payment choice. convert
 * runs the three setup steps on each bind. Click handlers change the bound item directly
 * (quantity, pay mode), then call notifyDataSetChanged so convert redraws from the changed item.
 * The public getters and updateAddress read and write only getItem(0), so the screen is expected
 * to hold the order as the first item. A registered OnUpdateNumListener is called after each
 * quantity change, once the item already holds the new count.
 */
package com.bradatra.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseViewHolder;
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

public class OrdersOnlineAdapter extends BaseAdapter<OrdersOnlineInfo, BaseViewHolder> {

    /**
     * Optional callback run by updateNums after the new quantity is stored; while null, nothing is
     * told.
     */
    private OnUpdateNumListener mOnUpdateNumListener;

    public OrdersOnlineAdapter(Context context, int layoutResId) {
        super(layoutResId);
    }

    public void setOnUpdateNumListener(OnUpdateNumListener onUpdateNumListener) {
        mOnUpdateNumListener = onUpdateNumListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, OrdersOnlineInfo item) {
        // The row height is reset to wrap its content on every bind, so a recycled item view is
        // sized by the current content.
        holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //商品数量改变监听
        setupUpdateNumListener(holder, item);
        //商品信息
        setupProdeuctInfo(holder, item);
        //购买信息
        setupBuyInfo(holder, item);


    }

    /**
     * Fills the buy section. The unit price appends the price and then "/unit", and SpanUtils
     * applies the gray span to the last appended piece only. For price 12.50 and unit kg the row
     * reads 12.50/kg with only /kg gray. The deposit row is hidden unless the rate is above zero.
     */
    private void setupBuyInfo(BaseViewHolder holder, final OrdersOnlineInfo item) {
        //步骤二：购买信息
        final OrdersOnlineInfo.BuyInfoEntity buyInfo = item.getBuyInfo();
        //价格（元/kg）
        holder.setText(R.id.txt_row_price, new SpanUtils()
                .append(buyInfo.getPrice())
                .append("/" + buyInfo.getUnitName())
                .setSpans(new ForegroundColorSpan(Color.parseColor("#686868")))
                .create());
        //保证金
        holder.getView(R.id.tr_earnest).setVisibility(buyInfo.getEarnestMoneyRate() > 0 ? View.VISIBLE : View.GONE);
        // The text is set even while the row is hidden; a rate of 20 shows as 20%.
        holder.setText(R.id.txt_earnest, buyInfo.getEarnestMoneyRate() + "%");
        //配送方式
        holder.setText(R.id.txt_delivery_type, buyInfo.getExpressName());
        //收货地址
        View rowNoAddress = holder.getView(R.id.tr_no_address);
        View rowHaveAddress = holder.getView(R.id.tr_address);
        View txtIsDefaultAddress = holder.getView(R.id.txt_is_default);
        boolean isHaveAddress = item.isHaveAddress();
        // Exactly one of the two address rows is visible, chosen by isHaveAddress.
        rowNoAddress.setVisibility(isHaveAddress ? View.GONE : View.VISIBLE);
        rowHaveAddress.setVisibility(isHaveAddress ? View.VISIBLE : View.GONE);
        // The badge is cleared first because the holder may be recycled from a row that showed it;
        // it is turned back on only for a default address.
        txtIsDefaultAddress.setVisibility(View.GONE);
        final AddressInfo address = item.getAndroidAddress();
        // The short-circuit keeps getIsDefault from being called when there is no address.
        if (isHaveAddress && address.getIsDefault()) {
            txtIsDefaultAddress.setVisibility(View.VISIBLE);
        }
        // The prompt is built on every bind; only its second piece, the tap-here-to-add text, gets
        // the blue span.
        holder.setText(R.id.txt_no_address_msg, new SpanUtils()
                .append("你还未任何收货地址,点击")
                .append("这里添加")
                .setSpans(new ForegroundColorSpan(Color.parseColor("#547FF0")))
                .create());
        if (isHaveAddress) {
            AddressInfo orderAddress = item.getAndroidAddress();
            // Name and masked phone are joined by two tabs; the detail and the getPca text fill
            // their own lines.
            holder.setText(R.id.txt_user_des, orderAddress.getRealname() + "\t\t" + orderAddress.getPhoneReplaceMiddle());
            holder.setText(R.id.txt_address, orderAddress.getDetail());
            holder.setText(R.id.txt_city, orderAddress.getPca());
        }
        // Both address rows open the same address page with the argument 1, whether an address
        // exists or not.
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
        // Each box is checked by asking the item's PayType whether the current pay mode matches
        // that method, so after each bind the checks mirror getPayMode.
        txtWxPay.setChecked(payType.isWeixinPay(payMode));
        txtAliPay.setChecked(payType.isAliPay(payMode));
        txtBankCardPay.setChecked(payType.isBankCard(payMode));

        // Choosing a payment row stores the mode on the item and redraws every row, which rechecks
        // all three boxes from the new mode rather than toggling one by hand.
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
     * Shows the image, the title and the price per unit formatted by PriceSpannBuildUtil. Tapping
     * the product block opens the product detail page by product id.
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

    /**
     * Shows the stored quantity string and wires minus and plus to updateNums; holder and item are
     * final so the click listeners can capture them.
     */
    private void setupUpdateNumListener(final BaseViewHolder holder, final OrdersOnlineInfo item) {
        ((TextView) holder.getView(R.id.txt_num)).setText(item.getProductSelectedNum());
        holder.getView(R.id.txt_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateNums(holder, item, false);
            }
        });
        holder.getView(R.id.txt_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateNums(holder, item, true);
            }
        });
    }

    /**
     * getProductSelectedNum must hold a decimal integer, or parseInt throws. The result is clamped
     * to at least 1: "1" minus gives 0 and is stored as "1", while "3" plus gives "4". The item is
     * updated and redrawn before the listener runs, so the listener can read the new count through
     * getProductNum.
     */
    private void updateNums(BaseViewHolder holder, OrdersOnlineInfo item, boolean isPlus) {
        int num = Integer.parseInt(item.getProductSelectedNum());
        num = isPlus ? (num + 1) : (num - 1);
        item.setProductSelectedNum(num <= 1 ? "1" : "" + num);
        notifyDataSetChanged();
        if (mOnUpdateNumListener != null) {
            mOnUpdateNumListener.onUpdateNum();
        }
    }

    public interface OnUpdateNumListener {
        void onUpdateNum();
    }

    @NotNull
    public String getProductNum() {
        OrdersOnlineInfo item = getItem(0);
        // Falls back to "1" when getItem(0) gives null, the same lowest quantity updateNums
        // allows.
        if (item == null) {
            return "1";
        }
        return item.getProductSelectedNum();
    }

    /**
     * Needs the order item at position 0; the getter reads it without a null check.
     */
    public AddressInfo getAddressInfo() {
        return getItem(0).getAndroidAddress();
    }

    @NotNull
    public EPayMode getPayMode() {
        return getItem(0).getPayMode();
    }

    /**
     * Replaces the first item's address and redraws, so setupBuyInfo switches rows and refreshes
     * the name, phone and address text.
     */
    public void updateAddress(@NotNull AddressInfo address) {
        getItem(0).setAndroidAddress(address);
        notifyDataSetChanged();
    }
}
