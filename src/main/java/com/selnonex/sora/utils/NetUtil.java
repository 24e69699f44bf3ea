/*
 * Checks connectivity through ConnectivityManager's active network; a missing manager or no active
 * network counts as offline.
 */
package com.selnonex.sora.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

    /**
     * True while a network is connected.
     */
    public static boolean getNetState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
