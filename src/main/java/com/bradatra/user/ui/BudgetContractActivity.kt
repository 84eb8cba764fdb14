/*
 * Shows an annual budget contract as a header with the time, budget and earnest money, above a
 * two-column grid of contract pictures. Tapping a picture opens a photo preview of the whole list
 * at that position. onCreate builds the grid and adapter, adds the header, then calls the
 * presenter's loadData. The presenter returns data through onSuccessful, which fills the header
 * rows and the picture list. Other screens open this one through the companion's launch.
 */
package com.bradatra.user.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.allen.library.SuperTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bradatra.bradatra.base.base.BaseHstActivity
import com.bradatra.bradatra.base.base.PhotoPreviewActivity
import com.bradatra.bradatra.common.base.BaseAdapter
import com.bradatra.bradatra.common.image.ImageLoder
import com.bradatra.my.R
import com.bradatra.user.contracts.BudgetContractContract
import com.bradatra.user.presenters.BudgetContractPresenter
import com.bradatra.user.view.BudgetDividerItemDecoration
import com.lib.beans.BudgetContractInfo
import kotlinx.android.synthetic.main.activity_budget_contract.*

class BudgetContractActivity : BaseHstActivity<BudgetContractContract.Presenter>(), BudgetContractContract.View {

    override fun setupPresenter(): BudgetContractContract.Presenter {
        return BudgetContractPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_budget_contract
    }

    private lateinit var adapter: BudgetContractAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "年度预算合同"
        setupRecyclerView()

        // Must follow setupRecyclerView, because it uses the lateinit adapter, which would throw
        // if it were not yet assigned.
        setupHeaderView()

        mPresenter.loadData()
    }

    private fun setupRecyclerView() {
        val layoutManager = GridLayoutManager(this, 2)
        recyclerView.layoutManager = layoutManager
        recyclerView
                .addItemDecoration(BudgetDividerItemDecoration(this, resources.getDimensionPixelSize(R.dimen.size_10dp), Color.WHITE))
        adapter = BudgetContractAdapter()
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                PhotoPreviewActivity.launch(this@BudgetContractActivity, 1, position, adapter.data as ArrayList<String>?)
            }

        })
    }


    private fun setupHeaderView() {
        // Inflated with no parent and added as the adapter's header, so it scrolls with the grid.
        val headerView = LayoutInflater.from(this).inflate(R.layout.user_layout_budget_contract_header, null, false)
        adapter.addHeaderView(headerView)
    }


    override fun onSuccessful(info: BudgetContractInfo?) {
        if (info != null) {
            // The header added in setupHeaderView sits inside this layout, so the three rows below
            // are looked up there on each result.
            val headerLayout = adapter.headerLayout
            val txtTime = headerLayout.findViewById<SuperTextView>(R.id.stxt_time)
            val txtPrice = headerLayout.findViewById<SuperTextView>(R.id.stxt_total_price)
            val txtMargin = headerLayout.findViewById<SuperTextView>(R.id.stxt_margin_money)
            txtTime.setRightString(info.time)
            txtPrice.setRightString(info.budget)
            txtMargin.setRightString(info.earnestMoney)

            // Pictures are replaced only by a non-empty list. For example, a result with
            // contractPic null or of size 0 updates the header text but leaves the grid as it was,
            // which is empty on first load.
            if (info.contractPic != null && info.contractPic.size > 0) {
                adapter.setNewData(info.contractPic)
            }
        }
    }

    class BudgetContractAdapter : BaseAdapter<String, BaseViewHolder>(R.layout.user_item_budget_contract) {

        /**
         * Each item is a picture string handed straight to ImageLoder for the cell's img_picture
         * view.
         */
        override fun convert(holder: BaseViewHolder, item: String) {
            val imageView = holder.getView<ImageView>(R.id.img_picture)
            ImageLoder.getInstance().loadImage(imageView, item)
        }
    }

    companion object {
        /**
         * Starts the screen with no extras, because all its data comes from the presenter.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, BudgetContractActivity::class.java))
        }
    }
}
