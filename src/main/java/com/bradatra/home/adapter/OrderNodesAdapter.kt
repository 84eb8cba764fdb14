/*
 * Draws a horizontal row of numbered order steps, each between a left and a right connector line
 * that can be checked. Items split the screen width evenly up to five, or use a fixed minimum
 * width beyond that. Each item keeps the holder that last bound it, so a checked step can also
 * check the right line of the previous row while that row still shows the previous step.
 */
package com.bradatra.home.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bradatra.home.R
import com.bradatra.home.entites.OrderNodesInfo

class OrderNodesAdapter(context: Context, layoutResId: Int) : BaseQuickAdapter<OrderNodesInfo, BaseViewHolder>(layoutResId)
{

    /**
     * Read once, when the adapter is built.
     */
    private var screenWidth = ScreenUtils.getScreenWidth()
    /**
     * Width used when more than five items would make the even split too narrow.
     */
    private var minItemWidth:Int

    init
    {
        minItemWidth =context.resources.getDimensionPixelSize(R.dimen.size_74dp)
        // The adapter starts filled with the items from OrderNodesInfo.getTestData().
        setNewData(OrderNodesInfo.getTestData())
    }


    override fun convert(helper: BaseViewHolder, item: OrderNodesInfo)
    {
        // Stored so that a later bind of the next item can reach this row through
        // getPreItemViewHolder.
        item.viewHolder = helper
        setupItemWidth(helper)
        val position = helper.layoutPosition
        val checkedLeft = helper.getView<CheckedTextView>(R.id.node_line_left)
        val checkedRight = helper.getView<CheckedTextView>(R.id.node_line_right)
        checkedLeft.visibility = View.VISIBLE
        checkedRight.visibility = View.VISIBLE
        // The first step has nothing to its left and the last has nothing to its right, so those
        // outer lines are hidden; with one item only the left line is hidden.
        if(position == 0&&itemCount>0)
        {
            checkedLeft.visibility = View.INVISIBLE
        }
        if(position == itemCount - 1&&itemCount>1)
        {
            checkedRight.visibility = View.INVISIBLE
        }
        var isChecked = item.isChecked
        // A reused holder keeps the lines of the node it showed before, so both are set from the
        // data: the right line is checked when the next node is.
        checkedLeft.isChecked = isChecked
        checkedRight.isChecked = data.getOrNull(position + 1)?.isChecked == true
        if(isChecked)
        {
            checkedLeft.isChecked = isChecked
            // Also mark the connecting line of the previous node as checked
            getPreItemViewHolder(position)?.run{
                val checkedRight = this.getView<CheckedTextView>(R.id.node_line_right)
                checkedRight.isChecked = isChecked
            }
        }
        val ctxtNodeNum = helper.getView<CheckedTextView>(R.id.ctxt_node_num)
        val layoutParams = ctxtNodeNum.layoutParams
        // A checked step gets a larger circle: 30dp instead of 24dp.
        val size = mContext.resources.getDimensionPixelSize(if (isChecked) R.dimen.size_30dp else R.dimen.size_24dp)
        layoutParams.height = size
        layoutParams.width = size
        ctxtNodeNum.layoutParams = layoutParams
        ctxtNodeNum.text = item.stepNum
        ctxtNodeNum.isChecked = isChecked
        val ctxtNodeDes = helper.getView<CheckedTextView>(R.id.ctxt_node_des)
        ctxtNodeDes.text = item.des
        ctxtNodeDes.isChecked = item.isChecked
    }



    private fun getPreItemViewHolder(position: Int): BaseViewHolder?
    {
        if(position==0)
        {
            return null
        }
        val preInfo = data[position - 1]
        // A holder recycled since then shows another node now.
        return preInfo.viewHolder?.takeIf { it.layoutPosition == position - 1 }
    }

    private fun setupItemWidth(helper: BaseViewHolder)
    {
        helper.itemView?.run {
            var layoutParams = this.layoutParams
            if(layoutParams == null)
            {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            layoutParams!!.width = getItemWidth()
            this.layoutParams = layoutParams

        }
    }

    // Up to five items share the screen width; more items use the minimum width
    private fun getItemWidth(): Int
    {
        if(itemCount<=5)
        {
            // For example, a 1080 px screen with 4 items gives 270 px each, while 6 items fall
            // through to minItemWidth.
            return (screenWidth* 1.0f/itemCount).toInt()
        }
        return this.minItemWidth
    }

}
