package com.bradatra.bradatra.base.entities;

/**
 * A bank card of the card payment module.
 */
public class HuPoCardInfo {
    private String bankName;
    /**
     * 储蓄卡 or 信用卡.
     */
    private String cardType;
    /**
     * The last four digits of the card number.
     */
    private String cardNoTail;

    public String getBankName() {
        return bankName;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardNoTail() {
        return cardNoTail;
    }
}
