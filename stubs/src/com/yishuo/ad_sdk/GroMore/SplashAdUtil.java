package com.yishuo.ad_sdk.GroMore;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stand-in for the GroMore splash ad (a private ad service, not served here): it shows nothing and
 * ends as a finished ad would, through the clickJump listener, on the main looper.
 */
public class SplashAdUtil {
    private clickJump listen;

    public interface clickJump {
        void clickActions();
    }

    public void loadSplashAd(Activity activity, Context context, FrameLayout container) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listen != null) {
                listen.clickActions();
            }
        });
    }

    public void setClickJumpListen(clickJump listen) {
        this.listen = listen;
    }
}
