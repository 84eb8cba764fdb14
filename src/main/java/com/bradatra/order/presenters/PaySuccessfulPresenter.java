/*
 * Drives the order detail and repayment screen. loadData fetches the order and passes it to the
 * view. pay asks the server for WeChat or Alipay payment parameters for a fuhuokuanId and hands
 * them to PayHelper, which needs the screen's Activity. A shared flag records whether the current
 * request wants a progress dialog: false for detail loads and true for payments.
 */
package com.bradatra.order.presenters;

import android.app.Activity;

import com.bradatra.bradatra.base.AbsPresenter;
import com.bradatra.bradatra.base.entities.AliPayInfo;
import com.bradatra.bradatra.base.entities.WXPayInfo;
import com.bradatra.bradatra.base.helper.RxHelper;
import com.bradatra.bradatra.base.http.CommonSubscriber;
import com.bradatra.order.api.ApiClient;
import com.bradatra.order.contracts.PaySuccessfulContract;
import com.bradatra.order.entities.PaySuccessfulInfo;
import com.lib.beans.BeanWapper;
import com.lib.pay.PayHelper;
import com.lib.pay.enums.EPayMode;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class PaySuccessfulPresenter extends AbsPresenter<PaySuccessfulContract.View> implements PaySuccessfulContract.Presenter {
    public PaySuccessfulPresenter(PaySuccessfulContract.View view) throws Exception {
        super(view);
        // mContext is cast to Activity, so this presenter only works when its view's context is an
        // Activity. The field initializer setting mPayHelper to null runs before this line, so the
        // helper survives.
        mPayHelper = new PayHelper((Activity) mContext);
    }

    /**
     * Read through isShowProgressDialog(), and reset by every loadData and pay call, so the value
     * reflects the latest request.
     */
    private boolean isShowProgressDialog = false;

    PayHelper mPayHelper = null;

    @Override
    public void loadData(long id) {
        // Cleared here so a detail refresh after a payment does not show the dialog.
        isShowProgressDialog = false;
        ApiClient.getApiService().getOrderDetailV1(id)
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(getActivityLifecycleProvider().<BeanWapper<PaySuccessfulInfo>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<PaySuccessfulInfo>>(mView) {
                    @Override
                    public void onNext(BeanWapper<PaySuccessfulInfo> result) {
                       mView.onLoadSuccessed(result.getLocalData());
                    }
                });

    }

    @Override
    public void pay(String fuhuokuanId, EPayMode payMode) {
        // The flag is set before the mode is checked, so a mode other than WECHAT or ALI, or null,
        // leaves it true without sending a request.
        isShowProgressDialog = true;
        // The payment modes are compared by reference, which is exact for enum constants.
        if (payMode == EPayMode.WECHAT) {
            wxPay(fuhuokuanId);

        } else if (payMode == EPayMode.ALI) {
            aliPay(fuhuokuanId);
        }

    }

    @Override
    public boolean isShowProgressDialog() {
        return isShowProgressDialog;
    }

    private void aliPay(String fuhuokuanId) {
        ApiClient.getApiService().payWhitAli(fuhuokuanId)
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(getActivityLifecycleProvider().<BeanWapper<AliPayInfo>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<AliPayInfo>>(mView) {
                    @Override
                    public void onNext(BeanWapper<AliPayInfo> result) {
                       AliPayInfo aliPayInfo = result.getLocalData();
                        // The server's payInfo string goes to PayHelper unchanged; this presenter
                        // does not parse it.
                        mPayHelper.aliPay(aliPayInfo.getPayInfo());
                    }
                });
    }

    private void wxPay(String fuhuokuanId) {
        ApiClient.getApiService().payWhitWX(fuhuokuanId)
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(getActivityLifecycleProvider().<BeanWapper<WXPayInfo>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<WXPayInfo>>(mView) {
                    @Override
                    public void onNext(BeanWapper<WXPayInfo> result) {
                        WXPayInfo wxPayInfo = result.getLocalData();
                        WXPayInfo.PayInfoEntity payInfoEntity = wxPayInfo.getPayInfo();
                        // The seven fields are passed by position, so their order must match
                        // wechatPay's parameters: app id, partner id, prepay id, package, nonce,
                        // timestamp, sign.
                        mPayHelper.wechatPay(payInfoEntity.getAppid(),
                                payInfoEntity.getPartnerid(),
                                payInfoEntity.getPrepayid(),
                                payInfoEntity.getPackageX(),
                                payInfoEntity.getNoncestr(),
                                payInfoEntity.getTimestamp(),
                                payInfoEntity.getSign());
                    }
                });

    }
}
