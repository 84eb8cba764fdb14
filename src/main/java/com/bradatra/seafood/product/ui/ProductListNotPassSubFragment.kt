package com.bradatra.seafood.product.ui

import com.bradatra.bradatra.common.base.BaseFragment
import com.bradatra.bradatra.common.base.IFragmentDelegate
import com.bradatra.bradatra.goods.emuns.ProductStatus

/**
 * Tab of the own goods list with the goods that did not pass review.
 */
class ProductListNotPassSubFragment : GoodsListSubFragment(), IFragmentDelegate {

    companion object {
        fun newInstance(): IFragmentDelegate {
            return ProductListNotPassSubFragment()
        }
    }

    override fun getGoodsSatusV() = ProductStatus.CHECK_NOT_PASS

    override fun getTitle() = "未通过"

    override fun getFragmentInstance() = this as BaseFragment<*>
}
