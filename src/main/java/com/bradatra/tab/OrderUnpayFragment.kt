/*
 * Narrows OrderAllFragment to a second tab that reuses all its list, paging and presenter wiring
 * and changes only the title, tab type and adapter.
 */
package com.bradatra.tab

import com.bradatra.order.R
import com.bradatra.order.adapter.OrderListAllAdapter
import com.bradatra.order.adapter.OrderListUnPayAdapter
import com.bradatra.order.enums.EOrderTabType
import com.lib.pay.event.H5PayEvent
import com.squareup.otto.Subscribe

class OrderUnpayFragment : OrderAllFragment(){

    companion object {
        fun newInstance(): OrderAllFragment {
            return OrderUnpayFragment()
        }
    }
    override fun getTitle() = "待支付"

    override fun getOrderTabType() = EOrderTabType.TAB_ORDER_UNPAY

    override fun getAdapter(): OrderListAllAdapter = OrderListUnPayAdapter(R.layout.order_orders_list_item_now)

    @Subscribe
    fun onUnpaidH5PayEvent(event: H5PayEvent) {
       super.onH5PayEvent(event)
    }
}
