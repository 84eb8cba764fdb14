package com.bradatra.bradatra.order.event;

/**
 * 新的订单
 */
public class PostNewOrderEvent {

}
