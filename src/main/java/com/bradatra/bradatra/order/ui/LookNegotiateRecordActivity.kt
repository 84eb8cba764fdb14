/*
 * Shows one negotiation record. onCreate reads the order and node ids and asks the presenter to
 * load the record, which comes back through onGetSuccessed. That callback fills a two-line title
 * with grey labels and black values, then the remark and the two money fields, formatted by
 * PriceSpannBuildUtil. A null result leaves every field as it was.
 */
package com.bradatra.bradatra.order.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView

import com.blankj.utilcode.util.SpanUtils
import com.bradatra.bradatra.base.base.BaseHstActivity
import com.bradatra.bradatra.base.utils.PriceSpannBuildUtil
import com.bradatra.bradatra.common.widget.ClearEditText
import com.bradatra.bradatra.common.widget.MoneyTextWatcher
import com.bradatra.bradatra.order.R
import com.bradatra.bradatra.order.contracts.LookNegotiateRecordContract
import com.bradatra.bradatra.order.entites.LookConsultInfo
import com.bradatra.bradatra.order.presenters.LookNegotiateRecordPresenter

class LookNegotiateRecordActivity : BaseHstActivity<LookNegotiateRecordContract.Presenter>(), LookNegotiateRecordContract.View {

    override fun setupPresenter(): LookNegotiateRecordContract.Presenter {
        return LookNegotiateRecordPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.order_activity_look_negotiate_record
    }

    private val COUNT: Int = 500

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle("协商记录")

        orderId = intent.getIntExtra(EXTRA_ORDER_ID, 0)
        nodeId = intent.getIntExtra(EXTRA_NODE_ID, 0)

        // The watchers are attached before the presenter is called, so the values set in
        // onGetSuccessed also pass through them.
        findViewById<ClearEditText>(R.id.edit_earnest_money).addTextChangedListener(MoneyTextWatcher(findViewById<ClearEditText>(R.id.edit_earnest_money)))
        findViewById<ClearEditText>(R.id.edit_payment_price).addTextChangedListener(MoneyTextWatcher(findViewById<ClearEditText>(R.id.edit_payment_price)))

        mPresenter.negotiate(orderId, nodeId)
    }

    /**
     * Both stay 0 when the matching extra is missing.
     */
    var nodeId = 0
    var orderId = 0

    override fun onGetSuccessed(localData: LookConsultInfo?) {

        if (localData != null) {
            // Each setForegroundColor applies to the text appended just before it. String
            // concatenation turns a null value into the text null.
            findViewById<TextView>(R.id.txt_title).setText(SpanUtils().
                    append("协商时间：").setForegroundColor(Color.parseColor("#686868")).append("" + localData.createdAt).setForegroundColor(Color.BLACK).
                    append("\n协商编号：").setForegroundColor(Color.parseColor("#686868")).append("" + localData.id).setForegroundColor(Color.BLACK).create())
            findViewById<EditText>(R.id.edit_remark).setText(localData.info)
            // The amounts go through the same concatenation before PriceSpannBuildUtil formats
            // them.
            findViewById<ClearEditText>(R.id.edit_earnest_money).setText(PriceSpannBuildUtil.create(this, "" + localData.earnestMoney))
            findViewById<ClearEditText>(R.id.edit_payment_price).setText(PriceSpannBuildUtil.create(this, "" + localData.paymentPrice))
        }
    }

    companion object {
        private val EXTRA_ORDER_ID = "EXTRA_ORDER_ID"
        private val EXTRA_NODE_ID = "EXTRA_NODE_ID"


        /**
         * Both ids travel as int extras under the keys that onCreate reads.
         */
        fun launch(context: Context, orderId: Int, nodeId: Int) {
            val intent = Intent(context, LookNegotiateRecordActivity::class.java)
            intent.putExtra(EXTRA_ORDER_ID, orderId)
            intent.putExtra(EXTRA_NODE_ID, nodeId)
            context.startActivity(intent)
        }
    }
}
