package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/** Stand-in for okhttputils' callback (not served here); both methods run on the main thread. */
public abstract class StringCallback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
