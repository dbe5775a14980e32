// Stands in for HMS com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseReq {
    private String purchaseToken;

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }
}
