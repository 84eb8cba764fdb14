/*
 * Wraps the order details returned by a server call. The presenters below post it on the bus after
 * a successful submit, carrying whatever payload came back, null included.
 */
package com.bradatra.bradatra.order.event;

import com.bradatra.bradatra.order.entites.OrderDetailsInfo;

/**
 * 添加保证金事件
 */
public class PostBaozhengjinAddEvent {

    private final OrderDetailsInfo orderDetailsInfo;

    public PostBaozhengjinAddEvent(OrderDetailsInfo orderDetailsInfo) {
        this.orderDetailsInfo = orderDetailsInfo;
    }

    public OrderDetailsInfo getOrderDetailsInfo() {
        return orderDetailsInfo;
    }

}
