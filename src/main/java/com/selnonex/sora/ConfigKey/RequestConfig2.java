/*
 * Sends a GET to the value endpoint with this app's id, the key, an empty version and the channel.
 * The response string goes to the caller's callback.
 */
package com.selnonex.sora.ConfigKey;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class RequestConfig2 {

    public static void getData( String key, String channelNo, StringCallback stringCallback){
        OkHttpUtils.get()
                .url(ConfigKey.API_VALUE)
                .addParams("appId", ConfigKey.MY_APP_ID)
                .addParams("key", key == null ? "" : key)
                .addParams("version", "")
                .addParams("channel",channelNo)
                .build()
                .execute(stringCallback);
    }

}
