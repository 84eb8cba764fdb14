/*
 * Binds order list entries to recycled rows, showing the order number (with inspector details when
 * the entry carries node info), the goods image, title, price, and a status area. convert fills
 * the common fields and calls setupStatus to reset and then set the status views. Afterwards it
 * overwrites the status-time text from node info. setupStatus takes one branch: node status 9
 * shows closed, a completed name with node status 1 shows complete, the after-sales name shows
 * refund, and any other name shows the step progress row with the item's own label.
 */
package com.bradatra.order.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradatra.bradatra.base.utils.ImageOptionsFactory;
import com.bradatra.bradatra.base.utils.PriceSpannBuildUtil;
import com.bradatra.bradatra.base.view.OrderStepCircleView;
import com.bradatra.bradatra.common.image.ImageLoder;
import com.bradatra.bradatra.common.widget.DimensionRatioImageView;
import com.bradatra.order.R;
import com.bradatra.order.entities.EOrderNodeStatus;
import com.bradatra.order.entities.NodeInfo;
import com.bradatra.order.entities.OrderListItemInfo;

import java.util.List;

public class OrderListAdapter extends BaseQuickAdapter<OrderListItemInfo.Item,BaseViewHolder> {

    public OrderListAdapter(int layoutResId, List<OrderListItemInfo.Item> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListItemInfo.Item item) {
        // Only the first row shows the top divider line.
        helper.getView(R.id.view_top_line)
                .setVisibility(helper.getLayoutPosition() == 0 ? View.VISIBLE : View.GONE);
        NodeInfo nodeInfo = item.getNodeInfo();

        // 设置订单编号
        if (nodeInfo != null) {
            // SpanUtils applies setSpans to the piece appended just before it, so only the
            // inspector account is drawn in blue.
            helper.setText(R.id.txt_order_id, new SpanUtils()
                    .append("订单编号：")
                    .append(""+item.getId())
                    .append("\n验货员：")
                    .append(nodeInfo.getInspectorName())
                    .append(nodeInfo.getInspectorAccount())
                    .setSpans(new ForegroundColorSpan(Color.parseColor("#547FF0")))
                    .create());
        } else {
            helper.setText(R.id.txt_order_id, "订单编号："+item.getId());
        }

        // 设置进度
        setupStatus(helper, item);

        // 设置商品图片、标题、描述信息
        DimensionRatioImageView imgGoodsImg = helper.getView(R.id.img_goods_img);
        ImageLoder.getInstance().loadImage(imgGoodsImg, item.getImage(), ImageOptionsFactory.getImageImageOptions());
        helper.setText(R.id.txt_title, item.getTitle());
        TextView txtPrice = helper.getView(R.id.txt_price);
        // For price 12.5 and unit "kg", the text "12.5/kg" is handed to PriceSpannBuildUtil for
        // styling.
        txtPrice.setText(PriceSpannBuildUtil.create(mContext, item.getPrice()+"/"+item.getUnitName()));

        // 设置订单状态
        if (nodeInfo != null) {
            // Runs after setupStatus, so this text replaces whatever the status branches left on
            // txt_take_order_time. Without node info it is cleared.
            helper.setText(R.id.txt_take_order_time,nodeInfo.getNodeStatusInfo());
        } else {
            helper.setText(R.id.txt_take_order_time,"");
        }


    }

    private void setupStatus(BaseViewHolder helper, OrderListItemInfo.Item item) {
        // Every view the branches below touch is first reset to its default look, because a
        // recycled row otherwise keeps the colors, icons and visibility of the order it showed
        // before.
        OrderStepCircleView oscvProgress = helper.getView(R.id.oscv_progress);
        oscvProgress.setVisibility(View.VISIBLE);

        final TextView txtOrderTime = helper.getView(R.id.txt_take_order_time);
        txtOrderTime.setTextColor(Color.parseColor("#575757"));
        txtOrderTime.setCompoundDrawables(null, null, null, null);

        final TextView txtTakeOrder = helper.getView(R.id.txt_order_status);
        txtTakeOrder.setTextColor(Color.parseColor("#fa9330"));
        txtTakeOrder.setCompoundDrawables(null, null, null, null);
        // The progress view gets the item's total and current step, but every branch except the
        // last hides it.
        oscvProgress.setStepCount(item.getScheduleTotal());
        oscvProgress.setCurrStep(item.getSchedule());

        final ImageView ivOrderStatusFlag = helper.getView(R.id.order_status_flag);
        ivOrderStatusFlag.setVisibility(View.GONE);

        final NodeInfo nodeInfo = item.getNodeInfo();
        final View llOrderStatusStep = helper.getView(R.id.ll_order_status_step);
        llOrderStatusStep.setVisibility(View.GONE);
        // Checked before the name, so a closed node overrides any order name, including completed
        // and after-sales.
        if (nodeInfo != null && nodeInfo.getNodeStatus() == 9) {//交易关闭
            oscvProgress.setVisibility(View.GONE);
            helper.setText(R.id.txt_order_status,"交易关闭");
            oscvProgress.setVisibility(View.GONE);
            ivOrderStatusFlag.setVisibility(View.VISIBLE);
            ivOrderStatusFlag.setImageResource(R.drawable.order_img_already_close);
            txtTakeOrder.setTextColor(Color.parseColor("#999999"));
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.order_list_status_close);
            // setCompoundDrawables shows nothing unless bounds are set, so they are set to the
            // drawable's own size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            txtTakeOrder.setCompoundDrawables(drawable, null, null, null);
            return;
        }

        // getName must not be null, since equals is called on it.
        if (item.getName().equals(EOrderNodeStatus.WANGCHENG.getStatus())) {//wancheng
            oscvProgress.setVisibility(View.GONE);
            // A completed order without node info shows only its display name, with no flag image.
            if (nodeInfo == null) {
                helper.setText(R.id.txt_order_status,item.getCname());
                return;
            }

            // Node status 1 on a completed order marks it finished. Any other node status falls
            // through to the plain display name with the progress view hidden.
            if (item.getName().equals(EOrderNodeStatus.WANGCHENG.getStatus())&&nodeInfo.getNodeStatus()==1) {
                helper.setText(R.id.txt_order_status,"交易完成");
                ivOrderStatusFlag.setVisibility(View.VISIBLE);
                oscvProgress.setVisibility(View.GONE);
                ivOrderStatusFlag.setImageResource(R.drawable.order_img_already_complete);
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.order_list_status_complete);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                txtTakeOrder.setCompoundDrawables(drawable, null, null, null);
                return;
            }
            helper.setText(R.id.txt_order_status,item.getCname());
        } else if (item.getName().equals(EOrderNodeStatus.SHOUHOU.getStatus())) { // shouhou
            helper.setText(R.id.txt_order_status,"退款/售后");
            ivOrderStatusFlag.setImageResource(R.drawable.order_img_already_refund);
            ivOrderStatusFlag.setVisibility(View.VISIBLE);
            oscvProgress.setVisibility(View.GONE);
            txtTakeOrder.setTextColor(Color.parseColor("#ff0505"));
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.order_list_status_refund);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // The same drawable is set on both the status text and the time text, and both texts
            // turn red.
            txtTakeOrder.setCompoundDrawables(drawable, null, null, null);
            txtOrderTime.setTextColor(Color.parseColor("#ff0505"));
            txtOrderTime.setCompoundDrawables(drawable, null, null, null);
        } else {
            // Only in-progress orders show the step row and keep the progress view visible.
            llOrderStatusStep.setVisibility(View.VISIBLE);
            helper.setText(R.id.txt_order_status,item.getCname());
        }
    }
}
