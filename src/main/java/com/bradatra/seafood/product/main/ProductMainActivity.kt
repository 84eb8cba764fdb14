/*
 * Activity behind the product home route, flagged as needing login for the router's login
 * interceptor. It shows a product list fragment in its container and an options menu whose search
 * item opens the product search screen.
 */
package com.bradatra.seafood.product.main

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import com.alibaba.android.arouter.facade.annotation.Route
import com.bradatra.bradatra.base.base.BaseNullHstActivity
import com.bradatra.seafood.product.R
import com.bradatra.seafood.product.ui.ProductListFragment
import com.bradatra.seafood.product.ui.SearchProductsActivity
import com.lib.router.interceptor.LoginIInterceptor

@Route(path = "/product/home", extras = LoginIInterceptor.EXTRA_NEED_LOGIN)
class ProductMainActivity : BaseNullHstActivity() {
    override fun getContentLayoutId(): Int = R.layout.activity_proact_main_adtivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = "我的商品"

        // A recreated activity gets its list back from the fragment manager.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.id_container, ProductListFragment()).commit()
    }

    /**
     * Returning true makes the inflated menu visible.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_fragment_goods_list, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Only the search item is handled here; any other item falls through to the base class
        // handling.
        if (item?.itemId == R.id.menu_search) {
            SearchProductsActivity.launch(this)
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
