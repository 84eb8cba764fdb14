/*
 * Shows one product's details as the only item of a pull-to-refresh list. Each refresh asks the
 * presenter to load the detail for productId, and a successful login event from the bus does the
 * same. The activity registers on the bus in onCreate and unregisters in onDestroy. onLoadDetail
 * stores the stock, switches the bottom buttons between the normal order/service pair and the
 * face-discuss mode, and hands the detail to the list.
 */
package com.bradatra.home.ui

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.PhoneUtils
import com.bradatra.bradatra.base.base.BaseHstActivity
import com.bradatra.bradatra.base.event.LoginEvent
import com.bradatra.bradatra.base.helper.Config
import com.bradatra.bradatra.base.helper.RefreshLayoutHelper
import com.bradatra.bradatra.common.event.BusProvider
import com.bradatra.bradatra.common.widget.refresh.OnRefreshListener
import com.bradatra.bradatra.common.widget.refresh.SuperRecyclerView
import com.bradatra.home.R
import com.bradatra.home.adapter.ProductDetailAdapter
import com.bradatra.home.contracts.ProductDetailContract
import com.bradatra.home.entites.ProductDetailInfo
import com.bradatra.home.presenters.ProductDetailPresenter
import com.lib.router.navigation.RouterHome
import com.squareup.otto.Subscribe

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.home_activity_product_detail.*

@Route(path = "/home/productDetail")
class ProductDetailActivity : BaseHstActivity<ProductDetailContract.Presenter>(),
        ProductDetailContract.View, OnRefreshListener {

    private lateinit var listAdapter: ProductDetailAdapter

    override fun setupPresenter(): ProductDetailContract.Presenter = ProductDetailPresenter(this)

    override fun getContentLayoutId(): Int = R.layout.home_activity_product_detail

    @Autowired
    @JvmField
    var productId: Int = 0
    private var refreshLayoutHelper: RefreshLayoutHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("产品详情")
        ARouter.getInstance().inject(this)
        // This registration is paired with the unregister in onDestroy, so login events reach only
        // a live activity.
        BusProvider.getInstance().register(this)

        listAdapter = ProductDetailAdapter(this, R.layout.home_item_product_detail, productId)
        listAdapter.setPresenter(mPresenter)
        refreshLayoutHelper = RefreshLayoutHelper(this, superRecyclerView.refreshView, superRecyclerView)
        superRecyclerView.setOnRefreshListener(this)
        superRecyclerView.setAdapter(listAdapter)
        // onCreate never calls loadDetail directly, so the first load depends on this automatic
        // refresh reaching onRefresh.
        superRecyclerView.autoRefresh()

        //产品详情页下单和客服按钮
        txt_orders.setOnClickListener({
            // productStock stays null until the first onLoadDetail, so a tap before then passes
            // false.
            RouterHome.orderOrdersOnline(productId, productStock != null)
        })
        txt_service.setOnClickListener({
            PhoneUtils.dial(Config.getServiceNumber())
        })
    }

    override fun onRefresh() {
        mPresenter.loadDetail(productId)
    }

    // Holds the stock from the latest loaded detail; it is only read by the order button.
    var productStock: ProductDetailInfo.ProductStock? = null

    override fun onLoadDetail(localData: ProductDetailInfo) {
        productStock = localData.productStock
        // In face-discuss mode the order button is hidden, and ordering goes through the service
        // button instead.
        txt_orders.visibility = if (localData.isFaceDiscuss) View.GONE else View.VISIBLE
        txt_service.text = if (localData.isFaceDiscuss) "联系客服下单" else "客服"
        if (localData.isFaceDiscuss) {
            txt_service.setTextColor(Color.WHITE)
            (txt_service.parent as ViewGroup).setBackgroundResource(R.drawable.shape_blue_gradient)
            val drawable = resources.getDrawable(R.drawable.ic_service_white)
            // setCompoundDrawables draws using the drawable's own bounds, so without this step the
            // icon would have zero size and not show.
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            txt_service.setCompoundDrawables(null, drawable, null, null)
        }
        // The detail is wrapped as a one-element list because the list view takes lists of items.
        superRecyclerView.setRefresh(arrayListOf(localData), false)
    }

    override fun onCollectSuccessed() {
        listAdapter.collet()
    }

    override fun onDestroy() {
        super.onDestroy()
        BusProvider.getInstance().unregister(this)
    }

    /**
     * 登陆成功事件
     */
    @Subscribe
    fun onLoginEvent(event: LoginEvent) {
        // Events reporting a logout are ignored, and only a successful login triggers a reload.
        if (event.isLogin) {
            mPresenter.loadDetail(productId)
        }
    }

}
