/*
 * A payment screen that only sets its layout and title, with no presenter or data loading.
 */
package com.bradatra.order.ui

import android.os.Bundle

import com.bradatra.bradatra.base.base.BaseNullHstActivity
import com.bradatra.order.R

class PayNowActivity : BaseNullHstActivity() {
    override fun getContentLayoutId(): Int {
        return R.layout.activity_pay_now
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "立即付款"
    }
}
