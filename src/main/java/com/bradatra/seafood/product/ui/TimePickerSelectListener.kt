/*
 * Writes a date picked in a time picker into a TextView. When isShowTime is set, it uses
 * TimeUtils' default date-and-time format; otherwise it uses the yyyy/MM/dd pattern.
 */
package com.bradatra.seafood.product.ui

import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.TimeUtils

import java.text.SimpleDateFormat
import java.util.Date

class TimePickerSelectListener(private val isShowTime: Boolean, private val textView: TextView) : OnTimeSelectListener {
    override fun onTimeSelect(date: Date, v: View) {
        val showText = when (isShowTime) {
            true -> TimeUtils.date2String(date)
            false -> TimeUtils.date2String(date, SimpleDateFormat("yyyy/MM/dd"))
        }
        textView.text = showText
    }
}
