// Stands in for HMS com.huawei.hms.iap.entity.OwnedPurchasesReq.
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    public void setPriceType(int priceType) {
    }
}
