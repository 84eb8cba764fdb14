/*
 * Connects the order list screen to its refreshable presenter. The view supplies the tab that
 * filters the request and receives each page, with a flag saying whether more pages exist.
 */
package com.bradatra.order.contracts;

import com.bradatra.bradatra.common.contract.IPresenter;
import com.bradatra.bradatra.common.contract.IRefreshPresenter;
import com.bradatra.bradatra.common.contract.IView;
import com.bradatra.order.entities.OrderListItemInfo;
import com.bradatra.order.enums.EOrderTabType;

import java.util.List;

public interface OrderListContract {

    interface View extends IView<Presenter> {
        EOrderTabType getOrderTabType();
        /**
         * The results go to one of two callbacks, so the view can tell a reset list from an
         * appended page.
         */
        void onLoadMoreSuccessed(List<OrderListItemInfo.Item> result, boolean more);

        void onRefreshSuccessed(List<OrderListItemInfo.Item> result, boolean more);
    }

    interface Presenter extends IPresenter, IRefreshPresenter {

    }

}
