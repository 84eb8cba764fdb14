/*
 * Carries one TextView reference, fixed at construction, so a receiver can reach the view it
 * should update.
 */
package com.bradatra.bradatra.order.event;

import android.widget.TextView;

/**
 * 时间计时器
 */

public class OrderDetailsTimeEvent {

    private final TextView textView;

    public OrderDetailsTimeEvent(TextView textView) {
        this.textView = textView;
    }

    public TextView getTextView() {
        return textView;
    }

}
