/*
 * Searches products by the keyword typed into edit_search and shows the results in a paged,
 * refreshable list. Tapping the search text starts the list's refresh. onRefresh then clears the
 * list and asks the presenter to refresh, and onLoadMore asks for the next page. The presenter
 * answers through onRefreshSuccessed, onLoadMoreSuccessed or onShowError, and getKeyWord hands it
 * the trimmed keyword. Tapping a result opens the product detail route with the item's id and
 * status type.
 */
package com.bradatra.seafood.product.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager

import com.bradatra.bradatra.base.base.BaseHstActivity
import com.bradatra.bradatra.base.helper.RefreshLayoutHelper
import com.bradatra.bradatra.common.utils.ApiError
import com.bradatra.bradatra.common.widget.refresh.OnLoadMoreListener
import com.bradatra.bradatra.common.widget.refresh.OnRefreshListener
import com.bradatra.seafood.product.R
import com.bradatra.seafood.product.adaptr.GoodsListAdapter
import com.bradatra.seafood.product.contracts.ProductsSearchContract
import com.bradatra.seafood.product.entities.GoodsListItem
import com.bradatra.seafood.product.presenters.ProductsSearchPresenter
import com.lib.router.navigation.RouterProduct
import kotlinx.android.synthetic.main.activity_search_products.*

/**
 * 商品搜索
 */
class SearchProductsActivity : BaseHstActivity<ProductsSearchContract.Presenter>(),
        ProductsSearchContract.View, OnRefreshListener, OnLoadMoreListener {

    companion object {
        /**
         * Starts the screen with no extras, so each search begins with an empty field and an empty
         * list.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, SearchProductsActivity::class.java))
        }
    }

    override fun setupPresenter(): ProductsSearchContract.Presenter {
        // The presenter gets this activity as its view, and that is how results come back to the
        // callbacks below.
        return ProductsSearchPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_search_products
    }

    // The adapter starts empty. Rows only appear after the list passes presenter results to it
    // through setRefresh or setLoadMore.
    private val mAdapter = GoodsListAdapter(R.layout.goods_list_item, arrayListOf())
    // Assigned in onCreate. If onShowError ran before that point, it would throw
    // UninitializedPropertyAccessException.
    private lateinit var refreshLayoutHelper:RefreshLayoutHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title="搜索"
        // In this class the helper is only used to show the error state.
        refreshLayoutHelper = RefreshLayoutHelper(this, superRecyclerView.refreshView, superRecyclerView)
        superRecyclerView.setOnRefreshListener(this)
        superRecyclerView.setOnLoadMoreListener(this)
        // Load-more does not fire while the results do not fill the screen.
        superRecyclerView.setEnableLoadMoreWhenContentNotFull(false)
        superRecyclerView.setItemAnimator(DefaultItemAnimator())
        superRecyclerView.setLayoutManager(LinearLayoutManager(this))
        val decoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        decoration.setDrawable(resources.getDrawable(R.drawable.list_item_inset_divider))
        superRecyclerView.addItemDecoration(decoration)
        superRecyclerView.adapter = mAdapter
        // The cast assumes every adapter row is a GoodsListItem.Item.
        mAdapter.setOnItemClickListener { adapter, _, index ->
            val item = (adapter.data[index]) as GoodsListItem.Item
            /**id, status */
            RouterProduct.productDetail(item.id, item.status.type)
        }
        txt_search.setOnClickListener{
            // The search button does not call the presenter itself. It starts the list's refresh.
            superRecyclerView.autoRefresh()
        }
    }

    override fun onRefresh() {
        // Old results are cleared before the new query, so rows from an earlier keyword do not
        // stay on screen under the new one.
        mAdapter.setNewData(null)
        mPresenter.refresh()
    }

    override fun onLoadMore() {
        // Fetches the next page for the same keyword.
        mPresenter.loadMore()
    }

    override fun onShowError(ex: ApiError) {
        super.onShowError(ex)
        // The base class does its own error handling first, then the helper switches the list to
        // its error state.
        refreshLayoutHelper.error()
    }

    override fun onRefreshSuccessed(dataList: MutableList<GoodsListItem.Item>?, isMore: Boolean) {
        // The first page replaces the list. isMore tells the list whether further pages can be
        // loaded.
        superRecyclerView.setRefresh(dataList, isMore)
    }

    override fun onLoadMoreSuccessed(dataList: MutableList<GoodsListItem.Item>?, isMore: Boolean) {
        superRecyclerView.setLoadMore(dataList, isMore)
    }

    override fun getKeyWord(): String {
        // Trimming turns "  crab " into "crab", and a field holding only spaces becomes "".
        val keyword = edit_search.text.toString()
        return keyword.trim()
    }
}
