package com.bradatra.seafood.product.ui

import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Route
import com.bradatra.bradatra.base.base.BaseNullHstActivity
import com.bradatra.seafood.product.R

/**
 * 商品选择
 */


@Route(path = "/product/selected")
class ProductSelectedActivity : BaseNullHstActivity() {

    override fun getContentLayoutId(): Int {
        return R.layout.goods_activity_product_selected
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "商品选择"
        // Reuses the on-sale list as a picker. id_container must exist in the content layout. A
        // recreated activity gets the list back from the fragment manager.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.id_container,
                ProductListOnlineSubFragment.newInstance().fragmentInstance).commit()
    }
}
