/*
 * Starts product module screens by path. The detail route takes the goods id and a status, both as
 * int extras; home and selected take none.
 */
package com.lib.router.navigation;

import com.alibaba.android.arouter.launcher.ARouter;

public class RouterProduct {

    public static void home() {
        ARouter.getInstance().build("/product/home").navigation();
    }

    public static void productDetail(int goodsId, int status) {
        ARouter.getInstance().build("/product/detail").withInt("goodsId", goodsId).withInt("status", status).navigation();
    }

    public static void productSelected() {
        ARouter.getInstance().build("/product/selected").navigation();
    }
}
