// Stands in for HMS com.huawei.hms.iap.entity.ProductInfo.
package com.huawei.hms.iap.entity;

/**
 * Nothing sets these fields, so every getter returns null, while HMS fills them.
 */
public class ProductInfo {
    private String productId;
    private String productName;
    private String productDesc;
    private String price;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getPrice() {
        return price;
    }
}
