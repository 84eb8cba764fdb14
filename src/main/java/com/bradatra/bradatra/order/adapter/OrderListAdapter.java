/*
 * Binds each order list item to a recycled row view. convert fills in the order number and
 * account, the goods image, the title, the price and the creation time. It then calls setupStatus,
 * which first puts the status views back to their defaults and then picks one of four looks for
 * the status: closed, completed, refund/after-sales, or the item's own status text with the step
 * progress shown.
 */
package com.bradatra.bradatra.order.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradatra.bradatra.base.utils.ImageOptionsFactory;
import com.bradatra.bradatra.base.utils.PriceSpannBuildUtil;
import com.bradatra.bradatra.base.view.OrderStepCircleView;
import com.bradatra.bradatra.common.image.ImageLoder;
import com.bradatra.bradatra.common.widget.DimensionRatioImageView;
import com.bradatra.bradatra.order.R;
import com.bradatra.bradatra.order.entites.NodeInfo;
import com.bradatra.bradatra.order.entites.OrderListItemInfo;
import com.bradatra.bradatra.order.enums.EOrderNodeStatus;

import java.util.List;

public class OrderListAdapter extends BaseQuickAdapter<OrderListItemInfo.Item, BaseViewHolder> {


    /**
     * Passes the row layout and the item list to the base adapter, which inflates rows and calls
     * convert for each bound position.
     */
    public OrderListAdapter(int layoutResId, List<OrderListItemInfo.Item> data) {
        super(layoutResId, data);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, OrderListItemInfo.Item item) {
        // Only the row at layout position 0 shows the top line. Other rows set it to GONE
        // explicitly, because a recycled holder may still have it visible from an earlier row.
        helper.getView(R.id.view_top_line).setVisibility(helper.getLayoutPosition() == 0 ? View.VISIBLE : View.GONE);
        // The order number and customer account go into one TextView as two lines, joined by a
        // newline.
        helper.setText(R.id.txt_order_id, "订单编号：" + item.getId() + "\n客户帐号：" + item.getAccount());
        setupStatus(helper, item);
        DimensionRatioImageView imgGoodsImg = helper.getView(R.id.img_goods_img);
        ImageLoder.getInstance().loadImage(imgGoodsImg, item.getImage(), ImageOptionsFactory.getImageImageOptions());
        helper.setText(R.id.txt_title, item.getTitle());
        TextView contentTv = helper.getView(R.id.txt_price);
        // The price and unit are joined as text, for example 12.5 and kg give "12.5/kg", and
        // PriceSpannBuildUtil turns that into the styled text shown.
        contentTv.setText(PriceSpannBuildUtil.create(mContext, item.getPrice() + "/" + item.getUnitName()));
        helper.setText(R.id.txt_take_order_time, "下单时间：" + item.getCreatedAt());
    }

    /**
     * Recycled holders keep the previous row's status look, so the color, drawable, step view and
     * flag are reset before any branch runs. The branches are checked in order, so a closed node
     * (status 9) wins even when the name matches completion.
     */
    private void setupStatus(BaseViewHolder helper, OrderListItemInfo.Item item) {
        OrderStepCircleView stepSv = helper.getView(R.id.oscv_progress);
        stepSv.setVisibility(View.VISIBLE);
        TextView statusTv = helper.getView(R.id.txt_order_status);
        statusTv.setTextColor(Color.parseColor("#fa9330"));
        statusTv.setCompoundDrawables(null, null, null, null);
        // The progress view draws scheduleTotal steps with schedule as the current one; only the
        // final else branch leaves it visible.
        stepSv.setStepCount(item.getScheduleTotal());
        stepSv.setCurrStep(item.getSchedule());
        ImageView flagIv = helper.getView(R.id.order_status_flag);
        flagIv.setVisibility(View.GONE);
        NodeInfo nodeInfo = item.getNodeInfo();
        // node status 9: the order was closed
        if (nodeInfo != null && nodeInfo.getNodeStatus() == 9) {
            stepSv.setVisibility(View.GONE);
            helper.setText(R.id.txt_order_status, "交易关闭");
            stepSv.setVisibility(View.GONE);
            flagIv.setVisibility(View.VISIBLE);
            flagIv.setImageResource(R.drawable.order_img_already_close);
            statusTv.setTextColor(Color.parseColor("#999999"));
            Drawable drawableLeft = mContext.getResources().getDrawable(R.drawable.order_list_status_close);
            // setCompoundDrawables draws a drawable within its own bounds, so they are set here to
            // its intrinsic size.
            drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
            statusTv.setCompoundDrawables(drawableLeft, null, null, null);
        } else if (item.getName().equals(EOrderNodeStatus.WANGCHENG.getStatus())) {
            stepSv.setVisibility(View.GONE);
            // A completed name without node info shows cname and returns early, with no flag and
            // no left drawable.
            if (nodeInfo == null) {
                helper.setText(R.id.txt_order_status, item.getCname());
                return;
            }
            // node status 1 in the final step: the order is complete
            if (!item.getName().equals(EOrderNodeStatus.WANGCHENG.getStatus()) || nodeInfo.getNodeStatus() != 1) {
                helper.setText(R.id.txt_order_status, item.getCname());
            } else {
                helper.setText(R.id.txt_order_status, "交易完成");
                flagIv.setVisibility(View.VISIBLE);
                stepSv.setVisibility(View.GONE);
                flagIv.setImageResource(R.drawable.order_img_already_complete);
                Drawable drawableLeft = mContext.getResources().getDrawable(R.drawable.order_list_status_complete);
                drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
                statusTv.setCompoundDrawables(drawableLeft, null, null, null);
            }
        } else if (item.getName().equals(EOrderNodeStatus.SHOUHOU.getStatus())) {
            // The refund branch does not read node info; it sets red text, the refund flag and
            // drawable, and hides the steps.
            helper.setText(R.id.txt_order_status, "退款/售后");
            flagIv.setImageResource(R.drawable.order_img_already_refund);
            flagIv.setVisibility(View.VISIBLE);
            stepSv.setVisibility(View.GONE);
            statusTv.setTextColor(Color.parseColor("#ff0505"));
            Drawable drawableLeft = mContext.getResources().getDrawable(R.drawable.order_list_status_refund);
            drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
            statusTv.setCompoundDrawables(drawableLeft, null, null, null);
        } else {
            helper.setText(R.id.txt_order_status, item.getCname());
        }
    }

}
