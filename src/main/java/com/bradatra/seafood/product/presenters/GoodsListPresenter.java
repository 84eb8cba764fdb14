/*
 * Loads pages of the product list, filtered by the status type the view reports at call time, for
 * a refreshable list. getLastId from AbsRefreshPresenter is sent as the paging argument. Each
 * response is stored with setBeanWapper before isMore() is read, and loadData routes the page to
 * the refresh or load-more callback.
 */
package com.bradatra.seafood.product.presenters;

import com.bradatra.bradatra.base.AbsRefreshPresenter;
import com.bradatra.bradatra.base.helper.RxHelper;
import com.bradatra.bradatra.base.http.CommonSubscriber;
import com.bradatra.seafood.product.api.ApiClient;
import com.bradatra.seafood.product.contracts.GoodsListContract;
import com.bradatra.seafood.product.entities.GoodsListItem;
import com.lib.beans.BeanWapper;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

/**
 * 商品列表
 */
public class GoodsListPresenter extends AbsRefreshPresenter<GoodsListContract.View> implements GoodsListContract.Presenter {

    public GoodsListPresenter(GoodsListContract.View view) throws Exception {
        super(view);
    }

    @Override
    public boolean isShowProgressDialog() {
        return false;
    }

    @Override
    protected void loadData(final boolean isRefresh) {
        // Sets the inherited flag to false on every load, in line with isShowProgressDialog()
        // returning false.
        isShowProgressDialog = false;
        ApiClient.getApiService()
                .getGoodsList(getLastId(), mView.getGoodsSatusV().getType())
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<GoodsListItem>>(mView) {
                    @Override
                    public void onNext(BeanWapper<GoodsListItem> beanWapper) {
                        GoodsListItem goodsListItem = beanWapper.getLocalData();
                        // Must run before isMore() below, which is read from the base presenter
                        // after this page is stored.
                        setBeanWapper(goodsListItem);
                        List<GoodsListItem.Item> items = goodsListItem.getList();
                        // When isRefresh is true the items go to onRefreshSuccessed; otherwise
                        // they go to onLoadMoreSuccessed.
                        if (isRefresh) {
                            mView.onRefreshSuccessed(items, isMore());
                        } else {
                            mView.onLoadMoreSuccessed(items, isMore());
                        }
                    }
                });
    }
}
