/*
 * Shows the signed-in user's saved products as a paged list with pull-to-refresh and load-more.
 * The list's refresh and load-more gestures call the presenter, which answers through
 * onRefreshSuccessed and onLoadMoreSuccessed with the page and a flag for whether more pages
 * exist. The activity stays registered on the Otto bus from onCreate to onDestroy, so a
 * ProductCollectionEvent reloads the list from its first page. launch sends users who are not
 * logged in to the login route instead of this screen.
 */
package com.bradatra.user.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.bradatra.bradatra.base.base.BaseHstActivity
import com.bradatra.bradatra.base.event.ProductCollectionEvent
import com.bradatra.bradatra.base.helper.RefreshLayoutHelper
import com.bradatra.bradatra.common.event.BusProvider
import com.bradatra.bradatra.common.widget.refresh.OnLoadMoreListener
import com.bradatra.bradatra.common.widget.refresh.OnRefreshListener
import com.bradatra.bradatra.common.widget.refresh.SuperRecyclerView
import com.bradatra.my.R
import com.bradatra.user.adapter.ProductColletionAdapter
import com.bradatra.user.contracts.ProductColletionContract
import com.bradatra.user.entities.ProductInfo
import com.bradatra.user.entities.UserHelper
import com.bradatra.user.presenters.ProductColletionPresenter
import com.lib.router.navigation.RouterUser
import com.squareup.otto.Subscribe

import kotlinx.android.synthetic.main.activity_product_colletion.*

/**
 * 用户个人信息-我的收藏
 */
class ProductColletionActivity : BaseHstActivity<ProductColletionContract.Presenter>(), ProductColletionContract.View, OnRefreshListener, OnLoadMoreListener {


    private lateinit var listAdapter: ProductColletionAdapter
    private var refreshLayoutHelper: RefreshLayoutHelper? = null

    override fun setupPresenter(): ProductColletionContract.Presenter {
        return ProductColletionPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_product_colletion
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "我的收藏"

        // Paired with the unregister in onDestroy; Otto delivers events to this activity only
        // while it is registered.
        BusProvider.getInstance().register(this)
        listAdapter = ProductColletionAdapter(R.layout.layout_item_product)
        refreshLayoutHelper = RefreshLayoutHelper(this, superRecyclerView.refreshView, superRecyclerView)
        superRecyclerView.setOnRefreshListener(this)
        superRecyclerView.setOnLoadMoreListener(this)
        superRecyclerView.setAdapter(listAdapter)
        // The listeners and the adapter are set first, so the automatic first load reaches
        // onRefresh and its rows land in listAdapter.
        superRecyclerView.autoRefresh()
    }

    override fun onRefresh() {
        mPresenter.refresh()
    }

    override fun onLoadMore() {
        mPresenter.loadMore()
    }

    override fun onRefreshSuccessed(dataList: MutableList<ProductInfo.Item>?, isMore: Boolean) {
        // isMore tells the list whether load-more stays available after this first page.
        superRecyclerView.setRefresh(dataList, isMore)
    }

    override fun onLoadMoreSuccessed(dataList: MutableList<ProductInfo.Item>?, isMore: Boolean) {
        superRecyclerView.setLoadMore(dataList, isMore)
    }

    override fun onDestroy() {
        super.onDestroy()
        BusProvider.getInstance().unregister(this)
    }

    //收藏变化后自动刷新列表
    @Subscribe
    fun onProductCollectionEvent(event: ProductCollectionEvent) {
        // Starts the whole first-page load again rather than changing one row, so the list is
        // rebuilt from the presenter's fresh result.
        superRecyclerView.autoRefresh()
    }

    companion object {
        fun launch(context: Context) {
            // A user who is not logged in goes to login, and this method does not open the list
            // afterwards.
            if (UserHelper.isLogined()) {
                context.startActivity(Intent(context, ProductColletionActivity::class.java))
            } else {
                RouterUser.login()
            }
        }
    }
}
