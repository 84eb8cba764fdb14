/*
 * Shows a paged list of budget spending with pull-to-refresh and load-more, plus the total and
 * remaining budget. The list's listeners forward to the presenter's refresh and loadMore. The
 * presenter answers through onRefreshSuccessed, onLoadMoreSuccessed and onBudget, and
 * onShowCompleted stops both loading indicators.
 */
package com.bradatra.user.ui

import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bradatra.bradatra.base.base.BaseHstActivity
import com.bradatra.bradatra.base.helper.RefreshLayoutHelper
import com.bradatra.bradatra.base.utils.PriceSpannBuildUtil
import com.bradatra.bradatra.common.widget.refresh.OnLoadMoreListener
import com.bradatra.bradatra.common.widget.refresh.OnRefreshListener
import com.bradatra.bradatra.common.widget.refresh.SuperRecyclerView
import com.bradatra.my.R
import com.bradatra.user.adapter.BudgetManagerlistAdapter
import com.bradatra.user.contracts.BudgetManagerContract
import com.bradatra.user.entities.BudgetItemInfo
import com.bradatra.user.presenters.BudgetManagerPresenter

/**
 * 预算管理: the partner's budget, what remains of it, and the spending against it page by page; from here the
 * yearly contract.
 */
@Route(path = "/user/budgetManager")
class BudgetManagerActivity : BaseHstActivity<BudgetManagerContract.Presenter>(), BudgetManagerContract.View, OnRefreshListener, OnLoadMoreListener {

    override fun setupPresenter(): BudgetManagerContract.Presenter = BudgetManagerPresenter(this)

    override fun getContentLayoutId(): Int = R.layout.user_activity_budget_manager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "预算管理"
        val superRecyclerView = findViewById<SuperRecyclerView>(R.id.superRecyclerView)
        RefreshLayoutHelper(this, superRecyclerView.refreshView, superRecyclerView)
        // The listeners are attached before autoRefresh so that the refresh it starts can reach
        // onRefresh and, through it, the presenter.
        superRecyclerView.setOnRefreshListener(this)
        superRecyclerView.setOnLoadMoreListener(this)
        superRecyclerView.setAdapter(BudgetManagerlistAdapter(this, R.layout.user_item_budget))
        superRecyclerView.autoRefresh()
        findViewById<TextView>(R.id.txt_contract).setOnClickListener { BudgetContractActivity.launch(this) }
    }

    override fun onRefresh() {
        mPresenter.refresh()
    }

    override fun onLoadMore() {
        mPresenter.loadMore()
    }

    override fun onRefreshSuccessed(list: List<BudgetItemInfo.Item>, hasMore: Boolean) {
        // The list is looked up by id in each callback rather than kept in a field. The first page
        // and its hasMore flag go to setRefresh.
        findViewById<SuperRecyclerView>(R.id.superRecyclerView).setRefresh(list, hasMore)
    }

    override fun onLoadMoreSuccessed(list: List<BudgetItemInfo.Item>, hasMore: Boolean) {
        findViewById<SuperRecyclerView>(R.id.superRecyclerView).setLoadMore(list, hasMore)
    }

    override fun onBudget(remainBudget: String, budget: String) {
        // Both amounts arrive as strings and are prefixed with the currency flag, so "350.00"
        // shows as the flag followed by 350.00. No number formatting happens here.
        findViewById<TextView>(R.id.txt_remain_budget).text = PriceSpannBuildUtil.getRMBFlag() + remainBudget
        findViewById<TextView>(R.id.txt_budget).text = PriceSpannBuildUtil.getRMBFlag() + budget
    }

    override fun onShowCompleted() {
        super.onShowCompleted()
        // Both indicators are stopped because this one callback ends either kind of request,
        // refresh or load-more.
        findViewById<SuperRecyclerView>(R.id.superRecyclerView).finishRefresh()
        findViewById<SuperRecyclerView>(R.id.superRecyclerView).finishLoadMore()
    }
}
