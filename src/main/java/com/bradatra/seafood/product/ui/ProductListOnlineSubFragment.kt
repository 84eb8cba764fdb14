/*
 * Has the same shape as the other status tabs. GoodsListSubFragment gets ProductStatus.ON_LINE
 * from getGoodsSatusV, and getFragmentInstance returns this same object cast to BaseFragment.
 */
package com.bradatra.seafood.product.ui

import com.bradatra.bradatra.common.base.BaseFragment
import com.bradatra.bradatra.common.base.IFragmentDelegate
import com.bradatra.bradatra.goods.emuns.ProductStatus

/**
 * Tab of the own goods list with the goods on sale.
 */
class ProductListOnlineSubFragment : GoodsListSubFragment(), IFragmentDelegate {

    companion object {
        fun newInstance(): IFragmentDelegate {
            return ProductListOnlineSubFragment()
        }
    }

    override fun getGoodsSatusV() = ProductStatus.ON_LINE

    override fun getTitle() = "在售"

    override fun getFragmentInstance() = this as BaseFragment<*>
}
