// Stands in for HMS com.huawei.hms.iap.IapClient: no HUAWEI ID is signed in, so nothing is owned and every other call fails with 60050.
package com.huawei.hms.iap;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.support.api.client.Status;

public class IapClient {
    public static final int NOT_SIGNED_IN = 60050;

    public interface PriceType {
        int IN_APP_CONSUMABLE = 0;
    }

    private static <R> Task<R> notSignedIn() {
        return new Task<>(null, new IapApiException(new Status(NOT_SIGNED_IN, "HUAWEI ID not signed in", null)));
    }

    /**
     * This succeeds with an empty list even though no ID is signed in, while on HMS this call also
     * fails with 60050 when the user is signed out.
     */
    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        return new Task<>(new OwnedPurchasesResult(), null);
    }

    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        return notSignedIn();
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        return notSignedIn();
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        return notSignedIn();
    }
}
