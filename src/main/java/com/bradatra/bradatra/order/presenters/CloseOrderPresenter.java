/*
 * Asks the server to close an order node by negotiation. It needs a non-empty remark from the
 * view, sends it with the order id and node name, and on success shows a toast, posts the returned
 * details on the bus and finishes the activity. The request stops when the activity is destroyed,
 * and failures are left to CommonSubscriber.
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
import com.bradatra.bradatra.order.contracts.CloseOrderContract;
import com.bradatra.bradatra.order.entites.OrderDetailsInfo;
import com.bradatra.bradatra.order.event.PostBaozhengjinAddEvent;
import com.lib.beans.BeanWapper;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class CloseOrderPresenter extends AbsPresenter<CloseOrderContract.View> implements CloseOrderContract.Presenter {

    public CloseOrderPresenter(CloseOrderContract.View view) throws Exception {
        super(view);
    }

    @Override
    public void consultClose(int id, String node, boolean isClose) {
        String remark = mView.getRemark();
        // An empty or null remark stops here with a toast, so no request is sent and the screen
        // stays open for the user to fill it in.
        if(TextUtils.isEmpty(remark)) {
            ToastUtils.showShort("请填写备注");
            return;
        }
        ApiClient.getApiService().flowConsultClose(id, node, remark)
                .compose(RxHelper.<BeanWapper<OrderDetailsInfo>>main())
                .compose(RxHelper.<BeanWapper<OrderDetailsInfo>>handleResult())
                .compose(this.<BeanWapper<OrderDetailsInfo>>getActivityLifecycleProvider().<BeanWapper<OrderDetailsInfo>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<OrderDetailsInfo>>(mView) {
                    @Override
                    public void onNext(BeanWapper<OrderDetailsInfo> beanWapper) {
                        ToastUtils.showShort("提交成功");
                        OrderDetailsInfo orderDetailsInfo = beanWapper.getLocalData();
                        // Here posting comes before finishing, the reverse of the other submit
                        // presenters. A failing Activity cast below would therefore occur after
                        // the event is already out.
                        BusProvider.getInstance().post(new PostBaozhengjinAddEvent(orderDetailsInfo));
                        ViewManager.getInstance().finishActivity((Activity) mContext);
                    }
                });
    }
}
