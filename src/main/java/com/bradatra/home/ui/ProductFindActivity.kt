/*
 * Screen for posting a purchase request with a product name, spec, expected price, quantity and
 * note. It supplies its presenter and layout to the base class. The submit button passes control
 * to the presenter only when the user service reports a login, and otherwise opens the login
 * route. The presenter reads the form back through the View getters.
 */
package com.bradatra.home.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView

import com.bradatra.bradatra.base.base.BaseHstActivity
import com.bradatra.home.R
import com.bradatra.home.contracts.ProductFindContract
import com.bradatra.home.presenters.ProductFindPresenter
import com.lib.router.navigation.RouterUser
import com.lib.router.service.UserModuleService

//我要找货
class ProductFindActivity : BaseHstActivity<ProductFindContract.Presenter>(), ProductFindContract.View {

    companion object {

        /**
         * Sends no extras, so the screen gets no input from the caller.
         */
        fun launch(context: Context) {

            val intent = Intent(context, ProductFindActivity::class.java)
            context.startActivity(intent)
        }

    }


    /**
     * Passes this activity as the View, which the presenter uses to reach the form getters.
     */
    override fun setupPresenter(): ProductFindContract.Presenter {
        return ProductFindPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_product_find
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("我要找货")




        findViewById<TextView>(R.id.txt_submit).setOnClickListener {   //发布求购
            if (UserModuleService.getInstance().isLogin()) {
                mPresenter.submit()

            } else {
                // Submission is dropped, not queued, so after logging in the user must tap submit
                // again.
                RouterUser.login()
            }

        }
    }

    /**
     * Each getter trims its field, so "  abc " becomes "abc" and whitespace-only input becomes an
     * empty string.
     */
    override fun getProductName(): String {
        return findViewById<EditText>(R.id.edit_product_name).text.toString().trim()
    }

    override fun getProduceNorm(): String {
        return findViewById<EditText>(R.id.edit_product_norm).text.toString().trim()
    }

    override fun getExpectPrice(): String {
        return findViewById<EditText>(R.id.edit_expect_price).text.toString().trim()
    }

    override fun getNeedNumber(): String {
        return findViewById<EditText>(R.id.edit_need_num).text.toString().trim()
    }

    override fun getNote(): String {
        return findViewById<EditText>(R.id.edit_note).text.toString().trim()
    }

}
