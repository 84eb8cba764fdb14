/*
 * Collects a negotiation entry for one order. launch packs the order id, a node name and a
 * show-money flag into the Intent, and onCreate reads them back. The flag decides whether the
 * earnest and payment amount rows are shown. When the submit button is tapped, the flag is passed
 * with the id and name to the presenter's negotiate call. The getters hand the trimmed text of the
 * amount and remark inputs to the presenter created in setupPresenter.
 */
package com.bradatra.bradatra.order.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.bradatra.bradatra.base.base.BaseHstActivity
import com.bradatra.bradatra.common.widget.MoneyTextWatcher
import com.bradatra.bradatra.order.R
import com.bradatra.bradatra.order.contracts.NegotiateRecordContract
import com.bradatra.bradatra.order.presenters.NegotiateRecordPresenter
import kotlinx.android.synthetic.main.order_activity_negotiate_record.*

class NegotiateRecordActivity : BaseHstActivity<NegotiateRecordContract.Presenter>(), NegotiateRecordContract.View {

    override fun getContentLayoutId(): Int {
        return R.layout.order_activity_negotiate_record
    }

    // The presenter is given this activity as its View, which is how it can reach the getters at
    // the end of the class.
    override fun setupPresenter(): NegotiateRecordContract.Presenter {
        return NegotiateRecordPresenter(this)
    }

    var orderId = 0
    var nodeName = ""
    private var isShowMoney = false
    // Only used as the denominator of the remark counter; nothing here stops input longer than
    // this.
    private val COUNT = 500
    companion object {

        private val EXTRA_ORDER_ID = "EXTRA_ORDER_ID"
        private val EXTRA_NODE_NAME = "EXTRA_NODE_NAME"
        private val EXTRA_IS_SHOW_MONEY = "EXTRA_IS_CLOSE_ORDER"

        /**
         * The extra keys used here must match the ones read back in onCreate, or the values arrive
         * as defaults.
         */
        fun launch(context: Context, orderId: Int, nodeName: String, isShowMoney: Boolean) {
            val intent = Intent(context, NegotiateRecordActivity::class.java)
            intent.putExtra(EXTRA_ORDER_ID, orderId)
            intent.putExtra(EXTRA_NODE_NAME, nodeName)
            intent.putExtra(EXTRA_IS_SHOW_MONEY, isShowMoney)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle("协商记录")

        // A missing id falls back to 0.
        orderId = intent.getIntExtra(EXTRA_ORDER_ID, 0)
        nodeName = intent.getStringExtra(EXTRA_NODE_NAME)
        isShowMoney = intent.getBooleanExtra(EXTRA_IS_SHOW_MONEY, false)

        // GONE removes both rows from the layout instead of leaving blank space where they were.
        if (isShowMoney) {
            ll_earnest_money.visibility = View.VISIBLE
            ll_payment_money.visibility = View.VISIBLE
        } else {
            ll_earnest_money.visibility = View.GONE
            ll_payment_money.visibility = View.GONE
        }

        // Each amount input gets its own watcher instance bound to that same field.
        edit_earnest_money.addTextChangedListener(MoneyTextWatcher(edit_earnest_money))
        edit_payment_price.addTextChangedListener(MoneyTextWatcher(edit_payment_price))

        btn_submit.setOnClickListener {
            mPresenter.negotiate(orderId,nodeName,isShowMoney)
        }

        edit_remark.addTextChangedListener(object : TextWatcher {
            @SuppressLint("SetTextI18n")
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Redrawn on every edit, so a remark of 12 characters shows as 12/500.
                txt_count.text = "${s?.length}/$COUNT"
            }
            override fun afterTextChanged(s: Editable?) {
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })
    }

    // Trimmed, so a blank field yields an empty string; no number parsing happens here.
    override fun getPaymentMoney(): String {
        return edit_payment_price.text.toString().trim()
    }

    override fun getEarnestMoney(): String {
        return edit_earnest_money.text.toString().trim()
    }

    override fun getRemark(): String {
        return edit_remark.text.toString().trim()
    }
}
