package com.bradatra.bradatra.order.ui

import com.bradatra.bradatra.common.base.BaseFragment
import com.bradatra.bradatra.common.base.IFragmentDelegate
import com.bradatra.bradatra.order.enums.EOrderTabType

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
}
