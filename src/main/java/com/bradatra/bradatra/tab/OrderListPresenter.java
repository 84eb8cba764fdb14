/*
 * Loads pages of orders for one tab of the order list. loadData asks the server for the page after
 * getLastId(), for the tab type the view reports. It hands the response to setBeanWapper and then
 * gives the items to the view as a fresh list or an appended page, depending on isRefresh. No
 * progress dialog is shown for these loads.
 */
package com.bradatra.bradatra.tab;

import com.bradatra.bradatra.base.AbsRefreshPresenter;
import com.bradatra.bradatra.base.helper.RxHelper;
import com.bradatra.bradatra.base.http.CommonSubscriber;
import com.bradatra.bradatra.order.api.ApiClient;
import com.bradatra.bradatra.order.entites.OrderListItemInfo;
import com.lib.beans.BeanWapper;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

public class OrderListPresenter extends AbsRefreshPresenter<OrderListContract.View> implements OrderListContract.Presenter {

    public OrderListPresenter(OrderListContract.View view) throws Exception {
        super(view);
    }

    @Override
    protected void loadData(final boolean isRefresh) {
        // The tab type is read from the view on each request, so a single presenter always follows
        // whatever tab its view currently reports.
        ApiClient.getApiService().getOrderList(getLastId() ,  mView.getOrderTabType().getType())
                .compose(RxHelper.<BeanWapper<OrderListItemInfo>>main())
                .compose(RxHelper.<BeanWapper<OrderListItemInfo>>handleResult())
                .compose(this.<BeanWapper<OrderListItemInfo>>getActivityLifecycleProvider().<BeanWapper<OrderListItemInfo>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<OrderListItemInfo>>(mView) {
                    @Override
                    public void onNext(BeanWapper<OrderListItemInfo> wapper) {
                        OrderListItemInfo data = wapper.getLocalData();
                        // Stores the response with the base class before isMore() is read below.
                        setBeanWapper(data);
                        List<OrderListItemInfo.Item> mDataSource = data.getList();
                        // isRefresh is the flag passed into loadData, so the result goes to the
                        // same kind of callback as the request that started it.
                        if (isRefresh) {
                            mView.onRefreshSuccessed(mDataSource, isMore());
                        } else {
                            mView.onLoadMoreSuccessed(mDataSource, isMore());
                        }
                    }
                });
    }

    @Override
    public boolean isShowProgressDialog() {
        return false;
    }
}
