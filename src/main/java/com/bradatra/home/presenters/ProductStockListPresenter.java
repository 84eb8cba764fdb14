/*
 * Pages through one product's stock list for a refreshable view. AbsRefreshPresenter calls
 * loadData with isRefresh, and the request combines the getLastId cursor with the view's product
 * id. The response is stored with setBeanWapper, and its list goes to the refresh or load-more
 * callback together with isMore(). The progress dialog is switched off for every request of this
 * presenter.
 */
package com.bradatra.home.presenters;

import com.bradatra.bradatra.base.AbsRefreshPresenter;
import com.bradatra.bradatra.base.helper.RxHelper;
import com.bradatra.bradatra.base.http.CommonSubscriber;
import com.bradatra.home.api.ApiClient;
import com.bradatra.home.contracts.ProductStockListContract;
import com.bradatra.home.entites.ProductStockListInfo;
import com.bradatra.home.entites.StockInfo;
import com.lib.beans.BeanWapper;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

public class ProductStockListPresenter extends AbsRefreshPresenter<ProductStockListContract.View> implements ProductStockListContract.Presenter {
    public ProductStockListPresenter(ProductStockListContract.View view) throws Exception {
        super(view);
    }

    @Override
    protected void loadData(final boolean isRefresh) {
        // getLastId is passed as returned here, while the search presenter narrows it to int.
        ApiClient.getApiService().getProductStockListV1(getLastId(), mView.getProductId())
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<ProductStockListInfo>>(mView) {

                    @Override
                    public void onNext(BeanWapper<ProductStockListInfo> beanWapper) {
                        ProductStockListInfo info = beanWapper.getLocalData();
                        // Stored before isMore() is read, so both callbacks get the paging state
                        // from this page.
                        setBeanWapper(info);
                        List<StockInfo> list = info.getList();
                        if (isRefresh) {
                            mView.onRefreshSuccessed(list, isMore());
                        } else {
                            mView.onLoadMoreSuccessed(list, isMore());
                        }

                    }
                });
    }

    /**
     * Fixed at false, so neither a refresh nor a load-more of this list shows the progress dialog.
     */
    @Override
    public boolean isShowProgressDialog() {
        return false;
    }
}
