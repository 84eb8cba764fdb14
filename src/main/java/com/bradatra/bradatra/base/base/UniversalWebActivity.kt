/*
 * Web screen registered at router path /base/web, whose page address comes from the injected url
 * extra. Links starting with the app's own custom scheme prefix go to ActivityUtil.intent instead
 * of the web view. When this screen is the task root, back and key handling open the main page
 * before finishing it.
 */
package com.bradatra.bradatra.base.base

import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bradatra.bradatra.base.R
import com.bradatra.bradatra.base.utils.ActivityUtil
import com.bradatra.bradatra.common.base.ViewManager
import com.bradatra.bradatra.common.base.web.BaseWebActivity
import com.bradatra.bradatra.common.contract.IPresenter
import com.lib.router.navigation.RouterMain

@Route(path = "/base/web")

class UniversalWebActivity : BaseWebActivity<IPresenter>() {

    @Autowired
    @JvmField
    var url: String = ""

    override val homeAsUpIndicator: Int
        get() = R.drawable.ic_back

    override fun getUrl(): String = url

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fills url from the intent extra before super.onCreate, so any getUrl call during base
        // setup already sees it; without the extra, url stays empty.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }



    override fun overrideUrlLoading(url: String): Boolean {
        if (url.startsWith("chuantonghstappseafood://com.bradatra.seafood/")) {
            ActivityUtil.intent(this, url)
            return true
        }
        return super.overrideUrlLoading(url)
    }


    override fun backPressed() {
        // If back() returns false, the page closes, first opening the main page when it is the
        // task root.
        if (!back()) {
            if (isTaskRoot()) {
                RouterMain.mainPage()
            }
            ViewManager.getInstance().finishActivity(this)
        }
    }

    override fun keyDown(): Boolean {
        // 作为任务栈根页面时,先打开首页再关闭当前页
       if (isTaskRoot()) {
            RouterMain.mainPage()
            ViewManager.getInstance().finishActivity(this)
            return true
        }
        return super.keyDown()
    }


    override fun setupPresenter(): IPresenter? {
        return null
    }


}
