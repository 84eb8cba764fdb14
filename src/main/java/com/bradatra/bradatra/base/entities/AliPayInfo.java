package com.bradatra.bradatra.base.entities;

/**
 * An order created for Alipay, with the order string handed to the payment app.
 */
public class AliPayInfo {
    private int orderId;
    private String payInfo;

    public int getOrderId() {
        return orderId;
    }

    public String getPayInfo() {
        return payInfo;
    }
}
