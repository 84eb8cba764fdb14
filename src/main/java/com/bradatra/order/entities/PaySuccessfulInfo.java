/*
 * Holds the detail of one order in three parts: the product, the purchase and payment figures, and
 * the express information with its order facts and receiver. All prices, amounts and rates are
 * text. Only hasOtherMoney and hasEarnestMoneyRate interpret a value: they pass otherPrice and
 * earnestMoneyRate to the private isNonZero helper to turn them into yes or no.
 */
package com.bradatra.order.entities;

import android.text.TextUtils;

import java.util.List;

/**
 * One order's detail: the product, what was bought and paid, and where it goes.
 */
public class PaySuccessfulInfo {
    private ProductEntity product;
    private OnlineBuyInfoEntity onlineBuyInfo;
    private ExpressInfoEntity expressInfo;

    public ProductEntity getProduct() {
        return product;
    }

    public OnlineBuyInfoEntity getOnlineBuyInfo() {
        return onlineBuyInfo;
    }

    public ExpressInfoEntity getExpressInfo() {
        return expressInfo;
    }

    /**
     * A money text counts as set when it is not empty and not zero; commas are ignored.
     */
    private static boolean isNonZero(String money) {
        // Null or empty text gives false without parsing. Otherwise commas are removed and the
        // rest is parsed as a double, so "1,200.50" becomes 1200.50 and gives true, while "0.00"
        // gives 0 and false. Text that still is not a number, such as "abc", makes parseDouble
        // throw NumberFormatException, and the caller receives it.
        return !TextUtils.isEmpty(money) && Double.parseDouble(money.replace(",", "")) != 0;
    }

    public static class ProductEntity {
        private int id;
        private String image;
        private String title;
        private String price;

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }
    }

    public static class OnlineBuyInfoEntity {
        /**
         * The stock lots a partner bought; null for a standard order.
         */
        private List<BoughtList> boughtList;
        /**
         * Each price is kept as it was received. No total is computed from the others here.
         */
        private String totalPrice;
        private String productTotalPrice;
        private String otherPrice;
        private String addPriceInfo;
        private String productUnitPrice;
        private String productUnitName;
        private String productNumber;
        /**
         * earnestMoneyRate and earnestMoney are separate values, and earnestMoney is not derived
         * from the rate here.
         */
        private String earnestMoneyRate;
        private String earnestMoney;
        private String expressPrice;
        /**
         * The goods payment, which an unpaid order is continued with.
         */
        private String fuhuokuanId;

        public List<BoughtList> getBoughtList() {
            return boughtList;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getProductTotalPrice() {
            return productTotalPrice;
        }

        public String getOtherPrice() {
            return otherPrice;
        }

        /**
         * True when otherPrice is set and not zero; for example, "0" gives false and "15.00" gives
         * true.
         */
        public boolean hasOtherMoney() {
            return isNonZero(otherPrice);
        }

        public String getAddPriceInfo() {
            return addPriceInfo;
        }

        public String getProductUnitPrice() {
            return productUnitPrice;
        }

        public String getProductUnitName() {
            return productUnitName;
        }

        public String getProductNumber() {
            return productNumber;
        }

        /**
         * Uses the same test as hasOtherMoney on the rate text, so "0.00" gives false and "10"
         * gives true.
         */
        public boolean hasEarnestMoneyRate() {
            return isNonZero(earnestMoneyRate);
        }

        public String getEarnestMoneyRate() {
            return earnestMoneyRate;
        }

        public String getEarnestMoney() {
            return earnestMoney;
        }

        public String getExpressPrice() {
            return expressPrice;
        }

        public String getFuhuokuanId() {
            return fuhuokuanId;
        }
    }

    /**
     * One bought lot, with its price and amount as text.
     */
    public static class BoughtList {
        private String price;
        private String amount;

        public String getPrice() {
            return price;
        }

        public String getAmount() {
            return amount;
        }
    }

    public static class ExpressInfoEntity {
        private OrderInfoEntity orderInfo;
        private UserInfoEntity userInfo;

        public OrderInfoEntity getOrderInfo() {
            return orderInfo;
        }

        public UserInfoEntity getUserInfo() {
            return userInfo;
        }

        public static class OrderInfoEntity {
            private String transactionId;
            private String orderTime;
            private String paymentMethod;
            private String expressMethod;

            public String getTransactionId() {
                return transactionId;
            }

            public String getOrderTime() {
                return orderTime;
            }

            public String getPaymentMethod() {
                return paymentMethod;
            }

            public String getExpressMethod() {
                return expressMethod;
            }
        }

        /**
         * Inside ExpressInfoEntity, the name UserInfoEntity refers to this nested class, which
         * holds the receiver's name, phone and address.
         */
        public static class UserInfoEntity {
            private String shippingRealname;
            private String shippingPhone;
            private String shippingAddressV2;

            public String getShippingRealname() {
                return shippingRealname;
            }

            public String getShippingPhone() {
                return shippingPhone;
            }

            public String getShippingAddressV2() {
                return shippingAddressV2;
            }
        }
    }
}
