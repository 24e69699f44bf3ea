package com.huawei.hms.iap.util;

import android.content.Intent;

/** Stand-in for HMS IAP's result helper (not served here). */
public class IapClientHelper {

    public static int parseRespCodeFromIntent(Intent data) {
        return data.getIntExtra("returnCode", -1);
    }

    public static String parseCarrierIdFromIntent(Intent data) {
        return data.getStringExtra("carrierId");
    }
}
