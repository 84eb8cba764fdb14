package com.bradatra.seafood.product.ui

import com.bradatra.bradatra.common.base.BaseFragment
import com.bradatra.bradatra.common.base.IFragmentDelegate
import com.bradatra.bradatra.goods.emuns.ProductStatus

/**
 * Tab of the own goods list with the goods waiting to go on sale.
 */
class ProductListOfflineSubFragment : GoodsListSubFragment(), IFragmentDelegate {

    companion object {
        fun newInstance(): IFragmentDelegate {
            return ProductListOfflineSubFragment()
        }
    }

    override fun getGoodsSatusV() = ProductStatus.OFF_LINE

    override fun getTitle() = "待上架"

    override fun getFragmentInstance() = this as BaseFragment<*>
}
