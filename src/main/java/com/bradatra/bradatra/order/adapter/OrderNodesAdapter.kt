/*
 * Binds a row of numbered order-progress nodes, each with left and right connector lines, a number
 * badge and a description, all CheckedTextViews whose checked state follows the node's isChecked.
 * Each bind stores its holder on its item, so the next node's bind can check the previous row's
 * right line in place. Node width is worked out again on every bind from the item count. Unlike
 * the goods variant, init sets no data, so rows appear only after a list is given to the adapter.
 */
package com.bradatra.bradatra.order.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bradatra.bradatra.order.R
import com.bradatra.bradatra.order.entites.OrderNodesInfo

class OrderNodesAdapter(context: Context, layoutResId: Int) : BaseQuickAdapter<OrderNodesInfo, BaseViewHolder>(layoutResId) {
    /**
     * Pixel width of each node once there are more than five nodes, read from the 74dp dimension.
     */
    private var minItemWidth: Int
    private var screenWidth = ScreenUtils.getScreenWidth()

    init {
        minItemWidth = context.resources.getDimensionPixelSize(R.dimen.size_74dp)
    }

    override fun convert(viewHolder: BaseViewHolder, item: OrderNodesInfo) {
        // Stored so that the next node's bind can reach this row through getPreItemViewHolder.
        item.viewHolder = viewHolder
        setupItemWidth(viewHolder)
        val currentPosition = viewHolder.layoutPosition
        val checkedLineLeft = viewHolder.getView<CheckedTextView>(R.id.node_line_left)
        val checkedLineRight = viewHolder.getView<CheckedTextView>(R.id.node_line_right)
        // Reset on every bind, since a recycled holder may keep a line hidden from an earlier end
        // position.
        checkedLineLeft.visibility = View.VISIBLE
        checkedLineRight.visibility = View.VISIBLE
        if (currentPosition == 0 && itemCount > 0) {
            checkedLineLeft.visibility = View.INVISIBLE
        }

        // A lone node keeps its right line visible, because itemCount > 1 fails; with 3 nodes only
        // position 2 hides it.
        if (currentPosition == itemCount - 1 && itemCount > 1) {
            checkedLineRight.visibility = View.INVISIBLE
        }
        val checked = item.isChecked
        // Checking a node also checks the previous row's right line, joining the two into one
        // checked connector. Both lines are set on each bind, as a recycled holder may carry
        // another node's look: the right line follows the next node.
        checkedLineLeft.isChecked = checked
        checkedLineRight.isChecked = data.getOrNull(currentPosition + 1)?.isChecked == true
        if (checked) {
            // The previous row may already be bound with an unchecked right line, so it is updated
            // here without rebinding it.
            val preItemViewHolder = getPreItemViewHolder(currentPosition)
            if (preItemViewHolder != null) {
                val preCheckedLineRight = preItemViewHolder.getView<CheckedTextView>(R.id.node_line_right)
                preCheckedLineRight.isChecked = checked
            }
        }
        val ctxtNodeNum = viewHolder.getView<CheckedTextView>(R.id.ctxt_node_num)
        val layoutParams = ctxtNodeNum.layoutParams
        val dimen: Int
        // A checked badge is 30dp and an unchecked one 24dp, with both sides set so it stays
        // square.
        if (checked) {
            dimen = mContext.resources.getDimensionPixelSize(R.dimen.size_30dp)
        } else {
            dimen = mContext.resources.getDimensionPixelSize(R.dimen.size_24dp)
        }
        layoutParams.height = dimen
        layoutParams.width = dimen
        ctxtNodeNum.layoutParams = layoutParams
        ctxtNodeNum.text = item.stepNum
        ctxtNodeNum.isChecked = checked
        val ctxtNodeDes = viewHolder.getView<CheckedTextView>(R.id.ctxt_node_des)
        ctxtNodeDes.text = item.des
        ctxtNodeDes.isChecked = item.isChecked


    }

    /**
     * Returns null at position 0 or if the previous item was never bound, or its holder has since
     * been recycled for another position.
     */
    private fun getPreItemViewHolder(currentPosition: Int): BaseViewHolder? {
        if (currentPosition == 0) return null
        val orderNodesInfo = data[currentPosition - 1]
        // Writing to a holder now showing another position would mark the wrong row's line, so
        // such a holder gives null.
        return orderNodesInfo.viewHolder?.takeIf { it.layoutPosition == currentPosition - 1 }
    }

    private fun setupItemWidth(viewHolder: BaseViewHolder) {
        if (viewHolder.itemView != null) {
            val itemView = viewHolder.itemView
            var layoutParams = itemView.layoutParams
            // Params are created with WRAP_CONTENT when the view has none, and only the width is
            // then replaced.
            if (layoutParams == null) layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.width = itemWidth
            viewHolder.itemView.layoutParams = layoutParams
        }
    }

    /**
     * For five nodes or fewer, the screen width is split evenly, e.g. 1080 px over 3 nodes gives
     * 360 each; from six on, minItemWidth is used. The float division is truncated by toInt.
     */
    private val itemWidth: Int
        get() = if (itemCount <= 5) {
            (1.0f * screenWidth / itemCount).toInt()
        } else {
            minItemWidth
        }
}
