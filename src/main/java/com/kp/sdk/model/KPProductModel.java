package com.kp.sdk.model;

/**
 * A product as returned to the game, filled from the store's product details or from the
 * server's product list. Fields a source does not give stay null.
 */
public class KPProductModel {

    public String productId;
    public String title;
    public String name;
    public String productType;
    public String formatterPrice;
    public String priceCurrencyCode;
    public String priceAmountMicros;
    public String productDescription;
    public String skuDetailsToken;
    public String productName;
    public String purchaseType;
    public String kpPrice;
    public String kpType;
}
