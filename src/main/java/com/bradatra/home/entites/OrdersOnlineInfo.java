/*
 * Gathers what a create-order screen needs, each part as its own nested entity. The parts are the
 * selected quantity, the chosen payment mode, the buy terms, the product, a delivery address and
 * the price summary of bought items. The quantity defaults to "1" and payment to WeChat until the
 * setters change them. PayType turns a payment mode into three exclusive flags. BoughtList formats
 * two of its money strings with the currency flag from PriceSpannBuildUtil.
 */
package com.bradatra.home.entites;

import android.text.TextUtils;

import com.bradatra.bradatra.base.entities.AddressInfo;
import com.bradatra.bradatra.base.utils.PriceSpannBuildUtil;
import com.lib.pay.enums.EPayMode;

import java.util.List;

/**
 * 创建订单 entity
 */
public class OrdersOnlineInfo {

    /**
     * Held as text, not a number, so any arithmetic needs the caller to parse it first.
     */
    private String productSelectedNum = "1";
    private EPayMode payMode = EPayMode.WECHAT;
    private BuyInfoEntity buyInfo;
    private ProductInfoEntity productInfo;
    private AddressInfo androidAddress;
    /**
     * Created lazily by getPayType. Its flags do not follow payMode; they change only when a mode
     * is passed to one of its query methods.
     */
    private PayType mPayType;

    /**
     * Creates the PayType on the first call and returns that same instance afterwards, so flag
     * state carries over between calls.
     */
    public PayType getPayType() {
        if (mPayType == null)
            mPayType = new PayType();
        return mPayType;
    }

    /**
     * 支付方式
     */
    public static class PayType {
        /**
         * 支付方式状态
         */
        private boolean isBankCard;
        private boolean isAliPay;
        private boolean isWeixinPay;

        /**
         * All three flags start false, so a PayType that has never been queried reports no method.
         * After any query exactly one flag is true.
         */
        public PayType() {
            isBankCard = false;
            isAliPay = false;
            isWeixinPay = false;
        }

        /**
         * Each query first rewrites all three flags from the mode passed in. The answer therefore
         * depends only on that argument, and the call also changes what later reads see. Example:
         * isBankCard(EPayMode.ALI) sets isAliPay and returns false.
         */
        public boolean isBankCard(EPayMode payMode) {
            changePayType(payMode);
            return isBankCard;
        }

        public boolean isAliPay(EPayMode payMode) {
            changePayType(payMode);
            return isAliPay;
        }

        public boolean isWeixinPay(EPayMode payMode) {
            changePayType(payMode);
            return isWeixinPay;
        }

        /**
         * WECHAT and ALI each map to their own flag, and every other value falls to the bank-card
         * branch. Because == compares enum constants by identity, a null mode also reaches the
         * else branch without an exception.
         */
        private void changePayType(EPayMode payMode) {
            if (payMode == EPayMode.WECHAT) {
                isWeixinPay = true;
                isAliPay = false;
                isBankCard = false;
            } else if (payMode == EPayMode.ALI) {
                isWeixinPay = false;
                isAliPay = true;
                isBankCard = false;
            } else {
                isWeixinPay = false;
                isAliPay = false;
                isBankCard = true;
            }
        }
    }

    private BoughtList boughtList;

    public BoughtList getBoughtList() {
        return boughtList;
    }

    public void setBoughtList(BoughtList boughtList) {
        this.boughtList = boughtList;
    }


    public EPayMode getPayMode() {
        return payMode;
    }

    public void setPayMode(EPayMode payMode) {
        this.payMode = payMode;
    }

    public String getProductSelectedNum() {
        return productSelectedNum;
    }

    public void setProductSelectedNum(String productSelectedNum) {
        this.productSelectedNum = productSelectedNum;
    }

    public BuyInfoEntity getBuyInfo() {
        return buyInfo;
    }

    public void setBuyInfo(BuyInfoEntity buyInfo) {
        this.buyInfo = buyInfo;
    }

    public ProductInfoEntity getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(ProductInfoEntity productInfo) {
        this.productInfo = productInfo;
    }

    public AddressInfo getAndroidAddress() {
        return androidAddress;
    }

    public void setAndroidAddress(AddressInfo androidAddress) {
        this.androidAddress = androidAddress;
    }


