package com.bradatra.bradatra.order.entites;

/**
 * The server's calculation for a commission request: the goods total and the commission on it.
 */
public class ProductCommission {

    private String earnestMoney;
    private String productMoney;

    public String getEarnestMoney() {
        return earnestMoney;
    }

    public void setEarnestMoney(String earnestMoney) {
        this.earnestMoney = earnestMoney;
    }

    public String getProductMoney() {
        return productMoney;
    }

    public void setProductMoney(String productMoney) {
        this.productMoney = productMoney;
    }
}
