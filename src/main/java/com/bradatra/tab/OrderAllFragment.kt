/*
 * Shows one tab of the user's orders in a pull-to-refresh list and connects it to an
 * OrderListContract presenter. setupListView wires the list, adapter and listeners, then starts a
 * refresh. onRefresh and onLoadMore ask the presenter for data, and the presenter answers through
 * onRefreshSuccessed and onLoadMoreSuccessed, which pass the rows and the more-pages flag to the
 * list. Tapping a row may open the pay result screen, and a successful H5PayEvent on the event bus
 * refreshes the list; subclasses change the title, tab type and adapter through the open members.
 */
package com.bradatra.tab

import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.view.View
import com.bradatra.bradatra.base.base.BaseHstFragment
import com.bradatra.bradatra.base.helper.RefreshLayoutHelper
import com.bradatra.bradatra.common.base.BaseFragment
import com.bradatra.bradatra.common.base.IMainFragmentDelegate
import com.bradatra.bradatra.common.base.ViewManager
import com.bradatra.bradatra.common.event.BusProvider
import com.bradatra.bradatra.common.widget.refresh.OnLoadMoreListener
import com.bradatra.bradatra.common.widget.refresh.OnRefreshListener
import com.bradatra.bradatra.common.widget.refresh.SuperRecyclerView
import com.bradatra.order.R
import com.bradatra.order.adapter.OrderListAllAdapter
import com.bradatra.order.contracts.OrderListContract
import com.bradatra.order.entities.OrderListItemInfo
import com.bradatra.order.enums.EOrderTabType
import com.bradatra.order.presenters.OrderListPresenter
import com.lib.pay.event.H5PayEvent
import com.lib.router.navigation.RouterHome
import com.lib.router.navigation.RouterOrderUser
import com.squareup.otto.Subscribe

