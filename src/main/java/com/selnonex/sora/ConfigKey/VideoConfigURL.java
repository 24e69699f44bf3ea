package com.selnonex.sora.ConfigKey;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class VideoConfigURL {

    /**
     * Sends a GET with a video id to the video URL endpoint, with no extra headers, and passes the
     * response string to the callback.
     */
    public static void getData( String id, StringCallback stringCallback){
        OkHttpUtils.get()
                .url(ConfigKey.API_VIDEO_URL)
                .addParams("videoId", id)
                .build()
                .execute(stringCallback);
    }
}
