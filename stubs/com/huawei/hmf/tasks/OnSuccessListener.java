// Stands in for HMS com.huawei.hmf.tasks.OnSuccessListener.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<R> {
    void onSuccess(R result);
}
