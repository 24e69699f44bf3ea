/*
 * Holds the app's string constants: two server base addresses, preference and config key names, ad
 * slot IDs and full endpoint URLs. Each endpoint URL is formed by appending a path to one of the
 * two bases.
 */
package com.selnonex.sora.ConfigKey;

public class ConfigKey {
    // Both server addresses can be pointed elsewhere with a system property.
    static public final String BASE_URL = System.getProperty("sora.base.url", "http://203.0.113.20:8088/");
    /**
     * Any override must end with a slash, because every path below is appended without a leading
     * one.
     */
    static public final String XADMIN_URL = System.getProperty("sora.api.url", "http://203.0.113.10:8888/");

    /**
     * The key names in this group are plain strings that are looked up elsewhere. They hold no
     * values of their own.
     */
    static public final String APP_AD_CODE = "app.ad.code"; //广告码

    static public final String APP_AD_SWITCH = "app.ad.switch"; //广告开关
    static public final String APP_AD_SPLASH = "app.ad.splash"; //开屏广告
    static public final String APP_AD_SCREEN = "app.ad.screen"; //插屏广告

    static public final String SPLASH_AD = "123456"; //开屏广告位ID
    static public final String SCREEN_AD = "123456"; //插屏广告位ID
    static public final String BANNER_AD = "123456"; //轮播图广告位ID
    static public final String NATIVE_AD = "123456"; //信息流广告位ID


    static public final String APP_PROTOCOL_URL = "app.protocol.url"; //用户协议
    static public final String APP_PRIVACY_URL = "app.privacy.url"; //隐私政策
    static public final String APP_MAPK_URL = "app.mapk.url"; //应用市场
    static public final String APP_CHANNEL_NO = "app_channel_no"; //渠道号

    /**
     * These URLs are built once, when the class is loaded. A system property set after the first
     * access of ConfigKey has no effect on them.
     */
    static public final String config = BASE_URL + "api/config/list";

    static public final String videoData = BASE_URL + "api/video/list";

    static public final String sourceTitle = "sourceTitle";

    static public final String sourceUrl = "sourceUrl";

    static public final String sourceDuration = "sourceDuration";

    static public final String sourceViews = "sourceViews";

    static public final String sourceItemId = "sourceItemId";

    static public final String coverImage = "coverImage";


    /**
     * RequestConfig, RequestConfig2 and RequestConfig3 send this as the appId query parameter.
     */
    static public final String MY_APP_ID = "ai_sora";
    static public final String OTHER_DATA_ID = "gomoku";

    static public final String API_SWITCH = XADMIN_URL + "api/index/switch";
    static public final String API_VALUE = XADMIN_URL + "api/index/value";
    static public final String API_DEVICE = XADMIN_URL + "api/index/saveDev";
    static public final String API_COLLECT = XADMIN_URL + "api/index/saveCollect";
    static public final String API_FEEDBACK = XADMIN_URL + "api/index/saveSuggestion";

    /**
     * VideoConfig calls the id endpoint with the prompt text, and VideoConfigURL calls the url
     * endpoint with the returned id.
     */
    static public final String API_VIDEO_ID = XADMIN_URL + "api/ai/textToVideo/id";
    static public final String API_VIDEO_URL = XADMIN_URL + "api/ai/textToVideo/url";

    /**
     * VIDEO_PATH and AD_CODE_LIST resolve to the same endpoint; only their names differ.
     */
    static public final String VIDEO_PATH = XADMIN_URL + "api/index/getResource";
    static public final String AD_CODE_LIST =  XADMIN_URL + "api/index/getResource";//广告列表
    static public final String AD_KEY =  "ad_key";

}
