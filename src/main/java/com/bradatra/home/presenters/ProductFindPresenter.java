/*
 * Submits a request to find goods, built from the view's form fields. Only the product name is
 * required; a missing name shows a toast and sends nothing. On success it shows a toast and closes
 * the current Activity through ViewManager.
 */
package com.bradatra.home.presenters;

import android.app.Activity;
import android.text.TextUtils;

import com.bradatra.bradatra.base.AbsPresenter;
import com.bradatra.bradatra.base.helper.RxHelper;
import com.bradatra.bradatra.base.http.CommonSubscriber;
import com.bradatra.bradatra.common.base.ViewManager;
import com.bradatra.bradatra.common.utils.ToastUtil;
import com.bradatra.home.api.ApiClient;
import com.bradatra.home.contracts.ProductFindContract;
import com.lib.beans.BeanWapper;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * 找商品
 */

public class ProductFindPresenter extends AbsPresenter<ProductFindContract.View> implements ProductFindContract.Presenter {
    public ProductFindPresenter(ProductFindContract.View view) throws Exception {
        super(view);
    }

    @Override
    public void submit() {


        String productName = mView.getProductName();

        // TextUtils.isEmpty treats both null and a zero-length name as missing. The other fields
        // are sent as the view returns them, empty or not.
        if(TextUtils.isEmpty(productName)){
            ToastUtil.showShort("请输入您需要的产品");
            return;
        }

        String productModel = mView.getProduceNorm();
        String productNumber = mView.getNeedNumber();
        String productPrice = mView.getExpectPrice();
        String remark = mView.getNote();

        // Arguments go as name, model, price, number, remark, which is not the order they are read
        // above; keep the call's order when editing either part.
        ApiClient.getApiService().setFindingGoodsV2(productName,productModel,productPrice,productNumber,remark)
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<com.bradatra.bradatra.common.entities.Void>>(mView) {

                    @Override
                    public void onNext(BeanWapper<com.bradatra.bradatra.common.entities.Void> beanWapper) {
                        ToastUtil.showShort("提交成功");
                        // mContext must be an Activity for this cast to succeed.
                        ViewManager.getInstance().finishActivity((Activity) mContext);
                    }
                });

    }
}
