/*
 * Validates and submits a new order from the form shown by the view. postNewOrder checks the
 * product id and then the contact number, and shows one toast for the first one that is empty.
 * When both are present, it sends the order with the reservation time converted to Unix seconds,
 * the address and the remark. On success it shows a confirmation, posts PostNewOrderEvent on the
 * event bus, and closes the hosting activity.
 */
package com.bradatra.bradatra.order.presenters;

import android.app.Activity;
import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bradatra.bradatra.base.AbsPresenter;
import com.bradatra.bradatra.base.helper.RxHelper;
import com.bradatra.bradatra.base.http.CommonSubscriber;
import com.bradatra.bradatra.common.base.ViewManager;
import com.bradatra.bradatra.common.entities.Void;
import com.bradatra.bradatra.common.event.BusProvider;
import com.bradatra.bradatra.order.api.ApiClient;
import com.bradatra.bradatra.order.contracts.PostNewOrderContract;
import com.bradatra.bradatra.order.event.PostNewOrderEvent;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * 发布新订单
 */

public class PostNewOrderPresenter extends AbsPresenter<PostNewOrderContract.View> implements PostNewOrderContract.Presenter {
    public PostNewOrderPresenter(PostNewOrderContract.View view) throws Exception {
        super(view);
    }

    @Override
    public void postNewOrder() {
        String errorMsg = "";
        String produceId = mView.getProduceId(); //商品Id
        if (TextUtils.isEmpty(produceId)) {
            errorMsg = "请先选择商品";
        } else {
            String userMobile = mView.getUserMobile();  //用户联系方式
            if (TextUtils.isEmpty(userMobile)) {
                errorMsg = "请填写用户联系方式";
            } else {
                // Reservation time and address are not checked for emptiness; they are passed on
                // as read.
                String reservationTime = mView.getReservationTime();  //预约时间
                String reservationAddresse = mView.getReservationAddresse();  //预约点地址
                // The time argument is the picked time in Unix seconds; integer division drops
                // the remainder, e.g. 12345 ms becomes 12.
                ApiClient.getApiService().orderInit(
                        produceId ,
                        userMobile ,
                        "" ,
                        TimeUtils.string2Millis(reservationTime) / 1000 ,
                        reservationAddresse ,
                        mView.getRemark()
                ).compose(RxHelper.main())
                        .compose(RxHelper.handleResult())
                        .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribeWith(new CommonSubscriber<Void>(mView) {
                            @Override
                            public void onNext(Void data) {
                                ToastUtils.showShort("发布成功");
                                // 刷新所有订单
                                BusProvider.getInstance().post(new PostNewOrderEvent());
                                // mContext is cast to Activity so that ViewManager can finish the
                                // screen that hosts this presenter.
                                ViewManager.getInstance().finishActivity((Activity) mContext);
                            }
                        });
                // Returns so that the shared toast below is shown only when a required field is
                // missing.
                return;
            }
        }
        ToastUtils.showShort(errorMsg);
    }
}
