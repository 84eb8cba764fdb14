/*
 * Runs the order confirmation screen for a product and the stock entries picked before it. On
 * open, and again whenever an address or user event arrives on the bus, it asks the presenter to
 * load order details for productId and numList. The result is shown as one list item, and a price
 * summary appears in the bottom bar. The pay button needs an address on the adapter before it lets
 * the presenter pay. The payment result comes back as an H5PayEvent or HuPoCardPayEvent, which
 * opens the payment-success page with the presenter's payOrderId and closes this screen.
 */
package com.bradatra.home.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import com.blankj.utilcode.util.SpanUtils
import com.bradatra.bradatra.base.base.BaseHstActivity
import com.bradatra.bradatra.base.event.AddressCheckedEvent
import com.bradatra.bradatra.base.event.DeleteAddressEvent
import com.bradatra.bradatra.base.event.EditAddressEvent
import com.bradatra.bradatra.base.event.HuPoCardPayEvent
import com.bradatra.bradatra.base.event.UpdateDefaultAddressEvent
import com.bradatra.bradatra.base.event.UserHPCheckedEvent
import com.bradatra.bradatra.base.helper.RefreshLayoutHelper
import com.bradatra.bradatra.base.utils.PriceSpannBuildUtil
import com.bradatra.bradatra.common.base.ViewManager
import com.bradatra.bradatra.common.event.BusProvider
import com.bradatra.bradatra.common.utils.ToastUtil
import com.bradatra.bradatra.common.widget.refresh.OnRefreshListener
import com.bradatra.home.R
import com.bradatra.home.adapter.OrdersOnlinePartnerAdapter
import com.bradatra.home.contracts.OrdersOnlineParterContract
import com.bradatra.home.entites.OrdersOnlineInfo
import com.bradatra.home.entites.StockInfo
import com.bradatra.home.presenters.OrdersOnlineParterPresenter
import com.lib.pay.enums.EPayMode
import com.lib.pay.event.H5PayEvent
import com.lib.router.navigation.RouterOrderUser
import com.lib.router.navigation.RouterUser
import com.squareup.otto.Subscribe
import kotlinx.android.synthetic.main.home_activity_orders_online_parter.*

import java.io.Serializable

class OrdersOnlineParterActivity : BaseHstActivity<OrdersOnlineParterContract.Presenter>(), OrdersOnlineParterContract.View, OnRefreshListener {
    /**
     * Holds the chosen address and pay mode shown in the list; the pay button and getPayType read
     * from it.
     */
    private lateinit var listAdapter: OrdersOnlinePartnerAdapter
    private var refreshLayoutHelper: RefreshLayoutHelper? = null
    /**
     * Stays 0 when the intent has no product id extra; it is sent with numList on every reload.
     */
    var productId: Int = 0
    /**
     * The stock entries passed in by luanch; they are set once in onCreate and sent unchanged on
     * every refresh.
     */
    private lateinit var numList: List<StockInfo>

    override fun getContentLayoutId(): Int {
        return R.layout.home_activity_orders_online_parter
    }

    override fun setupPresenter(): OrdersOnlineParterContract.Presenter = OrdersOnlineParterPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle("在线下单")
        // Registering lets the @Subscribe methods below get events; onDestroy unregisters, and
        // each register must be matched by one unregister.
        BusProvider.getInstance().register(this)

        productId = intent.getIntExtra(EXTRA_PRODUCT_ID, 0)
        // The extra is cast to a non-null list, so this screen must be started through luanch; if
        // the extra is missing, the cast throws.
        numList = intent.getSerializableExtra(EXTRA_PRODUCT_NUMS) as MutableList<StockInfo>

        listAdapter = OrdersOnlinePartnerAdapter(this, R.layout.home_layout_item_orders_online_partner)
        listAdapter.setOnUpdateNumListener {
        }
        superRecyclerView.recyclerView.isNestedScrollingEnabled = false
        refreshLayoutHelper = RefreshLayoutHelper(this, superRecyclerView.refreshView, superRecyclerView)
        superRecyclerView.setOnRefreshListener(this)
        superRecyclerView.adapter = listAdapter

        // Starts the first load; onRefresh is the refresh listener set above.
        superRecyclerView.autoRefresh()

