/*
 * Fetches one product's details for the details view and toggles a product between online and
 * offline. The toggle calls the endpoint opposite to the current status. On success it shows a
 * toast, posts a GoodsStatusChangeEvent carrying the new status, and then tells the view using the
 * old status it was given.
 */
package com.bradatra.seafood.product.presenters;

import com.blankj.utilcode.util.ToastUtils;
import com.bradatra.bradatra.base.AbsPresenter;
import com.bradatra.bradatra.base.helper.RxHelper;
import com.bradatra.bradatra.base.http.CommonSubscriber;
import com.bradatra.bradatra.common.event.BusProvider;
import com.bradatra.bradatra.goods.emuns.ProductStatus;
import com.bradatra.seafood.product.api.ApiClient;
import com.bradatra.seafood.product.contracts.GoodsDetailsContract;
import com.bradatra.seafood.product.entities.ProductDetailsInfo;
import com.bradatra.seafood.product.event.GoodsStatusChangeEvent;
import com.lib.beans.BeanWapper;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Flowable;

public class GoodsDetailsPresenter extends AbsPresenter<GoodsDetailsContract.View> implements GoodsDetailsContract.Presenter {

    public GoodsDetailsPresenter(GoodsDetailsContract.View view) throws Exception {
        super(view);
    }

    @Override
    public void onOrOffLineGoods(final ProductStatus status, final int goodsId) {
        // Raw Flowable because the endpoint is chosen at runtime. A status other than OFF_LINE or
        // ON_LINE leaves it null, and the method returns without a request.
        Flowable flowable = null;
        if (status == ProductStatus.OFF_LINE) {
            // The argument is the current status, so OFF_LINE calls setGoodsOnline and ON_LINE
            // calls setGoodsOffline. The id is sent as a string.
            flowable = ApiClient.getApiService().setGoodsOnline("" + goodsId);
        } else if (status == ProductStatus.ON_LINE) {
            flowable = ApiClient.getApiService().setGoodsOffline("" + goodsId);
        }
        if (flowable == null) {
            return;
        }
        flowable.compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<com.bradatra.bradatra.common.entities.Void>(mView) {
                    @Override
                    public void onNext(com.bradatra.bradatra.common.entities.Void aVoid) {
                        // Example: a toggle from OFF_LINE succeeds, so the event carries ON_LINE.
                        // Any other status reaching this point is ON_LINE, and the event carries
                        // OFF_LINE.
                        if (status == ProductStatus.OFF_LINE) {
                            ToastUtils.showShort("上架成功");
                            BusProvider.getInstance().post(new GoodsStatusChangeEvent(ProductStatus.ON_LINE, goodsId));
                        } else {
                            ToastUtils.showShort("下架成功");
                            BusProvider.getInstance().post(new GoodsStatusChangeEvent(ProductStatus.OFF_LINE, goodsId));
                        }
                        // Passes the status from before the change, not the new one.
                        mView.updateGoodsStatueSuccessed(status);
                    }
                });

    }

    @Override
    public void getProductDetials(int id) {
        // Bound to DESTROY like the toggle. The result of getLocalData goes to the view unchanged.
        ApiClient.getApiService().getProductDetails(id)
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<ProductDetailsInfo>>(mView) {
                    @Override
                    public void onNext(BeanWapper<ProductDetailsInfo> beanWapper) {
                        mView.onDetailsSuccessed(beanWapper.getLocalData());
                    }
                });
    }
}
