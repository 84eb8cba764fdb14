/*
 * Starts user module routes: home, returned untyped, and login, which LoginIInterceptor opens when
 * it blocks a route. It also opens the address list with the caller's "from" int and the budget
 * manager.
 */
package com.lib.router.navigation;

import com.alibaba.android.arouter.launcher.ARouter;

public class RouterUser {

    public static Object getMainFragment() {
        return ARouter.getInstance().build("/user/home").navigation();
    }

    public static void login() {
        ARouter.getInstance().build("/user/login").navigation();
    }

    public static void goPageAddress(int from) {
        ARouter.getInstance().build("/user/addressList").withInt("from", from).navigation();
    }

    public static void goBudgetManager() {
        ARouter.getInstance().build("/user/budgetManager").navigation();
    }

    /**
     * Although it sits in this class, this targets the card module's "/hupo" path.
     */
    public static void goHuPoCardList() {
        ARouter.getInstance().build("/hupo/HuPoCardList").navigation();
    }
}
