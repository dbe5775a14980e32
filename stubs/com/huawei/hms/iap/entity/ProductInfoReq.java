// Stands in for HMS com.huawei.hms.iap.entity.ProductInfoReq.
package com.huawei.hms.iap.entity;

import java.util.List;

public class ProductInfoReq {
    public void setPriceType(int priceType) {
    }

    public void setProductIds(List<String> productIds) {
    }
}
