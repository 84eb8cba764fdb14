/*
 * Shows the about-us screen. Its service line displays the configured service number and dials
 * that number when tapped.
 */
package com.bradatra.user.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.blankj.utilcode.util.PhoneUtils
import com.bradatra.bradatra.base.base.BaseNullHstActivity
import com.bradatra.bradatra.base.helper.Config
import com.bradatra.my.R

class AboutUsActivity : BaseNullHstActivity() {
    override fun getContentLayoutId(): Int {
        return R.layout.activity_about_us
    }

    companion object {
        @JvmOverloads
        fun launch(context: Context) {
            context.startActivity(Intent(context, AboutUsActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title ="关于我们"
        val txtService = findViewById<TextView>(R.id.txt_service)
        // The number is read from Config at tap time. The label below reads it once, when the
        // screen is created.
        txtService.setOnClickListener { PhoneUtils.dial(Config.getServiceNumber()) }
        txtService.text = "立即联系：" + Config.getServiceNumber()

    }


}
