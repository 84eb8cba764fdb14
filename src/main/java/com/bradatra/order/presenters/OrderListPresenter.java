/*
 * Loads pages of orders for one tab. The refresh base class calls loadData, which requests the
 * page after getLastId() for the view's tab type. It hands the returned page to the base class
 * through setBeanWapper and then sends the items to the view's refresh or load-more callback
 * together with isMore().
 */
package com.bradatra.order.presenters;

import com.bradatra.bradatra.base.AbsRefreshPresenter;
import com.bradatra.bradatra.base.helper.RxHelper;
import com.bradatra.bradatra.base.http.CommonSubscriber;
import com.bradatra.order.api.ApiClient;
import com.bradatra.order.contracts.OrderListContract;
import com.bradatra.order.entities.OrderListItemInfo;
import com.lib.beans.BeanWapper;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

public class OrderListPresenter extends AbsRefreshPresenter<OrderListContract.View> implements OrderListContract.Presenter {

    public OrderListPresenter(OrderListContract.View view) throws Exception {
        super(view);
    }

    @Override
    protected void loadData(final boolean isRefresh) {
        ApiClient.getApiService()
                .getOrderList(getLastId(), mView.getOrderTabType().getType())
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(getActivityLifecycleProvider().<BeanWapper<OrderListItemInfo>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<OrderListItemInfo>>(mView) {
                    @Override
                    public void onNext(BeanWapper<OrderListItemInfo> result) {
                        OrderListItemInfo orderListItemInfo = result.getLocalData();
                        // The page is stored before isMore() is read below, so the flag comes from
                        // the base class after it has seen this page.
                        OrderListPresenter.this.setBeanWapper(orderListItemInfo);
                        List<OrderListItemInfo.Item> list = orderListItemInfo.getList();
                        // isRefresh is final so the anonymous subscriber can capture it; it
                        // decides whether the view replaces or appends.
                        if (isRefresh) {
                            mView.onRefreshSuccessed(list, isMore());
                        } else  {
                            mView.onLoadMoreSuccessed(list, isMore());
                        }
                    }
                });

    }

    /**
     * List loads report that no progress dialog is wanted.
     */
    @Override
    public boolean isShowProgressDialog() {
        return false;
    }




}
