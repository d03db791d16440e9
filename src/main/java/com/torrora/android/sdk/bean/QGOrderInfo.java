/*
 * A plain order description passed to QuickGameManager.pay and sent whole to createOrder.
 * productOrderId is the game's own order id and is echoed in every payment callback; goodsId is
 * the store product id bought and reported for subscriptions; a skuType of exactly "subs" adds the
 * subscription report. Unset strings stay null and amount stays 0.0.
 */
package com.torrora.android.sdk.bean;

public class QGOrderInfo {
    private String orderSubject;
    private String productOrderId;
    private String suggestCurrency;
    private String goodsId;
    private String extrasParams;
    private String skuType;
    private String callbackURL;
    private double amount;

    public String getOrderSubject() {
        return orderSubject;
    }

    public void setOrderSubject(String v) {
        orderSubject = v;
    }

    public String getProductOrderId() {
        return productOrderId;
    }

    public void setProductOrderId(String v) {
        productOrderId = v;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double v) {
        amount = v;
    }

    public String getSuggestCurrency() {
        return suggestCurrency;
    }

    public void setSuggestCurrency(String v) {
        suggestCurrency = v;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String v) {
        goodsId = v;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public void setExtrasParams(String v) {
        extrasParams = v;
    }

    public String getSkuType() {
        return skuType;
    }

    public void setSkuType(String v) {
        skuType = v;
    }

    public String getCallbackURL() {
        return callbackURL;
    }

    public void setCallbackURL(String v) {
        callbackURL = v;
    }

    @Override
    public String toString() {
        // Prints every field, with unset ones shown as "null", for example "callbackURL=null".
        return "QGOrderInfo{orderSubject=" + orderSubject + ", productOrderId=" + productOrderId + ", amount=" + amount
                + ", suggestCurrency=" + suggestCurrency + ", goodsId=" + goodsId + ", extrasParams=" + extrasParams
                + ", skuType=" + skuType + ", callbackURL=" + callbackURL + "}";
    }
}
