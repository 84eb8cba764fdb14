/*
 * Lists the stock entries of one product with pull-to-refresh and paging, where the presenter does
 * the loading. The presenter reads the product through getProductId and sends pages back through
 * onRefreshSuccessed and onLoadMoreSuccessed. The confirm button takes the entries checked in the
 * adapter and opens OrdersOnlineParterActivity with them. This screen also listens for payment
 * events and closes itself on success, so it does not stay behind after the order is paid.
 */
package com.bradatra.home.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.bradatra.bradatra.base.base.BaseHstActivity
import com.bradatra.bradatra.base.event.HuPoCardPayEvent
import com.bradatra.bradatra.base.helper.RefreshLayoutHelper
import com.bradatra.bradatra.common.base.ViewManager
import com.bradatra.bradatra.common.event.BusProvider
import com.bradatra.bradatra.common.utils.ToastUtil
import com.bradatra.bradatra.common.widget.refresh.OnLoadMoreListener
import com.bradatra.bradatra.common.widget.refresh.OnRefreshListener
import com.bradatra.home.R
import com.bradatra.home.adapter.OrderOnlineParterAdapter
import com.bradatra.home.contracts.ProductStockListContract
import com.bradatra.home.entites.StockInfo
import com.bradatra.home.presenters.ProductStockListPresenter
import com.lib.pay.event.H5PayEvent
import com.squareup.otto.Subscribe
import kotlinx.android.synthetic.main.activity_orders_online_parner.*

class OrdersOnlinePartnerActivity : BaseHstActivity<ProductStockListContract.Presenter>(),
        ProductStockListContract.View, OnRefreshListener, OnLoadMoreListener {
    // Stays 0 when the intent has no extra; the presenter reads it through getProductId.
    private var productId: Int = 0
    private var refreshLayoutHelper: RefreshLayoutHelper? = null

    override fun getContentLayoutId(): Int {
        return R.layout.activity_orders_online_parner
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("在线下单")
        BusProvider.getInstance().register(this)
        // The id is read under OrdersOnlineActivity's key, while luanch below writes it under this
        // class's own EXTRA_PRODUCT_ID.
        productId = intent.getIntExtra(OrdersOnlineActivity.EXTRA_PRODUCT_ID, 0)

        refreshLayoutHelper = RefreshLayoutHelper(this, superRecyclerView.refreshView, superRecyclerView)
        superRecyclerView.setOnRefreshListener(this)
        superRecyclerView.setOnLoadMoreListener(this)

        // The adapter is a local value; only the confirm lambda keeps it, to read the checked
        // entries.
        val listAdapter = OrderOnlineParterAdapter(context, R.layout.home_item_order_online_parter)
        superRecyclerView.adapter = listAdapter

        superRecyclerView.autoRefresh()

        txt_ok.setOnClickListener {
            val stockList = listAdapter.getCheckedItems()
            // An empty selection shows a toast, and no order screen is opened.
            if (stockList.size == 0) {
                ToastUtil.showShort("请选择购买的商品数量")
                return@setOnClickListener
            }
            OrdersOnlineParterActivity.luanch(this@OrdersOnlinePartnerActivity, productId, stockList)
        }
    }

    override fun setupPresenter(): ProductStockListContract.Presenter {
        return ProductStockListPresenter(this)
    }

    override fun getProductId(): Int {
        return productId
    }

    // A refresh replaces the list, and isMore tells the list whether paging can go on.
    override fun onRefreshSuccessed(dataList: List<StockInfo>?, isMore: Boolean) {
        superRecyclerView.setRefresh(dataList, isMore)
    }

    // Appends the next page to the rows already shown.
    override fun onLoadMoreSuccessed(dataList: List<StockInfo>?, isMore: Boolean) {
        superRecyclerView.setLoadMore(dataList, isMore)
    }

    override fun onRefresh() {
        mPresenter.refresh()
    }

    override fun onLoadMore() {
        mPresenter.loadMore()
    }

    override fun onDestroy() {
        super.onDestroy()
        BusProvider.getInstance().unregister(this)
    }

    @Subscribe
    fun onH5PayEvent(event: H5PayEvent) {
        // A successful payment closes this screen too; a failure shows the message and keeps it
        // open.
        if (event.isRechargeSuccessed) {
            ViewManager.getInstance().finishActivity(this)
        } else {
            ToastUtil.showShort(event.msg)
        }
    }

    @Subscribe
    fun onHuPoCardPayEvent(event: HuPoCardPayEvent) {
        // Closes on any card payment event, without checking the event.
        ViewManager.getInstance().finishActivity(this)
    }

    companion object {
        var EXTRA_PRODUCT_ID = "EXTRA_PRODUCT_ID"

        /**
         * Starts the screen with only the product id; the stock list is loaded after it opens.
         */
        fun luanch(context: Context, productId: Int) {
            var intent = Intent(context, OrdersOnlinePartnerActivity::class.java)
            intent.putExtra(EXTRA_PRODUCT_ID, productId)
            context.startActivity(intent)
        }
    }
}
