/*
 * Runs the online-order screen for one product. The product id comes from the launch intent, and
 * each refresh of the list asks the presenter to load order info, which returns as the list's only
 * item. When the adapter reports a quantity change, the presenter recalculates the price and calls
 * back to format the total label. The screen registers on the event bus in onCreate and
 * unregisters in onDestroy. Address events reload or update the list, and payment events open the
 * pay-result page and close this screen.
 */
package com.bradatra.home.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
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
import com.bradatra.bradatra.common.base.ViewManager
import com.bradatra.bradatra.common.event.BusProvider
import com.bradatra.bradatra.common.utils.ToastUtil
import com.bradatra.bradatra.common.widget.refresh.OnRefreshListener
import com.bradatra.home.R
import com.bradatra.home.adapter.OrdersOnlineAdapter
import com.bradatra.home.contracts.OrdersOnlineContract
import com.bradatra.home.entites.OrdersOnlineInfo
import com.bradatra.home.presenters.OrdersOnlinePresenter
import com.lib.pay.enums.EPayMode
import com.lib.pay.event.H5PayEvent
import com.lib.router.navigation.RouterOrderUser
import com.lib.router.navigation.RouterUser
import com.squareup.otto.Subscribe
import kotlinx.android.synthetic.main.activity_orders_online.*

/**
 * 在线下单
 */
class OrdersOnlineActivity : BaseHstActivity<OrdersOnlineContract.Presenter>(), OrdersOnlineContract.View, OnRefreshListener {
    override fun getContentLayoutId(): Int = R.layout.activity_orders_online

    override fun setupPresenter(): OrdersOnlineContract.Presenter = OrdersOnlinePresenter(this)
    // Stays 0 when the launch intent carries no product id extra.
    var productId: Int = 0
    private lateinit var listAdapter: OrdersOnlineAdapter
    private lateinit var refreshLayoutHelper: RefreshLayoutHelper

