/*
 * Navigation helpers for the salesman order module. The getter casts the home route's result to a
 * support Fragment. The create and detail methods start screens with their values as extras.
 */
package com.lib.router.navigation;

import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;

public class RouterOrderSalesman {

    public static Fragment getMainFragment() {
        return (Fragment) ARouter.getInstance().build("/orderSalesman/home").navigation();
    }

    public static void orderCreate() {
        ARouter.getInstance().build("/orderSalesman/create").navigation();
    }

    /**
     * The no-argument create opens the same path without a product. This overload passes the
     * product's id, image, title and price, with the price as a string.
     */
    public static void orderCreate(int productId, String productImage, String productTitle, String productPrice) {
        ARouter.getInstance().build("/orderSalesman/create")
                .withInt("productId", productId)
                .withString("productImage", productImage)
                .withString("productTitle", productTitle)
                .withString("productPrice", productPrice)
                .navigation();
    }

    public static void orderDetail(int orderId) {
        ARouter.getInstance().build("/orderSalesman/detail").withInt("orderId", orderId).navigation();
    }
}
