/*
 * Shows a paged order list in a SuperRecyclerView and hands the refresh and load-more gestures to
 * an OrderListPresenter, which reports each page back through the View callbacks. onViewCreated
 * configures the list, attaches the adapter and ends by calling autoRefresh. Results go to
 * setRefresh or setLoadMore, and onShowCompleted stops both indicators. Every method looks the
 * list up again through view!!, so each one requires the fragment's view to exist.
 */
package com.bradatra.order.ui.fragment

import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.bradatra.bradatra.base.base.BaseHstFragment
import com.bradatra.bradatra.base.helper.RefreshLayoutHelper
import com.bradatra.bradatra.common.widget.refresh.OnLoadMoreListener
import com.bradatra.bradatra.common.widget.refresh.OnRefreshListener
import com.bradatra.bradatra.common.widget.refresh.SuperRecyclerView
import com.bradatra.order.R
import com.bradatra.order.adapter.OrderListAdapter
import com.bradatra.order.contracts.OrderListContract
import com.bradatra.order.entities.OrderListItemInfo
import com.bradatra.order.presenters.OrderListPresenter

abstract class OrdersSubFragment : BaseHstFragment<OrderListContract.Presenter>(), OrderListContract.View, OnRefreshListener, OnLoadMoreListener {


    /**
     * Created once per fragment with an empty list; rows reach it only through SuperRecyclerView's
     * setRefresh and setLoadMore.
     */
    private val orderListAdapter = OrderListAdapter(R.layout.order_orders_list_item, ArrayList<OrderListItemInfo.Item>())

    override fun setupPresenter(): OrderListContract.Presenter {
        return OrderListPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.order_fragment_orders_sub_list
    }

    override fun onViewCreated(v: View?) {
        RefreshLayoutHelper(mActivity, view!!.findViewById<SuperRecyclerView>(R.id.superRecyclerView).getRefreshView(), view!!.findViewById<SuperRecyclerView>(R.id.superRecyclerView))
        view!!.findViewById<SuperRecyclerView>(R.id.superRecyclerView).setOnRefreshListener(this)
        view!!.findViewById<SuperRecyclerView>(R.id.superRecyclerView).setOnLoadMoreListener(this)
        view!!.findViewById<SuperRecyclerView>(R.id.superRecyclerView).setEnableLoadMoreWhenContentNotFull(false)
        view!!.findViewById<SuperRecyclerView>(R.id.superRecyclerView).setItemAnimator(DefaultItemAnimator())

        view!!.findViewById<SuperRecyclerView>(R.id.superRecyclerView).setLayoutManager(LinearLayoutManager(mActivity))

        // 列表分割线
        val decoration = DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL)
        // Replaces the divider's default drawable with the order module's own, drawn between the
        // vertically stacked items.
        decoration.setDrawable(resources.getDrawable(R.drawable.order_drawable_list_item))
        view!!.findViewById<SuperRecyclerView>(R.id.superRecyclerView).addItemDecoration(decoration)

        view!!.findViewById<SuperRecyclerView>(R.id.superRecyclerView).setAdapter(orderListAdapter)

        // Runs last so the listeners, layout manager, decoration and adapter are all in place
        // before the first load starts.
        view!!.findViewById<SuperRecyclerView>(R.id.superRecyclerView).autoRefresh()
    }



    override fun onRefresh() {
        mPresenter.refresh()
    }

    override fun onLoadMore() {
        mPresenter.loadMore()
    }

    /**
     * Both the list, which may be null, and the isMore flag pass to the view unchanged.
     */
    override fun onRefreshSuccessed(dataList: List<OrderListItemInfo.Item>?, isMore: Boolean) {
        view!!.findViewById<SuperRecyclerView>(R.id.superRecyclerView).setRefresh(dataList, isMore)
    }

    override fun onLoadMoreSuccessed(dataList: List<OrderListItemInfo.Item>?, isMore: Boolean) {
        view!!.findViewById<SuperRecyclerView>(R.id.superRecyclerView).setLoadMore(dataList, isMore)

    }

    /**
     * Stops both indicators whichever request just ran, so this one callback serves both refresh
     * and load-more.
     */
    override fun onShowCompleted() {
        super.onShowCompleted()
        view!!.findViewById<SuperRecyclerView>(R.id.superRecyclerView)?.finishRefresh()

        view!!.findViewById<SuperRecyclerView>(R.id.superRecyclerView)?.finishLoadMore()
    }
}
