/*
 * Collects an after-sale or refund request for one order. The presenter reads the reason and the
 * two money amounts through the View getters. The submit button passes it the order id that launch
 * placed in the intent.
 */
package com.bradatra.bradatra.order.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText

import com.bradatra.bradatra.base.base.BaseHstActivity
import com.bradatra.bradatra.common.widget.ClearEditText
import com.bradatra.bradatra.common.widget.MoneyTextWatcher
import com.bradatra.bradatra.order.R
import com.bradatra.bradatra.order.contracts.AfterSalesContract
import com.bradatra.bradatra.order.presenters.AfterSalesPresenter

class AfterSalesActivity : BaseHstActivity<AfterSalesContract.Presenter>(), AfterSalesContract.View {
    override fun setupPresenter(): AfterSalesContract.Presenter {
        return AfterSalesPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_after_sales
    }

    /**
     * Each getter reads the current field text and trims surrounding whitespace, so a blank field
     * returns an empty string.
     */
    override fun getReason(): String {
        return findViewById<EditText>(R.id.edit_reason).text.trim().toString()
    }


    override fun getEarnestMoney(): String {
        return findViewById<ClearEditText>(R.id.edit_margin_money).text.trim().toString()
    }

    override fun getPaymentPrice(): String {
        return findViewById<ClearEditText>(R.id.edit_purchase_money).text.trim().toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle("售后/退款")

        // Defaults to 0 when the activity was started without launch.
        val orderId = intent.getIntExtra(EXTRA_ORDER_ID, 0)

        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            mPresenter.submit(orderId)
        }

        // Each money field gets its own MoneyTextWatcher, bound to that same field.
        findViewById<ClearEditText>(R.id.edit_margin_money).addTextChangedListener(MoneyTextWatcher(findViewById<ClearEditText>(R.id.edit_margin_money)))
        findViewById<ClearEditText>(R.id.edit_purchase_money).addTextChangedListener(MoneyTextWatcher(findViewById<ClearEditText>(R.id.edit_purchase_money)))
    }

    companion object {

        private val EXTRA_ORDER_ID = "EXTRA_ORDER_ID"
        /**
         * Puts the order id in the intent under the key that onCreate reads back.
         */
        fun launch(context: Context, orderId: Int) {
            val intent = Intent(context, AfterSalesActivity::class.java)
            intent.putExtra(EXTRA_ORDER_ID, orderId)
            context.startActivity(intent)
        }
    }
}
