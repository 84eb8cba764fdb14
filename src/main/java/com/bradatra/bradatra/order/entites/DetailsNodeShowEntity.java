/*
 * Plain data holder filled field by field through its setters and read back by the card; it holds
 * no logic, so every rule about what appears lives with its callers.
 */
package com.bradatra.bradatra.order.entites;

/**
 * What a node card shows: times, addresses, amounts, the remark, and the payment voucher (url, shown
 * when showPayType is set). userInfo is the customer as one line of text.
 */
public class DetailsNodeShowEntity {

    /**
     * String fields start as null, so a card reading one that was never set gets null rather than
     * empty text.
     */
    private String remark;
    private String closeTime;
    /**
     * Money values are kept as text, untouched here; earnestMoney and paymentPrice are read back
     * exactly as given.
     */
    private String earnestMoney;
    private String paymentPrice;
    private String reason;
    /**
     * Times are strings too, with no parsing, so their format is whatever the setter received.
     */
    private String reservationTime;
    private String time;
    /**
     * Defaults to false, so a new entity keeps the voucher hidden until setShowPayType(true).
     */
    private boolean showPayType;
    private String userInfo;
    private String address;
    private String chuYanAddress;
    private String rate;
    private String url;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public String getEarnestMoney() {
        return earnestMoney;
    }

    public void setEarnestMoney(String earnestMoney) {
        this.earnestMoney = earnestMoney;
    }

    public String getPaymentPrice() {
        return paymentPrice;
    }

    public void setPaymentPrice(String paymentPrice) {
        this.paymentPrice = paymentPrice;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReservationTime() {
        return reservationTime;
    }

    public void setReservationTime(String reservationTime) {
        this.reservationTime = reservationTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isShowPayType() {
        return showPayType;
    }

    public void setShowPayType(boolean showPayType) {
        this.showPayType = showPayType;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getChuYanAddress() {
        return chuYanAddress;
    }

    public void setChuYanAddress(String chuYanAddress) {
        this.chuYanAddress = chuYanAddress;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    /**
     * Returned as stored; nothing here checks that it is a well-formed address.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
