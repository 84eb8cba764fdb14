/*
 * One screen serves two actions, closing a trade or starting a negotiation, and a boolean extra
 * chooses between them. That flag sets the title and is handed to the presenter along with the
 * order id and node name. The presenter reads the remark through getRemark when consultClose runs.
 */
package com.bradatra.bradatra.order.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText

import com.bradatra.bradatra.base.base.BaseHstActivity
import com.bradatra.bradatra.order.R
import com.bradatra.bradatra.order.contracts.CloseOrderContract
import com.bradatra.bradatra.order.presenters.CloseOrderPresenter

class CloseOrderActivity : BaseHstActivity<CloseOrderContract.Presenter>(), CloseOrderContract.View {

    override fun setupPresenter(): CloseOrderContract.Presenter {
        return CloseOrderPresenter(this)
    }

    /**
     * The text is trimmed, so whitespace-only input becomes empty.
     */
    override fun getRemark(): String {
        return findViewById<EditText>(R.id.edit_remark).text.toString().trim()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_close_order
    }

    var orderId = 0
    var nodeName = ""
    /**
     * These are filled from the intent in onCreate, and the click handler reads them when the
     * button is pressed.
     */
    var isCloseOrder = false
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        isCloseOrder = intent.getBooleanExtra(EXTRA_IS_CLOSE_ORDER, false)

        setTitle(if (isCloseOrder) "关闭交易" else "发起协商")

        orderId = intent.getIntExtra(EXTRA_ORDER_ID, 0)
        // Both launch overloads always put the node name, so it is present when the activity is
        // started through them.
        nodeName = intent.getStringExtra(EXTRA_NODE_NAME)

        findViewById<Button>(R.id.btn_ok).setOnClickListener {
            mPresenter.consultClose(orderId, nodeName, isCloseOrder)
        }
    }

    companion object {

        private val EXTRA_ORDER_ID = "EXTRA_ORDER_ID"
        private val EXTRA_NODE_NAME = "EXTRA_NODE_NAME"
        private val EXTRA_IS_CLOSE_ORDER = "EXTRA_IS_CLOSE_ORDER"

        /**
         * A shortcut that always starts negotiation mode.
         */
        fun launch(context: Context, orderId: Int, nodeName: String) {
            launch(context, orderId, nodeName, false)
        }

        /**
         * @param isCloseOrder: true：关闭交易；false：发起协商
         */
        fun launch(context: Context, orderId: Int, nodeName: String, isCloseOrder: Boolean) {
            val intent = Intent(context, CloseOrderActivity::class.java)
            intent.putExtra(EXTRA_ORDER_ID, orderId)
            intent.putExtra(EXTRA_NODE_NAME, nodeName)
            intent.putExtra(EXTRA_IS_CLOSE_ORDER, isCloseOrder)
            context.startActivity(intent)
        }
    }
}
