/*
 * Supplies the completed-trades tab. It reports TAB_COMPLETE as its tab type and that value's des
 * as its title, and hands itself out as the fragment behind IFragmentDelegate.
 */
package com.bradatra.bradatra.order.ui

import com.bradatra.bradatra.common.base.BaseFragment
import com.bradatra.bradatra.common.base.IFragmentDelegate
import com.bradatra.bradatra.order.enums.EOrderTabType

/**
 * Tab of the salesman's trades: the completed ones.
 */
class OrdersSubCompleteFragment : OrdersSubFragment(), IFragmentDelegate {

    companion object {
        fun newInstance(): IFragmentDelegate {
            return OrdersSubCompleteFragment()
        }
    }

    override fun getOrderTabType() = EOrderTabType.TAB_COMPLETE

    override fun getTitle() = EOrderTabType.TAB_COMPLETE.des

    override fun getFragmentInstance() = this as BaseFragment<*>
}
