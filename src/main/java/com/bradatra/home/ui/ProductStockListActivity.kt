/*
 * Shows a paged stock list for one product. launch puts the product id into the intent, and
 * onCreate reads it back into pid. onCreate then wires the recycler's refresh and load-more
 * callbacks to the presenter and starts an automatic refresh. The presenter reads the id through
 * getProductId and reports each page back through onRefreshSuccessed or onLoadMoreSuccessed. Those
 * methods hand the rows and the isMore flag to the recycler.
 */
package com.bradatra.home.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.bradatra.bradatra.base.base.BaseHstActivity
import com.bradatra.bradatra.base.helper.RefreshLayoutHelper
import com.bradatra.bradatra.common.widget.refresh.OnLoadMoreListener
import com.bradatra.bradatra.common.widget.refresh.OnRefreshListener
import com.bradatra.home.R
import com.bradatra.home.adapter.ProductDetailStockAdapter
import com.bradatra.home.contracts.ProductStockListContract
import com.bradatra.home.entites.StockInfo
import com.bradatra.home.presenters.ProductStockListPresenter
import kotlinx.android.synthetic.main.home_activity_super_recycler.*

class ProductStockListActivity : BaseHstActivity<ProductStockListContract.Presenter>(),
        ProductStockListContract.View, OnRefreshListener, OnLoadMoreListener {

    companion object {
        val EXTRA_PRODUCT_ID = "EXTRA_PRODUCT_ID"

        /**
         * Callers should start the screen through this, so the extra key matches the one onCreate
         * reads.
         */
        fun launch(context: Context, productId: Int) {
            val intent = Intent(context, ProductStockListActivity::class.java)
            intent.putExtra(EXTRA_PRODUCT_ID, productId)
            context.startActivity(intent)
        }
    }

    var pid: Int = 0

    private lateinit var refreshLayoutHelper: RefreshLayoutHelper

    override fun getContentLayoutId(): Int {
        return R.layout.home_activity_super_recycler
    }

    override fun setupPresenter(): ProductStockListContract.Presenter {
        return ProductStockListPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "商品库存"

        // A missing extra gives 0, and getProductId passes that to the presenter unchanged.
        pid = intent.getIntExtra(EXTRA_PRODUCT_ID, 0)

        // Kept in a field so onShowCompleted can switch the refresh layout into its error state.
        refreshLayoutHelper = RefreshLayoutHelper(this, superRecyclerView.refreshView,
                superRecyclerView)

        superRecyclerView.setOnRefreshListener(this)
        superRecyclerView.setOnLoadMoreListener(this)

        val adapter = ProductDetailStockAdapter(context, R.layout.home_item_product_detail_stock_list)
        superRecyclerView.adapter = adapter
        // Runs after pid, both listeners and the adapter are set, so the first refresh goes to
        // onRefresh with everything in place.
        superRecyclerView.autoRefresh()
    }

    override fun getProductId(): Int { return pid }

    override fun onRefresh() {
        mPresenter.refresh()
    }

    override fun onLoadMore() {
        mPresenter.loadMore()
    }

    override fun onRefreshSuccessed(dataList: MutableList<StockInfo>?, isMore: Boolean) {
        // isMore tells the recycler whether further pages can be requested through onLoadMore.
        superRecyclerView.setRefresh(dataList, isMore)
    }

    override fun onLoadMoreSuccessed(dataList: MutableList<StockInfo>?, isMore: Boolean) {
        superRecyclerView.setLoadMore(dataList, isMore)
    }

    override fun onShowCompleted() {
        super.onShowCompleted()
        // After the base handling, this always puts the refresh layout into its error state.
        refreshLayoutHelper.error()
    }

}
