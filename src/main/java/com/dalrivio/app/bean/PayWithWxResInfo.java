/*
 * Wraps a status code, a message and one nested PayWxInfo. PayWxInfo holds order details (order
 * id, trade number, price, commodity name and message, return URL) alongside the fields of a
 * payment request: app id, partner id, prepay id, package value, nonce string, time stamp and sign
 * type. Every field is set and read back unchanged, and no signature is computed or checked in
 * this class.
 */
package com.dalrivio.app.bean;

/**
 * 下单结果，pay 同时带微信 PayReq 的字段
 */
public class PayWithWxResInfo {
    private int ret_code;
    private String ret_msg;
    /**
     * Null until set, and no empty PayWxInfo is created by default, so code that reads the payment
     * fields has to check it first.
     */
    private PayWxInfo pay;

    public int getRet_code() {
        return ret_code;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public String getRet_msg() {
        return ret_msg;
    }

    public void setRet_msg(String ret_msg) {
        this.ret_msg = ret_msg;
    }

    public PayWxInfo getPay() {
        return pay;
    }

    public void setPay(PayWxInfo pay) {
        this.pay = pay;
    }

    public static class PayWxInfo {
        private String orderId;
        private String signType;
        private String trade_no;
        /**
         * The only numeric field: an int with no unit enforced here, reading 0 when unset.
         */
        private int price;
        private String commodityName;
        private String commodityMessage;
        private String returnurl;
        /**
         * The payment request fields are all Strings, including timeStamp, so a numeric value such
         * as 12345 must be set as the text "12345".
         */
        private String appId;
        private String partnerId;
        private String prepayId;
        /**
         * The field is named packageValue because package is a reserved Java keyword and cannot be
         * a field name.
         */
        private String packageValue;
        private String nonceStr;
        private String timeStamp;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getSignType() {
            return signType;
        }

        public void setSignType(String signType) {
            this.signType = signType;
        }

        public String getTrade_no() {
            return trade_no;
        }

        public void setTrade_no(String trade_no) {
            this.trade_no = trade_no;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getCommodityName() {
            return commodityName;
        }

        public void setCommodityName(String commodityName) {
            this.commodityName = commodityName;
        }

        public String getCommodityMessage() {
            return commodityMessage;
        }

        public void setCommodityMessage(String commodityMessage) {
            this.commodityMessage = commodityMessage;
        }

        public String getReturnurl() {
            return returnurl;
        }

        public void setReturnurl(String returnurl) {
            this.returnurl = returnurl;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public void setPartnerId(String partnerId) {
            this.partnerId = partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public void setPrepayId(String prepayId) {
            this.prepayId = prepayId;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public void setPackageValue(String packageValue) {
            this.packageValue = packageValue;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public void setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }
    }
}
