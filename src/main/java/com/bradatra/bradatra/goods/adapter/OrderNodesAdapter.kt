/*
 * Binds a row of numbered order-progress nodes, each with a left and a right connector line, a
 * number badge and a description, all CheckedTextViews whose checked state follows the node's
 * isChecked. Each bind stores its holder on the item, so a later bind of the next node can reach
 * back and check the previous row's right line. Node width is worked out again on every bind from
 * the current item count. The adapter starts filled with the list from
 * OrderNodesInfo.getTestData().
 */
package com.bradatra.bradatra.goods.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bradatra.seafood.product.R
import com.bradatra.seafood.product.entities.OrderNodesInfo

class OrderNodesAdapter(context: Context, layoutResId: Int) : BaseQuickAdapter<OrderNodesInfo, BaseViewHolder>(layoutResId) {
    /**
     * Pixel width each node takes once there are more than five nodes; it is read from the 74dp
     * dimension in init.
     */
    private var minItemWidth: Int
    private var screenWidth = ScreenUtils.getScreenWidth()

    init {
        minItemWidth = context.resources.getDimensionPixelSize(R.dimen.size_74dp)
        setNewData(OrderNodesInfo.getTestData())
    }

    override fun convert(viewHolder: BaseViewHolder, item: OrderNodesInfo) {
        // Kept on the item so getPreItemViewHolder can find this row when the next node is bound.
        item.viewHolder = viewHolder
        setupItemWidth(viewHolder)
        val currentPosition = viewHolder.layoutPosition
        val checkedLineLeft = viewHolder.getView<CheckedTextView>(R.id.node_line_left)
        val checkedLineRight = viewHolder.getView<CheckedTextView>(R.id.node_line_right)
        // Both lines are made visible first, because a recycled holder may still have a line
        // hidden from an end position.
        checkedLineLeft.visibility = View.VISIBLE
        checkedLineRight.visibility = View.VISIBLE
        if (currentPosition == 0 && itemCount > 0) {
            checkedLineLeft.visibility = View.INVISIBLE
        }

        // With a single node the right line stays visible, because itemCount > 1 fails; with 4
        // nodes only position 3 hides it.
        if (currentPosition == itemCount - 1 && itemCount > 1) {
            checkedLineRight.visibility = View.INVISIBLE
        }
        val checked = item.isChecked
        // Both lines are set on each bind, as a recycled holder may carry another node's look:
        // the right line follows the next node.
        checkedLineLeft.isChecked = checked
        checkedLineRight.isChecked = data.getOrNull(currentPosition + 1)?.isChecked == true
        if (checked) {
            // The previous row may have been bound before this node was checked, so its right line
            // is updated in place.
            val preItemViewHolder = getPreItemViewHolder(currentPosition)
            if (preItemViewHolder != null) {
                val preCheckedLineRight = preItemViewHolder.getView<CheckedTextView>(R.id.node_line_right)
                preCheckedLineRight.isChecked = checked
            }
        }
        val ctxtNodeNum = viewHolder.getView<CheckedTextView>(R.id.ctxt_node_num)
        val layoutParams = ctxtNodeNum.layoutParams
        val dimen: Int
        // A checked badge is 30dp and an unchecked one 24dp; width and height are both set, so the
        // badge stays square.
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
     * Null for position 0, or when the previous item has no stored holder yet, or its holder has
     * since been recycled for another position.
     */
    private fun getPreItemViewHolder(currentPosition: Int): BaseViewHolder? {
        if (currentPosition == 0) return null
        val orderNodesInfo = data[currentPosition - 1]
        // A holder since reused for another row is dropped here, so its line is never changed for
        // the wrong node.
        return orderNodesInfo.viewHolder?.takeIf { it.layoutPosition == currentPosition - 1 }
    }

    private fun setupItemWidth(viewHolder: BaseViewHolder) {
        if (viewHolder.itemView != null) {
            val itemView = viewHolder.itemView
            var layoutParams = itemView.layoutParams
            // A view with no params yet gets WRAP_CONTENT ones, and then only the width is
            // overridden.
            if (layoutParams == null) layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.width = itemWidth
            viewHolder.itemView.layoutParams = layoutParams
        }
    }

    /**
     * Up to five nodes share the screen width evenly, e.g. 1080 px over 4 nodes gives 270 each;
     * from six on, each node takes minItemWidth. The 1.0f makes the division floating point before
     * it is truncated.
     */
    private val itemWidth: Int
        get() = if (itemCount <= 5) {
            (1.0f * screenWidth / itemCount).toInt()
        } else {
            minItemWidth
        }
}
