/*
 * Opens the in-app web page route, with the address passed as the "url" extra.
 */
package com.lib.router.navigation;

import com.alibaba.android.arouter.launcher.ARouter;

public class RouterBase {

    public static void go2Web(String url) {
        ARouter.getInstance().build("/base/web").withString("url", url).navigation();
    }
}
