/*
 * Shows one tab of a paged product list whose data comes from GoodsListPresenter, with
 * pull-to-refresh and load-more both handed to the presenter. The presenter's results return
 * through onRefreshSuccessed, onLoadMoreSuccessed or onShowError and go to the list view and its
 * RefreshLayoutHelper. A shared bus subscriber keeps the tabs in step when a product's status
 * changes. Tapping a row opens the product detail screen.
 */
package com.bradatra.seafood.product.ui

import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bradatra.bradatra.base.base.BaseHstFragment
import com.bradatra.bradatra.base.helper.RefreshLayoutHelper
import com.bradatra.bradatra.common.base.ViewManager
import com.bradatra.bradatra.common.event.BusProvider
import com.bradatra.bradatra.common.utils.ApiError
import com.bradatra.bradatra.common.widget.refresh.OnLoadMoreListener
import com.bradatra.bradatra.common.widget.refresh.OnRefreshListener
import com.bradatra.seafood.product.R
import com.bradatra.seafood.product.adaptr.GoodsListAdapter
import com.bradatra.seafood.product.contracts.GoodsListContract
import com.bradatra.seafood.product.entities.GoodsListItem
import com.bradatra.seafood.product.event.GoodsStatusChangeEvent
import com.bradatra.seafood.product.presenters.GoodsListPresenter
import com.lib.router.navigation.RouterProduct
import com.squareup.otto.Subscribe
import kotlinx.android.synthetic.main.goods_fragment_goods_list_sub.*

abstract class GoodsListSubFragment : BaseHstFragment<GoodsListContract.Presenter>(), GoodsListContract.View,
        OnRefreshListener, OnLoadMoreListener {

    // Starts with an empty list; rows arrive only through the list view's setRefresh and
    // setLoadMore calls.
    protected val mAdapter = GoodsListAdapter(R.layout.goods_list_item, ArrayList())
    override fun setupPresenter(): GoodsListContract.Presenter {
        return GoodsListPresenter(this)
    }

    // Otto finds @Subscribe methods on the registered object's own class only, so the four tabs
    // share this subscriber: a product put on or off sale leaves the list of its old status and
    // the list of its new status reloads.
    private val goodsStatusSubscriber = object {
        @Subscribe
        fun onGoodsStatusChangeEvent(event: GoodsStatusChangeEvent) {
            // A tab whose status equals the event's reloads from the presenter, and every other
            // tab drops the product. For example, a product moved to a new status makes that
            // status's tab refresh while the remaining tabs remove it.
            if (event.status == getGoodsSatusV()) {
                mPresenter.refresh()
            } else {
                // Passes only the product id to the adapter's remove.
                mAdapter.remove(event.goodsId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewManager.getInstance().addFragment(0, this)
        // Registration here pairs with unregistration in onDestroy, so events reach this tab for
        // the whole fragment lifetime.
        BusProvider.getInstance().register(goodsStatusSubscriber)
    }

    override fun onDestroy() {
        super.onDestroy()
        BusProvider.getInstance().unregister(goodsStatusSubscriber)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onResume() {
        super.onResume()
        setHasOptionsMenu(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.goods_fragment_goods_list_sub
    }

    override fun onViewCreated(rootView: View?) {
        // The helper must be built here, before any presenter callback can reach onShowError,
        // because that method uses it.
        refreshLayoutHelper = RefreshLayoutHelper(this.mActivity, superRecyclerView.refreshView, superRecyclerView)
        superRecyclerView.setOnRefreshListener(this)
        superRecyclerView.setOnLoadMoreListener(this)
        val divider = resources.getDrawable(R.drawable.list_item_inset_divider)
        refreshLayoutHelper.setDrawable(divider)
        superRecyclerView.setAdapter(mAdapter)
        // Assumes every row at the clicked position is a GoodsListItem.Item. The cast fails on any
        // other row type.
        mAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as GoodsListItem.Item
            RouterProduct.productDetail(item.id, item.status.type)
        }
        // Runs last, so the refresh listener and the adapter are already set when the first load
        // starts.
        superRecyclerView.autoRefresh()
    }

    override fun onLoadMore() {
        mPresenter.loadMore()
    }

    override fun onRefresh() {
        mPresenter.refresh()
    }

    /**
     * 错误回调
     */
    override fun onShowError(ex: ApiError): Unit {

        super.onShowError(ex)
        // Lets the helper show the error state after the base class has handled the error.
        refreshLayoutHelper.error()
    }

    override fun onRefreshSuccessed(dataList: List<GoodsListItem.Item>?, isMore: Boolean) {
        superRecyclerView.setRefresh(dataList, isMore)

    }

    override fun onLoadMoreSuccessed(dataList: List<GoodsListItem.Item>?, isMore: Boolean) {
        superRecyclerView.setLoadMore(dataList, isMore)
    }

    // Assigned only in onViewCreated.
    private lateinit var refreshLayoutHelper: RefreshLayoutHelper

}
