/*
 * Reuses GoodsListSubFragment for a single status tab, changing only the goods status and the tab
 * title. newInstance hands callers the new fragment typed as an IFragmentDelegate.
 */
package com.bradatra.seafood.product.ui

import com.bradatra.bradatra.common.base.BaseFragment
import com.bradatra.bradatra.common.base.IFragmentDelegate
import com.bradatra.bradatra.goods.emuns.ProductStatus

/**
 * Tab of the own goods list with the goods under review.
 */
class ProductListCheckingSubFragment : GoodsListSubFragment(), IFragmentDelegate {

    companion object {
        fun newInstance(): IFragmentDelegate {
            return ProductListCheckingSubFragment()
        }
    }

    override fun getGoodsSatusV() = ProductStatus.CHECKING

    override fun getTitle() = "审核中"

    override fun getFragmentInstance() = this as BaseFragment<*>
}
