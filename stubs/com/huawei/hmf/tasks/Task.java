// Stands in for HMS com.huawei.hmf.tasks.Task: a task that is already finished, so listeners run at once.
package com.huawei.hmf.tasks;

public class Task<R> {
    private final R result;
    private final Exception exception;

    /**
     * The constructor is public only here; the real HMS Task is abstract and comes from HMS calls.
     */
    public Task(R result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public R getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public Task<R> addOnSuccessListener(OnSuccessListener<R> listener) {
        if (isSuccessful()) listener.onSuccess(result);
        return this;
    }

    public Task<R> addOnFailureListener(OnFailureListener listener) {
        if (!isSuccessful()) listener.onFailure(exception);
        return this;
    }

    public Task<R> addOnCompleteListener(OnCompleteListener<R> listener) {
        listener.onComplete(this);
        return this;
    }
}
