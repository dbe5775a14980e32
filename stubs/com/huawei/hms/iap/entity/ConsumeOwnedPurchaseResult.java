// Stands in for HMS com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
}
