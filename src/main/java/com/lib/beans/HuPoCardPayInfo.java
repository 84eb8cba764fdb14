/*
 * Carries an order id and a pay address string, both read through getters.
 */
package com.lib.beans;

public class HuPoCardPayInfo {
    private int orderId;
    private String payUrl;

    public int getOrderId() {
        return orderId;
    }

    public String getPayUrl() {
        return payUrl;
    }
}
