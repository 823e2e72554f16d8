/*
 * Plain holder for the order fields handed to KPSDK.pay; it does no checking itself, so the
 * required fields and the fallbacks are enforced by the pay call.
 */
package com.kp.sdk.model;

/**
 * The order the game passes to KPSDK.pay. productId and serverId are required; gameOrderId and
 * orderExtra each fall back to the other; notifyURL, price, localPrice and currencyCode are sent
 * only when non-empty.
 */
public class KPPayModel {

    /**
     * When only one of gameOrderId and orderExtra is set, it also fills the other; setting both
     * keeps them distinct.
     */
    private String gameOrderId;
    private String orderExtra;
    /**
     * Product id as known to the store, for example "gold_100", which must match a product the
     * billing client knows.
     */
    private String productId;
    private String serverId;
    /**
     * These four are optional; an empty value is left out of the request rather than sent empty.
     */
    private String notifyURL;
    private String price;
    private String localPrice;
    private String currencyCode;

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public String getOrderExtra() {
        return orderExtra;
    }

    public void setOrderExtra(String orderExtra) {
        this.orderExtra = orderExtra;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getNotifyURL() {
        return notifyURL;
    }

    public void setNotifyURL(String notifyURL) {
        this.notifyURL = notifyURL;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLocalPrice() {
        return localPrice;
    }

    public void setLocalPrice(String localPrice) {
        this.localPrice = localPrice;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }
}
