// Stands in for HMS com.huawei.hmf.tasks.OnCompleteListener.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<R> {
    void onComplete(Task<R> task);
}
