package com.lib.pay.event;

/**
 * The result of a payment, posted on the bus when the payment app returns.
 */
public class H5PayEvent {
    private final boolean rechargeSuccessed;
    private final String msg;

    public H5PayEvent(boolean rechargeSuccessed, String msg) {
        this.rechargeSuccessed = rechargeSuccessed;
        this.msg = msg;
    }

    public boolean isRechargeSuccessed() {
        return rechargeSuccessed;
    }

    public String getMsg() {
        return msg;
    }
}
