// Stands in for HMS com.huawei.hms.iap.entity.PurchaseIntentReq.
package com.huawei.hms.iap.entity;

/**
 * Each setter discards its value, unlike HMS.
 */
public class PurchaseIntentReq {
    public void setProductId(String productId) {
    }

    public void setPriceType(int priceType) {
    }

    public void setDeveloperPayload(String developerPayload) {
    }
}
