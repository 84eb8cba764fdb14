/*
 * Opens the card module's web route, with the start page passed as the "homeUrl" extra.
 */
package com.lib.router.navigation;

import com.alibaba.android.arouter.launcher.ARouter;

public class RouterHuPoCard {

    public static void goWeb(String homeUrl) {
        ARouter.getInstance().build("/hupo/web").withString("homeUrl", homeUrl).navigation();
    }
}
