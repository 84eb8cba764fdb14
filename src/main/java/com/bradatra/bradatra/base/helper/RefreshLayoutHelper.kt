/*
 * Configures a SmartRefreshLayout and its SuperRecyclerView with shared defaults at construction.
 * These are a translating classic header in app colours, a classic footer, no load-more while
 * content is short, a default item animator, a linear layout manager, a vertical divider and an
 * empty-state image. Afterwards callers can swap the layout manager, animator or divider, or
 * change the divider drawable. They can also call error to stop both refresh and load-more. The
 * current divider is held in dividerItemDecoration, so setDrawable edits the one that was last
 * attached.
 */
package com.bradatra.bradatra.base.helper

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.bradatra.bradatra.base.R
import com.bradatra.bradatra.common.widget.DividerItemDecoration
import com.bradatra.bradatra.common.widget.refresh.SuperRecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader

class RefreshLayoutHelper(val context: Context, val refreshLayout: SmartRefreshLayout, private val superRecyclerView: SuperRecyclerView) {

    /**
     * Assigned during init by addDefaultItemDecoration, so setDrawable can be called as soon as
     * construction finishes.
     */
    lateinit var dividerItemDecoration: DividerItemDecoration

    init {
        setupCommonParames()
    }


    private fun setupCommonParames() {
        refreshLayout ?. let {
            it.setRefreshHeader(
                    ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate)
                            //设置主题色
                            .setPrimaryColorId(R.color.app_bg)
                            .setAccentColorId(R.color.collor_686868))
            it.setRefreshFooter(ClassicsFooter(context))
            // Load-more stays off while the list does not fill the view, so a short first page
            // does not trigger it.
            it.setEnableLoadMoreWhenContentNotFull(false)
        }
        setItemAnimator(DefaultItemAnimator())
        setLayoutManager(LinearLayoutManager(context))
        addDefaultItemDecoration()
        superRecyclerView.setEmptyImage(R.drawable.img_list_empty)

    }


    private fun addDefaultItemDecoration() {
        superRecyclerView ?. let {
            dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            dividerItemDecoration.setDrawable(context.resources.getDrawable(R.drawable.layout_default_item_divider))
            addItemDecoration(dividerItemDecoration)
        }
    }


    fun setItemAnimator(itemAnimator: DefaultItemAnimator) {
        superRecyclerView ?. let {
            it.setItemAnimator(itemAnimator)
        }
    }

    fun setLayoutManager(layoutManager: RecyclerView.LayoutManager) {
        superRecyclerView?.let {
            it.setLayoutManager(layoutManager)
        }
    }

    fun addItemDecoration(dividerItemDecoration: DividerItemDecoration) {
        addItemDecoration(dividerItemDecoration, true)
    }

    fun addItemDecoration(itemDecoration: DividerItemDecoration, isRemoveOldDecoration: Boolean) {
        superRecyclerView?.let {
            if (isRemoveOldDecoration) {
                it.removeItemDecoration()
            }
            dividerItemDecoration = itemDecoration
            it.addItemDecoration(dividerItemDecoration)
            superRecyclerView.removeItemDecoration()
            it.addItemDecoration(dividerItemDecoration)
        }
    }

    fun removeItemDecoration() {
        superRecyclerView.removeItemDecoration()
    }

    fun setDrawable(drawable: Drawable) {
        dividerItemDecoration.setDrawable(drawable)
    }

    /**
     * Ends both the refresh and the load-more state in one call, so callers need not know which
     * one was running.
     */
    fun error() {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()

    }

}
