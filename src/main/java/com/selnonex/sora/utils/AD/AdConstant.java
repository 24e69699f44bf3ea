package com.selnonex.sora.utils.AD;

/**
 * The ad SDK's ids, filled from the server's answers.
 */
public class AdConstant {
    public static String appId = "";
    public static String SplashAd_CodeId = "";
    public static String SplashAd_CodeId_GM = "";
    public static String BannerAd_CodeId_GM = "";
}
