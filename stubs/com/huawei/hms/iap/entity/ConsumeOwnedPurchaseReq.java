// Stands in for HMS com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseReq {
    public void setPurchaseToken(String purchaseToken) {
    }
}
