/*
 * Holds five product fields; the HMS class also offers currency and micro-unit price.
 */
package com.huawei.hms.iap.entity;

/** Stand-in for HMS IAP's product (not served here). */
public class ProductInfo {
    private final String productId;
    private final int priceType;
    private final String productName;
    private final String price;
    private final String productDesc;

    public ProductInfo(String productId, int priceType, String productName, String price, String productDesc) {
        this.productId = productId;
        this.priceType = priceType;
        this.productName = productName;
        this.price = price;
        this.productDesc = productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public int getPriceType() {
        return priceType;
    }

    public String getProductName() {
        return productName;
    }

    public String getPrice() {
        return price;
    }

    public String getProductDesc() {
        return productDesc;
    }
}
