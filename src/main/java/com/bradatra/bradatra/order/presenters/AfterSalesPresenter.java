/*
 * Submits an after-sales request for an order. It reads a reason, an earnest money amount and a
 * payment price from the view and sends them with the order id. On success it shows a toast,
 * closes the current activity and posts the returned order details on the bus. The request is
 * bound to the activity lifecycle and stops on destroy. Failures are left to CommonSubscriber,
 * since onNext is its only override here.
 */
package com.bradatra.bradatra.order.presenters;

import android.app.Activity;

import com.blankj.utilcode.util.ToastUtils;
import com.bradatra.bradatra.base.AbsPresenter;
import com.bradatra.bradatra.base.helper.RxHelper;
import com.bradatra.bradatra.base.http.CommonSubscriber;
import com.bradatra.bradatra.common.base.ViewManager;
import com.bradatra.bradatra.common.event.BusProvider;
import com.bradatra.bradatra.order.api.ApiClient;
import com.bradatra.bradatra.order.contracts.AfterSalesContract;
import com.bradatra.bradatra.order.entites.OrderDetailsInfo;
import com.bradatra.bradatra.order.event.PostBaozhengjinAddEvent;
import com.lib.beans.BeanWapper;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class AfterSalesPresenter extends AbsPresenter<AfterSalesContract.View> implements AfterSalesContract.Presenter {


    public AfterSalesPresenter(AfterSalesContract.View view) throws Exception {
        super(view);
    }

    @Override
    public void submit(int id) {
        // No field is checked before sending; all three strings go to flowShouhou exactly as the
        // view returns them, empty ones included.
        String reason = mView.getReason();
        String earnestMoney = mView.getEarnestMoney();
        String paymentPrice = mView.getPaymentPrice();
        ApiClient.getApiService().flowShouhou(id, reason, earnestMoney, paymentPrice)
                .compose(RxHelper.<BeanWapper<OrderDetailsInfo>>main())
                .compose(RxHelper.<BeanWapper<OrderDetailsInfo>>handleResult())
                .compose(this.<BeanWapper<OrderDetailsInfo>>getActivityLifecycleProvider().<BeanWapper<OrderDetailsInfo>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<OrderDetailsInfo>>(mView) {
                    @Override
                    public void onNext(BeanWapper<OrderDetailsInfo> beanWapper) {
                        ToastUtils.showShort("提交成功");
                        OrderDetailsInfo orderDetailsInfo = beanWapper.getLocalData();
                        // mContext is cast to Activity, so the view's context must be an Activity.
                        // Otherwise a ClassCastException is thrown here, before the event below is
                        // posted.
                        ViewManager.getInstance().finishActivity((Activity) mContext);
                        BusProvider.getInstance().post(new PostBaozhengjinAddEvent(orderDetailsInfo));
                    }
                });
    }
}
