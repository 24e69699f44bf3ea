/*
 * Sends a GET to the switch endpoint, like RequestConfig, but with the build's version name as the
 * version parameter. The response string goes to the caller's callback.
 */
package com.selnonex.sora.ConfigKey;

import com.selnonex.sora.BuildConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class RequestConfig3 {

    public static void getData( String key, String channelNo, StringCallback stringCallback){
        OkHttpUtils.get()
                .url(ConfigKey.API_SWITCH)
                .addParams("appId", ConfigKey.MY_APP_ID)
                .addParams("key", key == null ? "" : key)
                .addParams("version", BuildConfig.VERSION_NAME)
                .addParams("channel",channelNo)
                .build()
                .execute(stringCallback);
    }

}