    /**
     * Only checks that an address object was set; its contents are not inspected, so an empty
     * AddressInfo still counts.
     */
    public boolean isHaveAddress() {
        return androidAddress != null;
    }


    public static class BuyInfoEntity {


        /**
         * expressName : null
         * expressPrice : 0.00
         * productId : 2
         * price : 100.0
         * unit : 金
         */


        private String expressName;
        /**
         * Unlike price, which stays a string, the delivery cost is a float and the earnest-money
         * rate is a double.
         */
        private float expressPrice;
        private String unit;
        private String unitName;
        private String price;
        private String productId;
        private double earnestMoneyRate;

        public float getExpressPrice() {
            return expressPrice;
        }

        public void setExpressPrice(float expressPrice) {
            this.expressPrice = expressPrice;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public double getEarnestMoneyRate() {
            return earnestMoneyRate;
        }

        public void setEarnestMoneyRate(double earnestMoneyRate) {
            this.earnestMoneyRate = earnestMoneyRate;
        }

        public String getExpressName() {
            return expressName;
        }

        public void setExpressName(String expressName) {
            this.expressName = expressName;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        /**
         * A null or empty price reads as "0", so callers that parse the result never get null. Any
         * other text, even non-numeric text, is returned unchanged.
         */
        public String getPrice() {
            if (TextUtils.isEmpty(price)) {
                return "0";
            }
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }

    /**
     * Product summary for the order. Unlike BuyInfoEntity, its getPrice has no fallback and may
     * return null, and unit here is an int rather than a string.
     */
    public static class ProductInfoEntity {
        /**
         * id : 5
         * title : 铅锭
         * price : 14000
         * unit : 9500
         */


        private String addPriceInfo;
        private int id;
        private String title;
        private String image;
        private String price;
        private int unit;
        private String unitName;

        public String getAddPriceInfo() {
            return addPriceInfo;
        }

        public void setAddPriceInfo(String addPriceInfo) {
            this.addPriceInfo = addPriceInfo;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getUnit() {
            return unit;
        }

        public void setUnit(int unit) {
            this.unit = unit;
        }


    }

    /**
     * Price summary of the purchase: per-item entries in list, plus other, product and actual
     * money as strings.
     */
    public static class BoughtList {
        /**
         * list : [{"id":"1","price":"10","amount":"2.0"}]
         * otherMoney : 350.20
         */

        private String otherMoney;
        private String productMoney;
        private String actualMoney;
        private List<ProductNum> list;

        public List<ProductNum> getList() {
            return list;
        }

        public void setList(List<ProductNum> list) {
            this.list = list;
        }

        /**
         * True only when otherMoney is non-empty and parses to a non-zero value once thousands
         * commas are removed. Example: "1,350.20" becomes 1350.20 and gives true, while "0.00"
         * gives false. Null short-circuits to false. Text that is still not a number after the
         * commas are removed throws NumberFormatException.
         */
        public boolean hasOtherMoney() {
            return !TextUtils.isEmpty(otherMoney) && Double.parseDouble(otherMoney.replace(",", "")) != 0;
        }

        /**
         * Prefixes the currency flag and a space. For example, "350.20" comes back as the flag
         * followed by " 350.20". No getter returns the raw value.
         */
        public String getOtherMoney() {
            return PriceSpannBuildUtil.getRMBFlag() + " " + otherMoney;
        }

        public void setOtherMoney(String otherMoney) {
            this.otherMoney = otherMoney;
        }


        public String getProductMoney() {
            return PriceSpannBuildUtil.getRMBFlag() + " " + productMoney;
        }

        public void setProductMoney(String productMoney) {
            this.productMoney = productMoney;
        }

        /**
         * Returned raw, without the currency prefix that getOtherMoney and getProductMoney add.
         */
        public String getActualMoney() {
            return actualMoney;
        }

        public void setActualMoney(String actualMoney) {
            this.actualMoney = actualMoney;
        }

    }

    /**
     * One bought line: item id, unit price as text and amount as a float.
     */
    public static class ProductNum {
        /**
         * id : 1
         * price : 10
         * amount : 2.0
         */

        private int id;
        private String price;
        private float amount;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public float getAmount() {
            return amount;
        }

        public void setAmount(float amount) {
            this.amount = amount;
        }
    }
}
