/*
 * Submits a negotiation for an order node. It requires a non-empty remark, reads earnest money and
 * payment money from the view, and sends them with the order id and node name through the
 * five-argument flowConsult. On success it shows a toast, finishes the activity and posts the
 * returned details on the bus. Failures are left to CommonSubscriber.
 */
package com.bradatra.bradatra.order.presenters;

import android.app.Activity;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.bradatra.bradatra.base.AbsPresenter;
import com.bradatra.bradatra.base.helper.RxHelper;
import com.bradatra.bradatra.base.http.CommonSubscriber;
import com.bradatra.bradatra.common.base.ViewManager;
import com.bradatra.bradatra.common.event.BusProvider;
import com.bradatra.bradatra.order.api.ApiClient;
import com.bradatra.bradatra.order.contracts.NegotiateRecordContract;
import com.bradatra.bradatra.order.entites.OrderDetailsInfo;
import com.bradatra.bradatra.order.event.PostBaozhengjinAddEvent;
import com.lib.beans.BeanWapper;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class NegotiateRecordPresenter extends AbsPresenter<NegotiateRecordContract.View>
        implements NegotiateRecordContract.Presenter {

    public NegotiateRecordPresenter(NegotiateRecordContract.View view) throws Exception {
        super(view);
    }

    @Override
    public void negotiate(int id, String node, boolean isShowMoney) {
        String remark = mView.getRemark();
        // An empty or null remark ends the call with a toast before anything else is read or sent.
        if(TextUtils.isEmpty(remark)) {
            ToastUtils.showShort("请填写备注");
            return;
        }
        // Both amounts are read only after the remark passes. They are not checked, so empty
        // strings reach the server as they are.
        String earnestMoney = mView.getEarnestMoney();
        String paymentMoney = mView.getPaymentMoney();
        // Arguments go in the order remark, earnestMoney, paymentMoney. The stream ends when the
        // activity is destroyed.
        ApiClient.getApiService().flowConsult(id, node, remark, earnestMoney, paymentMoney)
                .compose(RxHelper.<BeanWapper<OrderDetailsInfo>>main())
                .compose(RxHelper.<BeanWapper<OrderDetailsInfo>>handleResult())
                .compose(this.<BeanWapper<OrderDetailsInfo>>getActivityLifecycleProvider().<BeanWapper<OrderDetailsInfo>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<OrderDetailsInfo>>(mView) {
                    @Override
                    public void onNext(BeanWapper<OrderDetailsInfo> beanWapper) {
                        ToastUtils.showShort("提交成功");
                        OrderDetailsInfo orderDetailsInfo = beanWapper.getLocalData();
                        // The Activity cast requires the view's context to be an Activity. The
                        // activity is finished first, then the returned details, possibly null,
                        // are posted for other screens to refresh.
                        ViewManager.getInstance().finishActivity((Activity) mContext);
                        BusProvider.getInstance().post(new PostBaozhengjinAddEvent(orderDetailsInfo));
                    }
                });
    }
}
