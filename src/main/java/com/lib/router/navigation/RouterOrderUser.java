/*
 * Returns the user order home route cast to a support Fragment. Also opens the pay-success screen
 * with the order id as a long extra and the status as an int.
 */
package com.lib.router.navigation;

import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;

public class RouterOrderUser {

    public static Fragment getMainFragment() {
        return (Fragment) ARouter.getInstance().build("/orderUser/home").navigation();
    }

    public static void paySuccessful(long orderId, int status) {
        ARouter.getInstance().build("/orderUser/paySuccessful")
                .withLong("orderId", orderId)
                .withInt("status", status)
                .navigation();
    }
}