    companion object {
        /**
         * The key is shared by luanch and onCreate, so both must use the same value.
         */
        var EXTRA_PRODUCT_ID = "EXTRA_PRODUCT_ID"
        fun luanch(context: Context, productId: Int) {
            val intent = Intent(context, OrdersOnlineActivity::class.java)
            intent.putExtra(EXTRA_PRODUCT_ID, productId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "在线下单"
        // Registration must come before any address or payment event can arrive; onDestroy undoes
        // it.
        BusProvider.getInstance().register(this)
        productId = intent.getIntExtra(EXTRA_PRODUCT_ID, 0)
        listAdapter = OrdersOnlineAdapter(this, R.layout.home_layout_item_orders_online)
        // A quantity change calls the presenter's calculatePrice, which ends in onCalculatePrice
        // below.
        listAdapter.setOnUpdateNumListener(object : OrdersOnlineAdapter.OnUpdateNumListener {
            override fun onUpdateNum() {
                mPresenter.calculatePrice()
            }
        })
        superRecyclerView.recyclerView.isNestedScrollingEnabled = false
        refreshLayoutHelper = RefreshLayoutHelper(this, superRecyclerView.refreshView, superRecyclerView)
        superRecyclerView.setOnRefreshListener(this)
        superRecyclerView.setAdapter(listAdapter)
        // The first load goes through the refresh listener set above, which calls onRefresh and
        // then loadData(productId).
        superRecyclerView.autoRefresh()
        txt_pay.setOnClickListener {
            // Without an address, the address page opens with argument 1. The chosen address comes
            // back later through AddressCheckedEvent, so paying needs a second tap.
            if (listAdapter.getAddressInfo() == null) {
                ToastUtil.showShort("您还没选择收获地址")
                RouterUser.goPageAddress(1)
            } else {
                mPresenter.pay()
            }
        }
    }

    override fun onRefresh() {
        mPresenter.loadData(productId)
    }

    // The presenter reads the quantity from the adapter through this view method.
    override fun getProductNum(): String = listAdapter.getProductNum()

    // The freight and address id are cached before the info is shown as the list's single item, so
    // later price and pay steps can read them.
    override fun onLoadSuccessed(info: OrdersOnlineInfo) {
        ll_bottom.visibility = View.VISIBLE
        info.buyInfo.run {
            mExpressPrice = expressPrice
        }
        // Runs only when an address is present; otherwise addressId keeps its earlier value.
        info.androidAddress?.run { addressId = id }
        superRecyclerView.setRefresh(arrayListOf(info), false)
    }

    // Stays 0 until the first load. The presenter reads it through getExpressPrice, and
    // onCalculatePrice reads it too.
    private var mExpressPrice: Float = 0.0f
    private var addressId: Int = 0

    // Builds a two-line label. The first line is a grey total label and a red 15sp amount. The
    // second line is the goods amount, then commission and freight where they apply. For example,
    // paymentPrice "100.00", earnestMoney "10.00" and freight 10.0 give a second line of goods
    // 100.00, + commission 10.00, + freight 10.0, each after the currency unit.
    override fun onCalculatePrice(totalPrice: String, paymentPrice: String, earnestMoney: String) {
        val size = resources.getDimensionPixelSize(R.dimen.text_size_15sp)
        val color = Color.parseColor("#FF0505")
        val sb = SpanUtils().append("总价\t")
                .setSpans(ForegroundColorSpan(Color.parseColor("#676767")), AbsoluteSizeSpan(size))
                .append(getString(R.string.rmb_unit))
                .setSpans(ForegroundColorSpan(color))
                .append(totalPrice)
                .setSpans(AbsoluteSizeSpan(size), ForegroundColorSpan(color))
                .append("\n")
                .append("货款")
                .append(getString(R.string.rmb_unit))
                .append(paymentPrice)

        // The commission part is shown only when the amount is non-empty and not exactly "0.00";
        // other zero spellings such as "0" would still be shown.
        if (!TextUtils.isEmpty(earnestMoney) && earnestMoney != "0.00") {
            sb.append(" +\t佣金").append(getString(R.string.rmb_unit)).append(earnestMoney)
        }
        // Freight is appended only when positive. It is formatted from the Float, so 10 shows as
        // "10.0".
        if (mExpressPrice > 0) {
            sb.append(" +\t运费").append(getString(R.string.rmb_unit)).append("$mExpressPrice")
        }

        txt_total_price.text = sb.create()
    }

    override fun getExpressPrice(): Float = mExpressPrice

    override fun getPayType(): EPayMode = listAdapter.getPayMode()

    override fun onDestroy() {
        super.onDestroy()
        BusProvider.getInstance().unregister(this)
    }

    // Only a successful default-address update reloads the order.
    @Subscribe
    fun onUpdateDefaultAddressEvent(event: UpdateDefaultAddressEvent) {
        if (event.isSuccessed()) {
            superRecyclerView.autoRefresh()
        }
    }

    @Subscribe
    fun onEditAddressEvent(event: EditAddressEvent) {
        superRecyclerView.autoRefresh()
    }

    @Subscribe
    fun onDeleteAddressEvent(event: DeleteAddressEvent) {
        superRecyclerView.autoRefresh()
    }

    // On success, the pay-result page opens with status 1 and then the screen closes. On failure,
    // the message is shown, the screen closes, and the pay-result page opens with status 3.
    @Subscribe
    fun onH5PayEvent(event: H5PayEvent) {
        if (event.isRechargeSuccessed) {
            RouterOrderUser.paySuccessful(mPresenter.getPayOrderId(), 1)
            ViewManager.getInstance().finishActivity(this)
        } else {
            ToastUtil.showShort(event.msg)
            ViewManager.getInstance().finishActivity(this)
            RouterOrderUser.paySuccessful(mPresenter.getPayOrderId(),3)
        }

    }

    // This event is handled the same way as a successful H5 payment.
    @Subscribe
    fun onHuPoCardPayEvent(event: HuPoCardPayEvent) {
        RouterOrderUser.paySuccessful(mPresenter.getPayOrderId(), 1)
        ViewManager.getInstance().finishActivity(this)
    }


    @Subscribe
    fun onAddressCheckedEvent(event: AddressCheckedEvent) {
        // Changes only the adapter's address and does not reload the order.
        listAdapter.updateAddress(event.addressInfo)
    }

    @Subscribe
    fun onUserHPCheckedEvent(event: UserHPCheckedEvent) {
        superRecyclerView.autoRefresh()
    }
}
