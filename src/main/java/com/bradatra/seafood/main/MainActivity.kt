/*
 * Hosts the app's bottom tabs. setupTabs gathers the home, order and user fragment delegates from
 * the routers and sorts them by sort(), and onCreate then adds one FragmentTabHost tab per
 * delegate with a custom indicator. While alive, the activity is registered on the event bus and
 * keeps the chat WebSocket running; onDestroy undoes both. Global-data events pass the user to
 * UserModuleService, and tab positions 1 and 2 carry the unread badge and the custom-service
 * unread icon.
 */
package com.bradatra.seafood.main

import android.os.Bundle
import android.support.v4.app.FragmentTabHost
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.TabHost
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bradatra.bradatra.base.base.BaseNullHstActivity
import com.bradatra.bradatra.base.event.GlobalDataEvent
import com.bradatra.bradatra.base.event.RegisterPushEvent
import com.bradatra.bradatra.base.socket.WebSocket
import com.bradatra.bradatra.common.base.IMainFragmentDelegate
import com.bradatra.bradatra.common.event.BusProvider
import com.bradatra.bradatra.common.widget.DragPointView
import com.bradatra.order.R
import com.lib.router.navigation.RouterHome
import com.lib.router.navigation.RouterOrder
import com.lib.router.navigation.RouterUser
import com.lib.router.service.UserModuleService
import com.squareup.otto.Subscribe

/**
 * Registers this activity with ARouter under /main/home so router calls can open it by path.
 */
@Route(path = "/main/home")
class MainActivity : BaseNullHstActivity(), TabHost.OnTabChangeListener {

    override fun getContentLayoutId(): Int {
        return R.layout.activity_main
    }


    override fun isShowToolbar(): Boolean {
        return false
    }

    // 未读数量
    private var mUnreadNumView: DragPointView? = null
    // 自定义客服消息未读
    private var mUnReadCustonService: ImageView? = null

    /**
     * Filled only by setupTabs, in ascending sort() order; the positions that newTabIndicator
     * checks are indices into this order.
     */
    private val mainFragmentDelegates = ArrayList<IMainFragmentDelegate>()

    override fun isMainActivity(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<FragmentTabHost>(android.R.id.tabhost).setOnTabChangedListener(this)

        // setup must come before any addTab: it binds the host to the fragment manager and to the
        // container that shows the tab fragments.
        findViewById<FragmentTabHost>(android.R.id.tabhost).setup(this, supportFragmentManager, R.id.main_tab_id_content)
        findViewById<FragmentTabHost>(android.R.id.tabhost).getTabWidget().setDividerDrawable(android.R.color.transparent)
        //加载fragment
        setupTabs()
        // Each delegate's title is both the tab tag and its label. Only the fragment's class
        // reaches addTab, so the tab host builds its own instance rather than using the one
        // returned here.
        mainFragmentDelegates.forEachIndexed { index, delegate ->
            findViewById<FragmentTabHost>(android.R.id.tabhost).addTab(findViewById<FragmentTabHost>(android.R.id.tabhost).newTabSpec(delegate.title).setIndicator(newTabIndicator(index, mainFragmentDelegates[index].tabIcon, mainFragmentDelegates[index].title)), mainFragmentDelegates[index].getFragmentInstance().javaClass, null)
        }

        BusProvider.getInstance().register(this)
        // 启动socket
        WebSocket.getChartWebSocket().start()
    }

    private fun setupTabs() {
        val mainfragmentList = getMainfragmentList()
        // A null or empty list aborts onCreate with an exception.
        if (null == mainfragmentList || mainfragmentList.isEmpty()) {
            throw Exception("no tabs")
        }
        // sortedBy is stable: with sort() values 2, 1, 2 for home, order and user, the tabs become
        // order, home, user.
        mainfragmentList.sortedBy {
            it.sort()
        }.forEach { mainFragmentDelegates.add(it) }
    }

    fun getMainfragmentList(): List<IMainFragmentDelegate>? {
        // A router result that is null or not an IMainFragmentDelegate fails at its cast.
        return arrayListOf(RouterHome.getMainFragment() as IMainFragmentDelegate
                ,RouterOrder.getMainFragment() as IMainFragmentDelegate
                ,RouterUser.getMainFragment() as IMainFragmentDelegate)
    }

    /**
     * 自定义一个底部导航image
     * @param resImg
     * @param resText
     * @return
     */
    private fun newTabIndicator(position: Int, resImg: Int, resText: String): View {
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.layout_main_tab_indicator, null)
        (view.findViewById<View>(R.id.main_tab_id_icon) as ImageView).setBackgroundResource(resImg)
        (view.findViewById<View>(R.id.main_tab_id_text) as TextView).setText(resText)

        // Position 1 is the second tab after sorting; tapping its badge or dragging it away hides
        // it.
        if (position == 1) {
            mUnreadNumView = view.findViewById<View>(R.id.seal_num) as DragPointView
            mUnreadNumView?.setOnClickListener {
                clearMessagesUnreadStatus()
            }
            mUnreadNumView?.setDragListencer(object : DragPointView.OnDragListencer {
                override fun onDragOut() {
                    clearMessagesUnreadStatus()
                }
            })

        }
        if (2 == position) {
            mUnReadCustonService = view.findViewById<View>(R.id.img_unread_custom_service) as ImageView
        }


        return view
    }

    /**
     * Only hides the badge, and does nothing if the second tab's indicator was never built.
     */
    fun clearMessagesUnreadStatus() {
        mUnreadNumView?.setVisibility(View.GONE)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return super.onCreateOptionsMenu(menu)
    }


    override fun onDestroy() {
        super.onDestroy()
        BusProvider.getInstance().unregister(this)
        // 关闭socket
        WebSocket.getChartWebSocket().closeWebSocket()
    }

    /**
     * 用户的全局数据的更新
     * @param event
     */
    @Subscribe
    fun onGlobalDataEvent(event: GlobalDataEvent) {
        //如果activity已经销毁，则不处理
        if (isFinishing) return
        event.globalData?.let {
            val user = it.user
            UserModuleService.getInstance().setGlobalUser(user)
        }
    }

    override fun onTabChanged(tabId: String?) {

    }


    @Subscribe
    fun onRegisterPushEvent(event: RegisterPushEvent) {

    }

}
