/*
 * Initialises Umeng analytics. It resolves the channel name through UmUtils, falling back to
 * channelNo when the result is empty, saves it in SPUtils under APP_CHANNEL_NO, and then starts
 * UMConfigure with appKey for phone devices. It also turns on automatic Activity page collection.
 * Any exception is logged and swallowed, so a failure leaves the app running without analytics.
 */
package com.selnonex.sora.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.selnonex.sora.ConfigKey.ConfigKey;
import com.selnonex.sora.utils.UmUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * 友盟初始化信息
 */
public class InitUmConfig {

    public static String appKey = "YOUR_UMENG_APP_KEY";
    public static String channelNo = "Umeng";

    /**
     * 友盟初始化
     */
    public static void init(final Context context){
        String channelName = "Umeng";
        try {
            channelName = UmUtils.getChannelName(context);
            if(TextUtils.isEmpty(channelName)){
                channelName = InitUmConfig.channelNo;
            }
            // Saved before UMConfigure.init, so the channel is stored even if initialisation then
            // throws.
            SPUtils.getInstance().put(ConfigKey.APP_CHANNEL_NO, channelName);
            UMConfigure.init(context, InitUmConfig.appKey, channelName,
                    UMConfigure.DEVICE_TYPE_PHONE, null);
            // 使用统计 页面管理(统计Activity)
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        }catch (Exception e){
            Log.e("友盟初始化异常",String.valueOf(e.getMessage()));
            e.printStackTrace();
        }
    }
}