open class OrderAllFragment : BaseHstFragment<OrderListContract.Presenter>(), IMainFragmentDelegate,
        OnRefreshListener, OnLoadMoreListener,OrderListContract.View {
    override fun getTitle() = "全部"

    override fun getTabIcon(): Int {
        return R.drawable.order_layout_tab
    }

    /**
     * Returns this fragment cast so the parent's OrderTabFragmentAdapter can hand it to the
     * ViewPager as a Fragment.
     */
    override fun getFragmentInstance() = this as BaseFragment<*>

    override fun setupPresenter(): OrderListContract.Presenter {
        return OrderListPresenter(this)
    }

    private var mSuperRecyclerView :SuperRecyclerView?=null
    override fun getLayoutId(): Int = R.layout.order_fragment_home

    companion object {
        fun newInstance(): OrderAllFragment {
            return OrderAllFragment()
        }
    }
    private var orderListAdapter:OrderListAllAdapter?=null
    /**
     * Registering with the event bus is what lets onH5PayEvent fire; onDestroy unregisters, and
     * the two calls must stay paired.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewManager.getInstance().addFragment(0, this)
        BusProvider.getInstance().register(this)
    }

    override fun onViewCreated(rootView: View?) {
        mSuperRecyclerView = view!!.findViewById(R.id.superRecyclerView)
        setupListView()
    }

    private fun setupListView() {
        RefreshLayoutHelper(mActivity, view!!.findViewById<SuperRecyclerView>(R.id.superRecyclerView).refreshView,view!!.findViewById(R.id.superRecyclerView))
        view!!.findViewById<SuperRecyclerView>(R.id.superRecyclerView).setOnRefreshListener(this)
        view!!.findViewById<SuperRecyclerView>(R.id.superRecyclerView).setOnLoadMoreListener(this)
        view!!.findViewById<SuperRecyclerView>(R.id.superRecyclerView).setEmpty(R.layout.order_layout_order_list_empty)
        val mDividerItemDecoration = DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL)
        mDividerItemDecoration.setDrawable(resources.getDrawable(R.drawable.order_drawable_list_item))
        view!!.findViewById<SuperRecyclerView>(R.id.superRecyclerView).addItemDecoration(mDividerItemDecoration)
        // Taken through getAdapter so subclasses can supply their own adapter; the click listener
        // below casts every row to OrderListItemInfo.Item.
        orderListAdapter = getAdapter()
        view!!.findViewById<SuperRecyclerView>(R.id.superRecyclerView).setAdapter(orderListAdapter!!)
        orderListAdapter?.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as OrderListItemInfo.Item
            // Map the order state to the pay result type; 0 means no navigation
            var payType = 0
            // Example: name "wancheng" with pay status 3 gives pay type 1, status 2 gives 2, and
            // any other status stays 0; "fuhuokuan" gives 3 whatever the status, and any other
            // name stays 0, so nothing opens.
            if (item.getName() == "wancheng") {
                when (item.getPayStatus()) {
                    2 -> payType = 2
                    3 -> payType = 1
                    else -> {
                    }
                }
            } else if (item.getName() == "fuhuokuan") {
                payType = 3
            }
            if (payType != 0)
            RouterOrderUser.paySuccessful(item.getId(), payType)
        }
        // Runs when the empty layout is inflated; its find-product button opens the product
        // category list with argument 0.
        view!!.findViewById<SuperRecyclerView>(R.id.superRecyclerView).setOnEmptyInflateListener { emptyView ->
            emptyView.findViewById<View>(R.id.txt_find_product).setOnClickListener {
                RouterHome.productCategoryList(0)
            }
        }
        // Called last, after the refresh listener and adapter are attached, so the refresh it
        // starts reaches onRefresh and the presenter, and its result has an adapter to fill.
        view!!.findViewById<SuperRecyclerView>(R.id.superRecyclerView).autoRefresh()
    }

    /**
     * Open so OrderUnpayFragment can return OrderListUnPayAdapter; an override must still hold
     * OrderListItemInfo.Item rows.
     */
    open fun getAdapter():OrderListAllAdapter {
        return OrderListAllAdapter(R.layout.order_orders_list_item_now)
    }

    /**
     * Presenter callback for a refresh; dataList may be null and is passed on unchanged together
     * with isMore.
     */
    override fun onRefreshSuccessed(dataList: List<OrderListItemInfo.Item>?, isMore: Boolean) {
        view!!.findViewById<SuperRecyclerView>(R.id.superRecyclerView).setRefresh(dataList, isMore)
    }

    override fun onLoadMoreSuccessed(dataList: List<OrderListItemInfo.Item>?, isMore: Boolean) {
        view!!.findViewById<SuperRecyclerView>(R.id.superRecyclerView).setLoadMore(dataList, isMore)
    }

    /**
     * Identifies which tab this is; OrderUnpayFragment overrides it with TAB_ORDER_UNPAY.
     */
    override fun getOrderTabType():EOrderTabType {
        return EOrderTabType.TAB_ALL
    }

    override fun onLoadMore() {

        mPresenter.loadMore()
    }
    override fun onRefresh() {
        mPresenter.refresh()
    }

    /**
     * Ends both the refresh and the load-more indicator, since this callback does not say which
     * one was running.
     */
    override fun onShowCompleted() {
        super.onShowCompleted()
        view!!.findViewById<SuperRecyclerView>(R.id.superRecyclerView)?.finishRefresh()
        view!!.findViewById<SuperRecyclerView>(R.id.superRecyclerView)?.finishLoadMore()
    }

    /**
     * Refreshes the list only when the event reports a successful recharge; other pay events are
     * ignored.
     */
    @Subscribe
    fun onH5PayEvent(event: H5PayEvent) {
        if (event.isRechargeSuccessed) {
            mPresenter.refresh()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        BusProvider.getInstance().unregister(this)
    }

    override fun sort(): Int {
        return 2
    }

}