        txt_pay.setOnClickListener {
            // Paying needs an address: with none, the user sees a toast and is sent to the address
            // page, and the choice comes back through onAddressCheckedEvent.
            if (listAdapter.addressInfo == null) {
                ToastUtil.showShort("您还没选择收获地址")
                RouterUser.goPageAddress(1)
                return@setOnClickListener
            }
            mPresenter.pay()
        }
    }

    /**
     * Each refresh reloads the whole order from the same productId and numList, so address and
     * user changes are picked up.
     */
    override fun onRefresh() {
        mPresenter.loadData(productId, numList)
    }

    override fun onLoadSuccessed(info: OrdersOnlineInfo) {
        // The bottom bar with the price and pay button is shown only after a load succeeds.
        ll_bottom.visibility = View.VISIBLE

        // SpanUtils styles the text appended just before each call. The currency sign and
        // actualMoney are red, and the sign is 12sp. After a line break, the goods label and
        // productMoney are 12sp.
        val builder = SpanUtils().append("总价\t\t").append(PriceSpannBuildUtil.getRMBFlag()).setForegroundColor(Color.parseColor("#FF0505")).setFontSize(12, true).append(info.boughtList.actualMoney).setForegroundColor(Color.parseColor("#FF0505")).append("\n").append("货款\t").setFontSize(12, true).append(info.boughtList.productMoney).setFontSize(12, true)
        // The other-charges part is added only when hasOtherMoney is true; otherwise the second
        // line shows only the goods amount.
        if (info.boughtList.hasOtherMoney()) {
            builder.append("+ 其它 ").setFontSize(12, true).append(info.boughtList.otherMoney).setFontSize(12, true)
        }
        txt_total_price.text = builder.create()
        // The whole order is one list item, and false marks that there is nothing more to load.
        superRecyclerView.setRefresh(arrayListOf(info), false)
    }

    /**
     * Reports the pay mode now chosen in the adapter, so it reflects the user's latest pick.
     */
    override fun getPayType(): EPayMode = listAdapter.payMode

    override fun onDestroy() {
        super.onDestroy()
        BusProvider.getInstance().unregister(this)
    }

    /**
     * Reloads only when the default-address update succeeded; a failed update leaves the order as
     * it is.
     */
    @Subscribe
    fun onUpdateDefaultAddressEvent(event: UpdateDefaultAddressEvent) {
        if (event.isSuccessed()) {
            superRecyclerView.autoRefresh()
        }
    }

    /**
     * An edited address may be the one on this order, so the order is reloaded.
     */
    @Subscribe
    fun onEditAddressEvent(event: EditAddressEvent) {
        superRecyclerView.autoRefresh()
    }

    @Subscribe
    fun onDeleteAddressEvent(event: DeleteAddressEvent) {
        superRecyclerView.autoRefresh()
    }

    /**
     * On success, opens the payment-success page for the presenter's payOrderId and closes this
     * screen; on failure, it only shows the event's message and stays open so the user can try
     * again.
     */
    @Subscribe
    fun onH5PayEvent(event: H5PayEvent) {
        if (event.isRechargeSuccessed) {
            RouterOrderUser.paySuccessful(mPresenter.payOrderId, 1)
            ViewManager.getInstance().finishActivity(this)
        } else {
            ToastUtil.showShort(event.msg)
        }
    }

    /**
     * Any card payment event counts as success here; nothing in the event is checked.
     */
    @Subscribe
    fun onHuPoCardPayEvent(event: HuPoCardPayEvent) {
        RouterOrderUser.paySuccessful(mPresenter.payOrderId, 1)
        ViewManager.getInstance().finishActivity(this)
    }

    @Subscribe
    fun onAddressCheckedEvent(event: AddressCheckedEvent) {
        // Changes only the adapter's address, with no reload, which is enough for the pay button's
        // address check.
        listAdapter.updateAddress(event.addressInfo)
    }

    @Subscribe
    fun onUserHPCheckedEvent(event: UserHPCheckedEvent) {
        superRecyclerView.autoRefresh()
    }

    companion object {

        var EXTRA_PRODUCT_ID = "EXTRA_PRODUCT_ID"
        var EXTRA_PRODUCT_NUMS = "EXTRA_PRODUCT_NUMS"

        /**
         * Both extras are written under the keys that onCreate reads back.
         */
        fun luanch(context: Context, productId: Int, list: List<StockInfo>) {
            var intent = Intent(context, OrdersOnlineParterActivity::class.java)
            intent.putExtra(EXTRA_PRODUCT_ID, productId)
            // The cast succeeds only if the list's runtime type is Serializable; otherwise it
            // throws before the screen starts.
            intent.putExtra(EXTRA_PRODUCT_NUMS, list as Serializable)
            context.startActivity(intent)
        }
    }
}
