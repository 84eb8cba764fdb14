/*
 * Reuses OrderListAllAdapter's binding and status rules unchanged, under a separate type.
 */
package com.bradatra.order.adapter;

public class OrderListUnPayAdapter extends OrderListAllAdapter {

    public OrderListUnPayAdapter(int layoutResId) {
        super(layoutResId);
    }
}
