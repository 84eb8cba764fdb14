/*
 * Supplies the after-sales tab. It reports TAB_AFTER_SALE as its tab type and that value's des as
 * its title, and hands itself out as the fragment behind IFragmentDelegate.
 */
package com.bradatra.bradatra.order.ui

import com.bradatra.bradatra.common.base.BaseFragment
import com.bradatra.bradatra.common.base.IFragmentDelegate
import com.bradatra.bradatra.order.enums.EOrderTabType

/**
 * Tab of the salesman's trades: those in after-sales or refund.
 */
class OrdersSubAfterSaleFragment : OrdersSubFragment(), IFragmentDelegate {

    companion object {
        fun newInstance(): IFragmentDelegate {
            return OrdersSubAfterSaleFragment()
        }
    }

    override fun getOrderTabType() = EOrderTabType.TAB_AFTER_SALE

    override fun getTitle() = EOrderTabType.TAB_AFTER_SALE.des

    override fun getFragmentInstance() = this as BaseFragment<*>
}
