package com.huawei.hms.iap.entity;

/** Stand-in for HMS IAP (not served here). */
public class ConsumeOwnedPurchaseResult {
}
