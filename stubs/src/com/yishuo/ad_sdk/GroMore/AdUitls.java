package com.yishuo.ad_sdk.GroMore;

import android.content.Context;

/**
 * Stand-in for the GroMore ad SDK (a private ad service, not served here): it keeps the ids it is
 * given and shows no ad.
 */
public class AdUitls {
    static String appName;
    static String appId;
    static String splashCodeId;
    static String splashCodeIdGm;
    static String bannerCodeIdGm;
    static String interstitialCodeIdGm;
    private static Object adManager;

    public static void initData(String name, String id, String splashId, String splashIdGm,
                                String bannerIdGm, String interstitialIdGm) {
        appName = name;
        appId = id;
        splashCodeId = splashId;
        splashCodeIdGm = splashIdGm;
        bannerCodeIdGm = bannerIdGm;
        interstitialCodeIdGm = interstitialIdGm;
    }

    public static void initAd(Context context) {
        adManager = context;
    }

    public static Object getAdManager() {
        return adManager;
    }
}
