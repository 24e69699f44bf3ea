package com.huawei.hmf.tasks;

/** Stand-in for Huawei's task listener (HMS is not served here). */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
