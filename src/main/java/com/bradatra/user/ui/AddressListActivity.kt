/*
 * Shows the user's saved addresses in a pull-to-refresh list, on a route whose extras carry the
 * login flag. Each refresh calls the presenter's loadAddressList, and the presenter returns the
 * result through onLoadList, which fills the list. Otto bus events drive later changes. An edit or
 * delete event reloads the whole list, and a default-address event either asks the presenter to
 * set the default or marks it in the adapter. The activity registers on the bus in onCreate and
 * unregisters in onDestroy, so handlers only run between those two calls.
 */
package com.bradatra.user.ui

import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bradatra.bradatra.base.base.BaseHstActivity
import com.bradatra.bradatra.base.entities.AddressInfo
import com.bradatra.bradatra.base.event.DeleteAddressEvent
import com.bradatra.bradatra.base.event.EditAddressEvent
import com.bradatra.bradatra.base.event.UpdateDefaultAddressEvent
import com.bradatra.bradatra.base.helper.RefreshLayoutHelper
import com.bradatra.bradatra.common.event.BusProvider
import com.bradatra.bradatra.common.widget.LoadingLayout
import com.bradatra.bradatra.common.widget.refresh.OnRefreshListener
import com.bradatra.bradatra.common.widget.refresh.SuperRecyclerView
import com.bradatra.my.R
import com.bradatra.user.adapter.AddressListAdapter
import com.bradatra.user.contracts.AddressListContract
import com.bradatra.user.presenters.AddressListPresenter
import com.lib.router.interceptor.LoginIInterceptor
import com.squareup.otto.Subscribe
import kotlinx.android.synthetic.main.activity_address_list.*

import kotlin.jvm.JvmField

@Route(path = "/user/addressList", extras = LoginIInterceptor.EXTRA_NEED_LOGIN)
class AddressListActivity : BaseHstActivity<AddressListContract.Presenter>(), AddressListContract.View, OnRefreshListener {

    /**
     * Filled from the intent by ARouter injection in onCreate and left at 0 when absent; its only
     * use is as the first argument of the presenter's setDefault call.
     */
    @JvmField
    @Autowired
    var from = 0

    private lateinit var listAdapter: AddressListAdapter

    private lateinit var refreshLayoutHelper: RefreshLayoutHelper

    override fun getContentLayoutId(): Int {
        return R.layout.activity_address_list
    }

    override fun setupPresenter(): AddressListContract.Presenter {
        return AddressListPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "地址管理"

        // Runs after super.onCreate so the intent is available, and before bus registration, so
        // `from` is set before any event handler can read it.
        ARouter.getInstance().inject(this)

        BusProvider.getInstance().register(this)

        listAdapter = AddressListAdapter(this, R.layout.user_item_address)
        listAdapter.setPresenter(mPresenter)

        refreshLayoutHelper = RefreshLayoutHelper(this, superRecyclerView.refreshView, superRecyclerView)

        val drawable = resources.getDrawable(R.drawable.order_drawable_list_item)
        refreshLayoutHelper.setDrawable(drawable)
        superRecyclerView.setEmpty(R.layout.user_layout_empty_address_list)
        superRecyclerView.setOnRefreshListener(this)
        superRecyclerView.adapter = listAdapter

        // Starts a refresh at once, which calls onRefresh and so loads the list without user
        // action.
        superRecyclerView.autoRefresh()


        listAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val info = adapter.getItem(position) as AddressInfo
                // A row whose address reports hasDetail goes to the adapter's setupDefaultAddress;
                // any other row opens the editor with that address.
                if (info.hasDetail()) {
                    listAdapter.setupDefaultAddress(info)
                } else {
                    AddressEditActivity.launch(this@AddressListActivity, info)
                }
            }
        })
        // The empty-state layout is inflated only when needed, so its own new-address button can
        // only be wired in this callback; it opens the editor with no address, like the page
        // button below.
        superRecyclerView.setOnEmptyInflateListener(object : LoadingLayout.OnInflateListener {
            override fun onInflate(inflatedView: View) {
                inflatedView.findViewById<View>(R.id.txt_new_address).setOnClickListener { AddressEditActivity.launch(this@AddressListActivity, null) }
            }
        })
        txt_new_address.setOnClickListener { AddressEditActivity.launch(this@AddressListActivity, null) }
    }

    override fun onDestroy() {
        super.onDestroy()
        BusProvider.getInstance().unregister(this)
    }

    override fun onRefresh() {
        mPresenter.loadAddressList()
    }

    override fun onLoadList(infoList: List<AddressInfo>?) {
        // The page-level new-address button is shown once any load result arrives, including a
        // null list.
        txt_new_address.visibility = View.VISIBLE
        superRecyclerView.setRefresh(infoList, false)
    }

    /**
     * After an address is edited, the list reloads to pick up the change.
     */
    @Subscribe
    fun onEditAddressEvent(event: EditAddressEvent) {
        superRecyclerView.autoRefresh()
    }

    /**
     * After an address is deleted, the list reloads in the same way.
     */
    @Subscribe
    fun onDeleteAddressEvent(event: DeleteAddressEvent) {
        superRecyclerView.autoRefresh()
    }

    @Subscribe
    fun onUpdateDefaultAddressEvent(event: UpdateDefaultAddressEvent) {
        // An unsuccessful event asks the presenter to set the default using `from` and the event's
        // id. A successful event marks that id as default in the adapter and does not reload.
        if (!event.isSuccessed) {
            mPresenter.setDefault(from, event.id)
        } else if (event.isSuccessed) {
            listAdapter.changeDefault(event.id)
        }
    }

}
