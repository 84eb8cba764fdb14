/*
 * Sends the user to one of two order screens and then closes itself. After the route arguments are
 * injected, it opens OrdersOnlinePartnerActivity only when the user service reports a partner and
 * isHasProductStock is true; otherwise it opens OrdersOnlineActivity.
 */
package com.bradatra.home.ui

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lib.router.interceptor.LoginIInterceptor
import com.lib.router.service.UserModuleService

import kotlin.jvm.JvmField

@Route(path = "/home/ordersOnline", extras = LoginIInterceptor.EXTRA_NEED_LOGIN)
class OrdersOnlineTempActivity : AppCompatActivity() {



    @Autowired
    @JvmField
    var isHasProductStock: Boolean = false

    @Autowired
    @JvmField
    var productId: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This injection must run before the check below, or both fields keep their defaults
        // (false and 0) and the partner branch is never taken.
        ARouter.getInstance().inject(this)

        if (UserModuleService.getInstance().isPartner && isHasProductStock) {
            OrdersOnlinePartnerActivity.luanch(this,productId)
        } else {
            OrdersOnlineActivity.luanch(this,productId)
        }

        // Finishing here removes this routing screen, so Back skips past it.
        finish()

    }
}
