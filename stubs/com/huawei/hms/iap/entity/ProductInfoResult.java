// Stands in for HMS com.huawei.hms.iap.entity.ProductInfoResult.
package com.huawei.hms.iap.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The list is always empty, unlike HMS results.
 */
public class ProductInfoResult {
    private final List<ProductInfo> productInfoList = new ArrayList<>();

    public List<ProductInfo> getProductInfoList() {
        return productInfoList;
    }
}
