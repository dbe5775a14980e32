// Stands in for HMS com.huawei.hms.iap.entity.PurchaseIntentResult.
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Status;

/**
 * getStatus always returns null here.
 */
public class PurchaseIntentResult {
    private Status status;

    public Status getStatus() {
        return status;
    }
}
