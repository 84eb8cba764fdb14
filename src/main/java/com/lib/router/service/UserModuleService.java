/*
 * Finds the user module's UserService implementation through ARouter by interface type.
 */
package com.lib.router.service;

import com.alibaba.android.arouter.launcher.ARouter;

public class UserModuleService {

    public static UserService getInstance() {
        return ARouter.getInstance().navigation(UserService.class);
    }
}
