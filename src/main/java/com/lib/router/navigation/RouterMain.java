/*
 * Starts the main module's home screen through its ARouter path, with no extras.
 */
package com.lib.router.navigation;

import com.alibaba.android.arouter.launcher.ARouter;

public class RouterMain {

    public static void mainPage() {
        ARouter.getInstance().build("/main/home").navigation();
    }
}
