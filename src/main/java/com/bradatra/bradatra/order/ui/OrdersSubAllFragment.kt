package com.bradatra.bradatra.order.ui

import android.os.Bundle
import com.bradatra.bradatra.common.base.BaseFragment
import com.bradatra.bradatra.common.base.IFragmentDelegate
import com.bradatra.bradatra.common.event.BusProvider
import com.bradatra.bradatra.order.enums.EOrderTabType
import com.bradatra.bradatra.order.event.PostNewOrderEvent
import com.squareup.otto.Subscribe

/**
 * Tab of the salesman's trades: all of them.
 */
class OrdersSubAllFragment : OrdersSubFragment(), IFragmentDelegate {

    companion object {
        fun newInstance(): IFragmentDelegate {
            return OrdersSubAllFragment()
        }
    }

    override fun getOrderTabType() = EOrderTabType.TAB_ALL

    override fun getTitle() = EOrderTabType.TAB_ALL.des

    override fun getFragmentInstance() = this as BaseFragment<*>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the fragment's life, so a new appointment made on its own screen reaches
        // this list.
        BusProvider.getInstance().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        BusProvider.getInstance().unregister(this)
    }

    @Subscribe
    fun onPostNewOrderEvent(event: PostNewOrderEvent) {
        mPresenter.refresh()
    }
}
