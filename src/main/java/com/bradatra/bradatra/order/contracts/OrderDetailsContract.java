/*
 * Defines the order details screen. The presenter loads or receives an OrderDetailsInfo and pushes
 * its parts to the view: schedule groups and data after every refresh, product and order only
 * after loadDetails. Each action method posts one flow step and, on success, refreshes the
 * schedule from the returned details.
 */
package com.bradatra.bradatra.order.contracts;

import com.bradatra.bradatra.common.contract.IPresenter;
import com.bradatra.bradatra.common.contract.IView;
import com.bradatra.bradatra.order.entites.NodeInfoEntity;
import com.bradatra.bradatra.order.entites.OrderDetailsInfo;
import com.bradatra.bradatra.order.entites.OrderNodesInfo;
import com.bradatra.bradatra.order.entites.ScheduleDataEntity;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public interface OrderDetailsContract {
    interface View extends IView<Presenter> {

        void onScheduleGroupSuccessed(List<OrderNodesInfo> scheduleGroup);

        void onScheduleDataSuccessed(List<ScheduleDataEntity> scheduleData);

        void onOrderInfoSuccessed(OrderDetailsInfo.OrderEntity order);

        void onProductSuccessed(OrderDetailsInfo.ProductEntity product);

        /**
         * Receives the same millisecond value the presenter was given, not the seconds value it
         * sent.
         */
        void updateAppointTimeSuccessed(NodeInfoEntity nodeInfo, long unixTime);
    }

    interface Presenter extends IPresenter {
        /** 设置选中的商品id，验货时需要使用*/
        void setProductId(int productId);

        /**
         * Re-renders details already in hand without making a request.
         */
        void converOrderDetails(OrderDetailsInfo details);

        void loadDetails(int orderId);

        /**
         * time is expected as yyyy-MM-dd HH:mm text; a null or empty time stops before any request.
         */
        void precontractCheckProduct(int id, int nodeId, @Nullable String time, @Nullable String address);

        void commitPay(int id, @Nullable NodeInfoEntity nodeInfo, @Nullable String remark);

        void okCheckProduct(int id, int nodeId, @Nullable String remark);

        /**
         * Call setProductId first, because the product id sent here is read from presenter state.
         */
        void flowYanhuoV1(int id, NodeInfoEntity nodeInfo, String remark);

        void updateAppointTime(int id, @Nullable NodeInfoEntity nodeInfo, long unixTime);

        void flowCommitComission(int id, @Nullable NodeInfoEntity nodeInfo, @Nullable String remark);
    }
}
