package com.huawei.hms.jos;

import android.content.Context;

/** Stand-in for Huawei's update service (not served here). */
public class JosApps {

    public static AppUpdateClient getAppUpdateClient(Context context) {
        return new AppUpdateClient();
    }
}
