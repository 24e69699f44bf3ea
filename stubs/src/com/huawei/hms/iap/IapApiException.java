package com.huawei.hms.iap;

import com.huawei.hms.support.api.client.Status;

/** Stand-in for HMS IAP's failure (not served here). */
public class IapApiException extends Exception {
    private final Status status;

    public IapApiException(Status status) {
        super("IAP status " + status.getStatusCode());
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
