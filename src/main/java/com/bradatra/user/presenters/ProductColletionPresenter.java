/*
 * Pages through the user's product collection with the base class's last-id cursor. It hands each
 * response to the base through setBeanWapper and sends the page's items to the view as a refresh
 * or a load-more.
 */
package com.bradatra.user.presenters;

import com.bradatra.bradatra.base.AbsRefreshPresenter;
import com.bradatra.bradatra.base.helper.RxHelper;
import com.bradatra.bradatra.base.http.CommonSubscriber;
import com.bradatra.user.api.ApiClient;
import com.bradatra.user.contracts.ProductColletionContract;
import com.bradatra.user.entities.ProductInfo;
import com.lib.beans.BeanWapper;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

public class ProductColletionPresenter extends AbsRefreshPresenter<ProductColletionContract.View> implements ProductColletionContract.Presenter {

    public ProductColletionPresenter(ProductColletionContract.View view) throws Exception {
        super(view);
    }

    @Override
    protected void loadData(final boolean isRefresh) {
        // The cursor is cast to int for this endpoint, while BudgetManagerPresenter passes
        // getLastId() unchanged.
        ApiClient.getApiService().getMyProductCollectionList((int) getLastId()).
                compose(RxHelper.main()).
                compose(RxHelper.handleResult()).
                compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY)).
                subscribeWith(new CommonSubscriber<BeanWapper<ProductInfo>>(mView) {
                    @Override
                    public void onNext(BeanWapper<ProductInfo> productInfoBeanWapper) {
                        ProductInfo productInfo = productInfoBeanWapper.getLocalData();

                        // Here the whole response goes to setBeanWapper, before isMore() is read
                        // for the callbacks below.
                        setBeanWapper(productInfo);

                        List<ProductInfo.Item> list = productInfo.getList();

                        if (isRefresh) {
                            mView.onRefreshSuccessed(list, isMore());
                        } else {
                            mView.onLoadMoreSuccessed(list, isMore());
                        }
                    }
                });
    }

    /**
     * Always false, for refresh and load-more alike.
     */
    @Override
    public boolean isShowProgressDialog() {
        return false;
    }
}
