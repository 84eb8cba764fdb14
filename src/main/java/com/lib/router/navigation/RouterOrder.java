/*
 * Returns the order module's home route result as an untyped Object for callers to cast.
 */
package com.lib.router.navigation;

import com.alibaba.android.arouter.launcher.ARouter;

public class RouterOrder {

    public static Object getMainFragment() {
        return ARouter.getInstance().build("/order/home").navigation();
    }
}
