/*
 * Lists stock batches, each with a price, its remaining stock and a quantity the user picks with
 * minus and plus buttons or types into a PromptDialaog. Every change is written into the StockInfo
 * and the row is rebound, and getCheckedItems later collects every batch whose quantity is above
 * zero.
 */
package com.bradatra.home.adapter

import android.content.Context
import android.widget.CheckedTextView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bradatra.bradatra.base.base.PromptDialaog
import com.bradatra.home.R
import com.bradatra.home.entites.StockInfo

class OrderOnlineParterAdapter(val context:Context,layoutResId: Int) : BaseQuickAdapter<StockInfo, BaseViewHolder>(layoutResId)
{
    override fun convert(holder: BaseViewHolder, item: StockInfo)
    {
        var position = holder.layoutPosition
        holder.setText(R.id.txt_price,item.price)
        holder.setText(R.id.txt_stock,item.remainStock)
        var ctxtMinus = holder.getView<CheckedTextView>(R.id.ctxt_minus)
        var ctxtPlus = holder.getView<CheckedTextView>(R.id.ctxt_plus)
        var txtNum = holder.getView<TextView>(R.id.txt_num)

        // A zero or negative quantity shows as an empty field rather than 0.
        var s = if(item.num<=0 )"" else ""+ item.num
        txtNum.text = "" + s
        ctxtMinus.isChecked = item.num>0
        // Minus is checked and enabled only while num is above 0, and plus only while num is below
        // remainStockNum, so at num 0 only plus works.
        ctxtPlus.isChecked = item.num<item.remainStockNum
        ctxtMinus.isEnabled = ctxtMinus.isChecked
        ctxtPlus.isEnabled = ctxtPlus.isChecked
        ctxtMinus.setOnClickListener { v ->
            item.setNum("" + (item.num -1 ))
            notifyItemChanged(position)
        }
        ctxtPlus.setOnClickListener { v ->
            item.setNum("" + (item.num +1))
            notifyItemChanged(position)
        }
        // Let the user enter the quantity directly in a dialog
        txtNum.setOnClickListener { v ->
            var dialog = PromptDialaog(context)
            dialog.setText(""+ (if(item.num<=0) "" else item.num))
            dialog.setOnBtnClick{
                item.setNum(""+it)
                notifyItemChanged(position)
            }
            dialog.show()
        }
    }
    fun getCheckedItems(): List<StockInfo>
    {
        var checkeds = ArrayList<StockInfo>()
        // Keeps the data order; map is used here only for its side effect.
        mData.map {
            if(it.num > 0)
            {
                checkeds.add(it)
            }
        }
        return checkeds

    }
}
