package com.huawei.hms.iap;

import android.content.Context;

/**
 * Stand-in for Huawei's in-app purchases (billing, not served here). Purchases answer unpaid;
 * only a test's own call to setPurchasesPaid makes them paid.
 */
public class Iap {
    static boolean purchasesPaid = false;

    public static IapClient getIapClient(Context context) {
        return new IapClient();
    }

    public static void setPurchasesPaid(boolean paid) {
        purchasesPaid = paid;
    }
}
