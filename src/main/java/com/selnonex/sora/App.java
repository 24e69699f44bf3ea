package com.selnonex.sora;

import android.app.Application;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // SPUtils and ActivityUtils work on the application that utilcode is given here.
        Utils.init(this);
    }

    /**
     * Finishes every open activity and ends the process.
     */
    public static void exitAPP() {
        ActivityUtils.finishAllActivities();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
