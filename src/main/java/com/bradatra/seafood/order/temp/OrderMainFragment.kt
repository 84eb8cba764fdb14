/*
 * Hosts the order tab and keeps one child fragment in R.id.id_container, switching it between the
 * not-logged-in placeholder, the buyer screen and the seller screen. onCreate registers with
 * ViewManager and the event bus, and onDestroy unregisters from the bus. onViewCreated picks the
 * first child from the stored login state. Login events and global user data events later replace
 * that child. isSeller records which role's screen is shown, so global data with an unchanged role
 * causes no transaction.
 */
package com.bradatra.seafood.order.temp

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.bradatra.bradatra.base.base.BaseNullPHstFragment
import com.bradatra.bradatra.base.event.GlobalDataEvent
import com.bradatra.bradatra.base.event.LoginEvent
import com.bradatra.bradatra.common.base.BaseFragment
import com.bradatra.bradatra.common.base.IMainFragmentDelegate
import com.bradatra.bradatra.common.base.ViewManager
import com.bradatra.bradatra.common.event.BusProvider
import com.lib.router.navigation.RouterOrderSalesman
import com.lib.router.navigation.RouterOrderUser
import com.lib.router.service.UserModuleService
import com.squareup.otto.Subscribe

@Route(path = "/order/home")
class OrderMainFragment : BaseNullPHstFragment(), IMainFragmentDelegate {
    /**
     * Role of the child last chosen; it is compared in onGlobalDataEvent and reset from the user
     * service in changeLoginState.
     */
    var isSeller = false

    override fun getTitle(): String = "交易"
    override fun getTabIcon(): Int = R.drawable.order_layout_tab
    override fun getFragmentInstance(): BaseFragment<*> = this

    override fun getLayoutId(): Int = R.layout.order_tab_home
    override fun sort(): Int = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewManager.getInstance().addFragment(0, this)
        BusProvider.getInstance().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        BusProvider.getInstance().unregister(this)
    }

    override fun onViewCreated(rootView: View?) {
        val isLogin = UserModuleService.getInstance().isLogin
        // A recreated fragment's child manager brings back the earlier child, which is replaced.
        changeLoginState(isLogin, childFragmentManager.findFragmentById(R.id.id_container) == null)
    }

    @Subscribe
    fun onLoginEvent(event: LoginEvent) {
        // Passing false makes this a replace, so a logout swaps in the placeholder and a login
        // swaps in the screen for the user's role.
        changeLoginState(event.isLogin, false)
    }

    @Subscribe
    fun onGlobalDataEvent(event: GlobalDataEvent) {
        val globalData = event.globalData ?: return

        val gUser = globalData.user ?: return

        // The role has not changed, so the current child is kept and no transaction runs.
        if (gUser.isSeller == isSeller) {
            return
        }

        isSeller = gUser.isSeller

        val fragment: Fragment = when (isSeller) {
            true -> RouterOrderSalesman.getMainFragment()
            false -> RouterOrderUser.getMainFragment()
        }

        // commitAllowingStateLoss lets the swap run even after the host's state was saved, but the
        // change can then be lost when that state is restored.
        childFragmentManager.beginTransaction()
                .replace(R.id.id_container, fragment)
                .commitAllowingStateLoss()
    }

    private fun changeLoginState(isLogged: Boolean, isAdd: Boolean) {
        // isSeller is refreshed here too, so a later global data event with the same role does not
        // swap the child a second time.
        isSeller = UserModuleService.getInstance().isSeller

        val fragment = when (isLogged) {
            true -> when (UserModuleService.getInstance().isSeller) {
                false -> RouterOrderUser.getMainFragment()
                true -> RouterOrderSalesman.getMainFragment()
            }
            false -> NotLoggedInFragment()
        }

        when (isAdd) {
            true -> childFragmentManager.beginTransaction()
                    .add(R.id.id_container, fragment)
                    .commitAllowingStateLoss()
            false -> childFragmentManager.beginTransaction()
                    .replace(R.id.id_container, fragment)
                    .commitAllowingStateLoss()
        }
    }
}
