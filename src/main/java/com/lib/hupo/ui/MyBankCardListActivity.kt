/*
 * Lists the user's bank cards with pull-to-refresh only. A refresh asks the presenter to load, the
 * loaded cards replace the list with no further pages, and onShowCompleted stops the refresh
 * indicator. The route is marked with LoginIInterceptor.EXTRA_NEED_LOGIN.
 */
package com.lib.hupo.ui

import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Route
import com.bradatra.bradatra.base.R
import com.bradatra.bradatra.base.base.BaseHstActivity
import com.bradatra.bradatra.base.entities.HuPoCardInfo
import com.bradatra.bradatra.base.helper.RefreshLayoutHelper
import com.bradatra.bradatra.common.widget.refresh.OnRefreshListener
import com.bradatra.bradatra.common.widget.refresh.SuperRecyclerView
import com.lib.hupo.adapter.HuPoCardListAdapter
import com.lib.hupo.contracts.HuPoCardListContract
import com.lib.hupo.presenters.HuPoCardListPresenter
import com.lib.router.interceptor.LoginIInterceptor

/**
 * 我的卡包
 */
@Route(path = "/hupo/HuPoCardList", extras = LoginIInterceptor.EXTRA_NEED_LOGIN)
class MyBankCardListActivity : BaseHstActivity<HuPoCardListContract.Presenter>(), HuPoCardListContract.View, OnRefreshListener {

    /**
     * Both lateinit fields are assigned in onCreate before autoRefresh, so later callbacks can use
     * them.
     */
    private lateinit var listAdapter: HuPoCardListAdapter
    private lateinit var superRecyclerView: SuperRecyclerView

    override fun getContentLayoutId(): Int = R.layout.hupo_activity_card_list

    override fun setupPresenter(): HuPoCardListContract.Presenter = HuPoCardListPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "我的卡包"
        superRecyclerView = findViewById(R.id.superRecyclerView)
        listAdapter = HuPoCardListAdapter(R.layout.hupo_item_card)
        RefreshLayoutHelper(this, superRecyclerView.refreshView, superRecyclerView)
        superRecyclerView.setOnRefreshListener(this)
        superRecyclerView.setAdapter(listAdapter)
        superRecyclerView.autoRefresh()
    }

    override fun onRefresh() {
        // The !! asserts that the presenter from setupPresenter is present, and a null one would
        // throw here.
        mPresenter!!.loadData()
    }

    override fun onLoadSuccessed(cards: List<HuPoCardInfo>?) {
        // hasMore is false because the card list arrives in one response and no load-more listener
        // is attached.
        superRecyclerView.setRefresh(cards, false)
    }

    override fun onShowCompleted() {
        super.onShowCompleted()
        superRecyclerView.finishRefresh()
    }
}
