/*
 * Binds order rows for a list whose status comes from the item's name and pay status rather than
 * from node info. convert fills the order number, image, title and price, then setNodeStatus
 * clears the status text, icon and flag image and sets them again. Items named fuhuokuan with pay
 * status 2 or 3 are renamed to wancheng on the item itself before display, so they show as closed
 * or completed. setNodeStatus is protected so that subclasses can change how the status area is
 * drawn.
 */
package com.bradatra.order.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bradatra.bradatra.base.utils.ImageOptionsFactory;
import com.bradatra.bradatra.base.utils.PriceSpannBuildUtil;
import com.bradatra.bradatra.common.base.BaseAdapter;
import com.bradatra.bradatra.common.image.ImageLoder;
import com.bradatra.bradatra.common.widget.DimensionRatioImageView;
import com.bradatra.order.R;
import com.bradatra.order.entities.OrderListItemInfo;

public class OrderListAllAdapter extends BaseAdapter<OrderListItemInfo.Item,BaseViewHolder> {

    public OrderListAllAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListItemInfo.Item item) {
        // Only the first row shows the top divider line.
        helper.getView(R.id.view_top_line)
                .setVisibility(helper.getLayoutPosition() == 0 ? View.VISIBLE : View.GONE);

        // 设置订单编号
        helper.setText(R.id.txt_order_id, "订单编号："+item.getId());

        // 设置商品图片、标题、描述信息
        DimensionRatioImageView imgGoodsImg = helper.getView(R.id.img_goods_img);
        ImageLoder.getInstance().loadImage(imgGoodsImg, item.getImage(), ImageOptionsFactory.getImageImageOptions());
        helper.setText(R.id.txt_title, item.getTitle());
        TextView txtPrice = helper.getView(R.id.txt_price);
        // Uses the same price format as the other order list: price and unit joined by a slash,
        // then styled.
        txtPrice.setText(PriceSpannBuildUtil.create(mContext, item.getPrice()+"/"+item.getUnitName()));

        // 设置订单状态
        setNodeStatus(helper, item);

    }

    protected void setNodeStatus(BaseViewHolder helper, OrderListItemInfo.Item item) {
        TextView txtOrderStatus = helper.getView(R.id.txt_take_order_time);
        ImageView ivOrderStatusFlag = helper.getView(R.id.order_status_flag2);
        txtOrderStatus.setCompoundDrawables(null,null,null,null);
        // A recycled row keeps the last order's status and flag unless they are cleared too.
        txtOrderStatus.setText("");
        ivOrderStatusFlag.setImageResource(0);
        // 付货款且已支付状态确定时, 按完成处理
        if (item.getName().equals("fuhuokuan")) {
            if (item.getPayStatus() == 2) {
                item.setName("wancheng");
                item.setPayStatus(2);
            } else if (item.getPayStatus() == 3) {
                item.setName("wancheng");
                item.setPayStatus(3);
            }
        }
        // Pay status 2 picks the closed icon and text, and 3 picks the complete ones. Any other
        // pay status on a completed order leaves the status area blank, as cleared above.
        if (item.getName().equals("wancheng")) {
            int resIcon = 0;
            int resStatus = 0;
            if (item.getPayStatus() == 2) {
                resIcon = R.drawable.order_list_status_close;
                resStatus = R.drawable.order_img_already_close;
            } else if (item.getPayStatus() == 3){
                resIcon = R.drawable.ic_item_order_list_complate;
                resStatus = R.drawable.order_img_already_complete;
            }
            if (resIcon != 0) {
                Drawable drawable = mContext.getResources().getDrawable(resIcon);
                // Bounds are needed for setCompoundDrawables to show the icon at its own size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                txtOrderStatus.setCompoundDrawables(drawable,null,null,null);
                ivOrderStatusFlag.setImageResource(resStatus);
                txtOrderStatus.setText(item.getPayStatus() == 2 ? "交易已关闭" : "交易完成");
            }
        } else if (item.getName().equals("fuhuokuan")) {
            // Reached only for fuhuokuan items whose pay status is neither 2 nor 3, which are
            // shown as awaiting payment.
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_item_order_list_deal_pay);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            txtOrderStatus.setCompoundDrawables(drawable,null,null,null);
            txtOrderStatus.setText("待支付");
            ivOrderStatusFlag.setImageResource(R.drawable.ic_item_order_img_deal_pay);
        } else {
            // Repeats the reset done at the start, leaving any other status with an empty status
            // area.
            ivOrderStatusFlag.setImageResource(0);
            txtOrderStatus.setText("");
            txtOrderStatus.setCompoundDrawables(null,null,null,null);
        }
    }


}
