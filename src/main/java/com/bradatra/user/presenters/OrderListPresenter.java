/*
 * Connects the order-list view contract to the shared paging base, AbsRefreshPresenter, and
 * overrides its loadData hook that takes a refresh flag.
 */
package com.bradatra.user.presenters;

import com.bradatra.bradatra.base.AbsRefreshPresenter;
import com.bradatra.user.contracts.OrderListContract;

public class OrderListPresenter extends AbsRefreshPresenter<OrderListContract.View> implements OrderListContract.Presenter {
    public OrderListPresenter(OrderListContract.View view) throws Exception {
        super(view);
    }

    @Override
    protected void loadData(boolean isRefresh) {
    }
}
