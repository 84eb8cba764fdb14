/*
 * Looks up the card module's HuPoCardService implementation through ARouter by interface type.
 */
package com.lib.router.service;

import com.alibaba.android.arouter.launcher.ARouter;

public class HuPoCardModuleService {

    public static HuPoCardService getInstance() {
        return ARouter.getInstance().navigation(HuPoCardService.class);
    }
}
