/*
 * Opens homeUrl, which ARouter injects from the intent, in a web screen and watches each URL it
 * loads. Two return prefixes end the flow. Verification updates the user module and posts
 * UserHPCheckedEvent, and payment posts HuPoCardPayEvent. Both close the screen, and any other URL
 * goes to the base class.
 */
package com.lib.hupo.ui

import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bradatra.bradatra.base.R
import com.bradatra.bradatra.base.event.HuPoCardPayEvent
import com.bradatra.bradatra.base.event.UserHPCheckedEvent
import com.bradatra.bradatra.common.base.ViewManager
import com.bradatra.bradatra.common.base.web.BaseWebActivity
import com.bradatra.bradatra.common.contract.IPresenter
import com.bradatra.bradatra.common.event.BusProvider
import com.lib.router.service.UserModuleService

/**
 * The card service's pages: card verification and card payment. When a page is done it leads to
 * one of the return addresses below, which close this screen and tell the app the result.
 */
@Route(path = "/hupo/web")
class HuPoPayWebActivity : BaseWebActivity<IPresenter>() {

    companion object {
        const val RETURN_VERIFIED = "chuantonghstappseafood://com.bradatra.seafood/hupo/verified"
        const val RETURN_PAID = "chuantonghstappseafood://com.bradatra.seafood/hupo/paid"
    }

    @Autowired
    @JvmField
    var homeUrl: String = ""

    override val homeAsUpIndicator: Int
        get() = R.drawable.ic_back

    override fun getUrl(): String = homeUrl

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injected before super.onCreate, which loads getUrl().
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun overrideUrlLoading(url: String): Boolean {
        // Matched by prefix, so a return address carrying a query string, such as RETURN_VERIFIED
        // followed by ?status=1, still counts.
        if (url.startsWith(RETURN_VERIFIED)) {
            // The user module is told first and the event is posted after, so a listener reading
            // the user on the event runs after that call.
            UserModuleService.getInstance().userHPChecked()
            BusProvider.getInstance().post(UserHPCheckedEvent())
            ViewManager.getInstance().finishActivity(this)
            return true
        }
        if (url.startsWith(RETURN_PAID)) {
            BusProvider.getInstance().post(HuPoCardPayEvent())
            ViewManager.getInstance().finishActivity(this)
            // Returning true here keeps the return address away from the base class's own
            // handling.
            return true
        }
        return super.overrideUrlLoading(url)
    }

    override fun setupPresenter(): IPresenter? {
        // This screen works without a presenter.
        return null
    }
}
