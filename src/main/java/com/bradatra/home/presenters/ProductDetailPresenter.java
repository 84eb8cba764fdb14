/*
 * Shows a product's detail and sends a collection request for it. loadDetail fetches the detail
 * quietly and passes it straight to the view. productCollection drops taps that come within one
 * second of the last accepted one. On success it posts a ProductCollectionEvent on the shared bus
 * before telling the view.
 */
package com.bradatra.home.presenters;

import com.bradatra.bradatra.base.AbsPresenter;
import com.bradatra.bradatra.base.event.ProductCollectionEvent;
import com.bradatra.bradatra.base.helper.RxHelper;
import com.bradatra.bradatra.base.http.CommonSubscriber;
import com.bradatra.bradatra.common.event.BusProvider;
import com.bradatra.home.api.ApiClient;
import com.bradatra.home.contracts.ProductDetailContract;
import com.bradatra.home.entites.ProductDetailInfo;
import com.lib.beans.BeanWapper;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class ProductDetailPresenter extends AbsPresenter<ProductDetailContract.View> implements ProductDetailContract.Presenter {

    // 防多次点击
    private long collectionStartTime = 0;

    public ProductDetailPresenter(ProductDetailContract.View view) throws Exception {
        super(view);
    }

    @Override
    public void loadDetail(int productId) {
        // Detail loads without the progress flag; productCollection turns it on.
        isShowProgressDialog = false;
        ApiClient.getApiService().loadProductDetail(productId)
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<ProductDetailInfo>>(mView) {

                    @Override
                    public void onNext(BeanWapper<ProductDetailInfo> beanWapper) {
                        mView.onLoadDetail(beanWapper.getLocalData());
                    }
                });
    }

    @Override
    public void productCollection(int productId) {
        long currentTime = System.currentTimeMillis();
        // Example: the first tap at 5000 ms passes because the start time is still 0. A tap at
        // 5600 (600 ms later) is dropped, and one at 6000 (1000 ms later) passes. The time is
        // recorded when the tap is accepted, whether or not the request then succeeds.
        if (collectionStartTime > 0 && (currentTime - collectionStartTime) < 1000) {
            return;
        }

        collectionStartTime = currentTime;
        isShowProgressDialog = true;
        ApiClient.getApiService().productCollection(productId)
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<com.bradatra.bradatra.common.entities.Void>>(mView) {
                    @Override
                    public void onNext(BeanWapper<com.bradatra.bradatra.common.entities.Void> beanWapper) {
                        // The bus event goes out first, so subscribers elsewhere learn of the
                        // change even if the view's callback does nothing.
                        BusProvider.getInstance().post(new ProductCollectionEvent());
                        mView.onCollectSuccessed();
                    }
                });
    }
}
