/*
 * Holds a WeChat Pay order id and the nested set of parameters needed to start the payment. Both
 * are read-only once Gson has filled them.
 */
package com.bradatra.bradatra.base.entities;

import com.google.gson.annotations.SerializedName;

/**
 * An order created for WeChat Pay, with the parameters handed to the payment app.
 */
public class WXPayInfo {
    private int orderId;
    private PayInfoEntity payInfo;

    public int getOrderId() {
        return orderId;
    }

    public PayInfoEntity getPayInfo() {
        return payInfo;
    }

    /**
     * The class is static, so Gson can create it without an enclosing WXPayInfo instance.
     */
    public static class PayInfoEntity {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * The JSON key is "package", which is a Java keyword, so Gson maps it to packageX through
         * this annotation.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
