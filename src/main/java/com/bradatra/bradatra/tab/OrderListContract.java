/*
 * Pairs the order list screen with its presenter. The view reports which order tab to load and
 * receives each page either as a refresh or as an appended page, along with a flag for whether
 * more pages remain.
 */
package com.bradatra.bradatra.tab;

import com.bradatra.bradatra.common.contract.IPresenter;
import com.bradatra.bradatra.common.contract.IRefreshPresenter;
import com.bradatra.bradatra.common.contract.IView;
import com.bradatra.bradatra.order.entites.OrderListItemInfo;
import com.bradatra.bradatra.order.enums.EOrderTabType;

import java.util.List;

public interface OrderListContract {
    interface View extends IView<Presenter> {

        EOrderTabType getOrderTabType();

        void onRefreshSuccessed(List<OrderListItemInfo.Item> data, boolean hasMore);
        void onLoadMoreSuccessed(List<OrderListItemInfo.Item> data, boolean hasMore);
    }


    interface Presenter extends IRefreshPresenter,IPresenter {

    }

}
