/*
 * Shows the trade details for one order, loaded by the presenter on refresh and shown as a single
 * list item. ARouter injects orderId and status from the route's extras. status goes to the
 * adapter together with a payment-mode listener. When the user picks a mode, the presenter pays
 * with the fuhuokuanId from the last loaded onlineBuyInfo. The screen stays on the event bus from
 * onCreate to onDestroy. A successful H5PayEvent closes it and reopens the same route with status
 * 1; a failed one shows the event's message.
 */
package com.bradatra.order.ui

import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bradatra.bradatra.base.base.BaseHstActivity
import com.bradatra.bradatra.base.helper.RefreshLayoutHelper
import com.bradatra.bradatra.common.base.ViewManager
import com.bradatra.bradatra.common.event.BusProvider
import com.bradatra.bradatra.common.utils.ToastUtil
import com.bradatra.bradatra.common.widget.refresh.OnRefreshListener
import com.bradatra.order.R
import com.bradatra.order.adapter.PaySuccessfulAdapter
import com.bradatra.order.contracts.PaySuccessfulContract
import com.bradatra.order.dialog.PaySelectDialog
import com.bradatra.order.entities.PaySuccessfulInfo
import com.bradatra.order.presenters.PaySuccessfulPresenter
import com.lib.pay.enums.EPayMode
import com.lib.pay.event.H5PayEvent
import com.lib.router.navigation.RouterOrderUser
import com.squareup.otto.Subscribe
import kotlinx.android.synthetic.main.activity_pay_successful.*

import kotlin.jvm.JvmField

/**
 * 交易成功
 */
@Route(path = "/orderUser/paySuccessful")
class PaySuccessfulActivity : BaseHstActivity<PaySuccessfulContract.Presenter>(),
        OnRefreshListener, PaySuccessfulContract.View {

    @JvmField
    @Autowired
    var orderId: Long = 0

    @JvmField
    @Autowired
    var status: Int = 0

    private lateinit var listAdapter: PaySuccessfulAdapter
    private lateinit var refreshLayoutHelper: RefreshLayoutHelper
    private var onlineBuyInfo: PaySuccessfulInfo.OnlineBuyInfoEntity? = null

    override fun getContentLayoutId(): Int {
        return R.layout.activity_pay_successful
    }

    override fun setupPresenter(): PaySuccessfulContract.Presenter {
        return PaySuccessfulPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the adapter is built, because status is passed into the adapter's
        // constructor below.
        ARouter.getInstance().inject(this)
        BusProvider.getInstance().register(this)

        title = "交易详情"

        // mOnSelectedClickListener is a property initialized during construction, so it is already
        // set here even though it is declared further down.
        listAdapter = PaySuccessfulAdapter(this, R.layout.order_item_pay_successful, status, mOnSelectedClickListener)

        refreshLayoutHelper = RefreshLayoutHelper(this, superRecyclerView.refreshView,
                superRecyclerView)
        superRecyclerView.setOnRefreshListener(this)
        superRecyclerView.adapter = listAdapter
        superRecyclerView.autoRefresh()
    }

    override fun onRefresh() {
        mPresenter.loadData(orderId)
    }

    override fun onLoadSuccessed(localData: PaySuccessfulInfo?) {
        // If the load returns null, onlineBuyInfo stays null and later payment choices do nothing.
        onlineBuyInfo = localData?.onlineBuyInfo
        // The details are wrapped as a single row, and false means there is no further page to
        // load.
        superRecyclerView.setRefresh(arrayListOf(localData), false)
    }

    val mOnSelectedClickListener = object : PaySelectDialog.OnSelectedClickListener {
        override fun onSelected(mode: EPayMode) {
            // Pays only after a load has provided onlineBuyInfo.
            onlineBuyInfo?.let {
                mPresenter.pay(it.fuhuokuanId, mode)
            }
        }
    }

    @Subscribe
    fun onH5PayEvent(event: H5PayEvent) {
        if (event.isRechargeSuccessed) {
            // Closes this screen first, then reopens the route with status 1, which the new
            // adapter receives.
            ViewManager.getInstance().finishActivity(this)
            RouterOrderUser.paySuccessful(orderId, 1)
        } else {
            ToastUtil.showShort(event.msg)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in onCreate, so the destroyed activity no longer receives pay
        // events.
        BusProvider.getInstance().unregister(this)
    }

}
