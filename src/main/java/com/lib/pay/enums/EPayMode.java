package com.lib.pay.enums;

/**
 * How an order is paid; the codes are the ones the pay dialog sends.
 */
public enum EPayMode {
    ALI("1"),
    WECHAT("2"),
    CARD("3");

    private final String code;

    EPayMode(String code) {
        this.code = code;
    }

    /**
     * @return the mode with this code, or null for an unknown one
     */
    public static EPayMode prase(String code) {
        for (EPayMode mode : values()) {
            if (mode.code.equals(code)) {
                return mode;
            }
        }
        return null;
    }
}
