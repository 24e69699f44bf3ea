/*
 * Sends a GET with the prompt text to the video id endpoint, with a bearer Authorization header,
 * and passes the response string to the callback.
 */
package com.selnonex.sora.ConfigKey;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class VideoConfig {

    public static void getData( String text, StringCallback stringCallback){

        OkHttpUtils.get()
                .url(ConfigKey.API_VIDEO_ID)
                .addParams("text", text)
                .addHeader("Authorization", "Bearer your_token_here") // 替换为实际的token
                .addHeader("Content-Type", "application/json")
                .build()
                .execute(stringCallback);
    }

}
