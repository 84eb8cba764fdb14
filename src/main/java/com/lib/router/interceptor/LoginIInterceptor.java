/*
 * ARouter runs this interceptor before each navigation. When the route's extra value equals
 * EXTRA_NEED_LOGIN and the user module reports no login, it stops the navigation and opens the
 * login route. Otherwise it passes the postcard on unchanged.
 */
package com.lib.router.interceptor;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.lib.router.navigation.RouterUser;
import com.lib.router.service.UserModuleService;

/**
 * Routes marked with extras 2 need a logged-in user: without one the navigation stops and the
 * login page opens instead.
 */
@Interceptor(priority = 1)
public class LoginIInterceptor implements IInterceptor {

    public static final int EXTRA_NEED_LOGIN = 2;

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if (postcard.getExtra() == EXTRA_NEED_LOGIN && !UserModuleService.getInstance().isLogin()) {
            // The requested route is dropped, not resumed after login. The exception message names
            // the blocked path.
            callback.onInterrupt(new IllegalStateException("login required: " + postcard.getPath()));
            RouterUser.login();
            return;
        }
        callback.onContinue(postcard);
    }

    @Override
    public void init(Context context) {

    }
}
