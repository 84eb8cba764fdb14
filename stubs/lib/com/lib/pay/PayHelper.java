/*
 * Stand-in for the payment hand-off to the WeChat and Alipay apps (billing services that cannot be had here).
 * It never reaches a payment app: every payment answers "not paid" (cancelled), unless a test itself has called
 * setAnswerPaid(true). The result reaches the screens as H5PayEvent on the bus, as the real hand-off's does.
 */
package com.lib.pay;

import android.app.Activity;

import com.bradatra.bradatra.common.event.BusProvider;
import com.lib.pay.event.H5PayEvent;

public class PayHelper {

    private static boolean answerPaid = false;

    private final Activity mActivity;

    public PayHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * For tests only: makes the following payments answer "paid".
     */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    public void aliPay(String orderInfo) {
        answer();
    }

    public void wechatPay(String appid, String partnerid, String prepayid, String packageX, String noncestr, String timestamp, String sign) {
        answer();
    }

    private void answer() {
        final H5PayEvent event = answerPaid ? new H5PayEvent(true, "支付成功") : new H5PayEvent(false, "支付已取消");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BusProvider.getInstance().post(event);
            }
        });
    }
}
