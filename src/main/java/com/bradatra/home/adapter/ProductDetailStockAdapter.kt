/*
 * Binds each stock batch row with its time, its remaining stock, and its price after a fixed
 * label.
 */
package com.bradatra.home.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bradatra.home.R
import com.bradatra.home.entites.StockInfo

class ProductDetailStockAdapter(context: Context, layoutResId: Int) : BaseQuickAdapter<StockInfo, BaseViewHolder>(layoutResId)
{
    override fun convert(holder: BaseViewHolder, item: StockInfo)
    {

        holder.setText(R.id.txt_time1,item.time)
        holder.setText(R.id.txt_stock,item.remainStock)
        // The price is followed by a trailing space.
        holder.setText(R.id.txt_des1,"入库价格:"+item.price+" ")
    }


}
