/*
 * Base for order list fragments: it shows a paged list of orders, sends pull-to-refresh and
 * load-more to the presenter, and passes the pages it returns back to the list widget.
 * onViewCreated sets up the helper, listeners, adapter and item clicks before autoRefresh starts
 * the first load, so results arriving in onRefreshSuccessed find an adapter to fill. Tapping a row
 * opens OrderDetailsActivity for that order's id.
 */
package com.bradatra.bradatra.order.ui

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bradatra.bradatra.base.base.BaseHstFragment
import com.bradatra.bradatra.base.helper.RefreshLayoutHelper
import com.bradatra.bradatra.common.widget.refresh.OnLoadMoreListener
import com.bradatra.bradatra.common.widget.refresh.OnRefreshListener
import com.bradatra.bradatra.order.R
import com.bradatra.bradatra.order.adapter.OrderListAdapter
import com.bradatra.bradatra.order.entites.OrderListItemInfo
import com.bradatra.bradatra.tab.OrderListContract
import com.bradatra.bradatra.tab.OrderListPresenter
import kotlinx.android.synthetic.main.order_fragment_orders_sub_list.*

abstract class OrdersSubFragment : BaseHstFragment<OrderListContract.Presenter>(), OrderListContract.View, OnRefreshListener ,OnLoadMoreListener{


    // Set only in onViewCreated; onShowCompleted uses it, so it must not run before the view
    // exists.
    private lateinit var refreshLayoutHelper: RefreshLayoutHelper
    // Starts with an empty list; the list widget fills it from the pages the presenter returns.
    private val orderListAdapter: OrderListAdapter = OrderListAdapter(R.layout.order_orders_list_item, java.util.ArrayList())

    override fun setupPresenter(): OrderListContract.Presenter {
        return OrderListPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.order_fragment_orders_sub_list
    }

    override fun onViewCreated(view: View?) {
        // The helper wraps the widget's refresh view so it can style the list and show an error
        // state.
        refreshLayoutHelper = RefreshLayoutHelper(mActivity, superRecyclerView.getRefreshView(), superRecyclerView)

        superRecyclerView.setOnRefreshListener(this)
        superRecyclerView.setOnLoadMoreListener(this)

        refreshLayoutHelper.setDrawable(resources.getDrawable(R.drawable.order_drawable_list_item))
        superRecyclerView.adapter = orderListAdapter
        // Every row is assumed to hold an OrderListItemInfo.Item, whose id is passed to the
        // details screen.
        orderListAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as OrderListItemInfo.Item
            OrderDetailsActivity.launch(mActivity, item.id)
        })


        // Runs last, so the first load starts only after the listeners and adapter are in place.
        superRecyclerView.autoRefresh()
    }


    override fun onRefresh() {
        mPresenter.refresh()
    }

    override fun onLoadMore() {
        mPresenter.loadMore()
    }

    override fun onRefreshSuccessed(dataList: MutableList<OrderListItemInfo.Item>?, isMore: Boolean) {
        // isMore tells the widget whether load-more may ask for another page.
        superRecyclerView.setRefresh(dataList, isMore)
    }

    override fun onLoadMoreSuccessed(dataList: MutableList<OrderListItemInfo.Item>?, isMore: Boolean) {
        // Adds the next page, and isMore again controls whether paging goes on.
        superRecyclerView.setLoadMore(dataList, isMore)
    }

    override fun onShowCompleted() {
        super.onShowCompleted()
        // After the base handling, the helper is switched to its error state.
        refreshLayoutHelper.error()
    }

}
