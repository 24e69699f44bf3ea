/*
 * Window-bar helpers for an activity: one sizes a spacer view to the status bar's height, the
 * others set the navigation and status bar colours directly on the window.
 */
package com.selnonex.sora.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

public class StatusBarUtil {

    /**
     * Gives the top bar view the status bar's height, so the content starts below it.
     */
    public static void setMyBarHeight(View view, Activity activity) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is absent, and the spacer then gets height 0.
        params.height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        view.setLayoutParams(params);
    }

    public static void setNavbarColor(Activity activity) {
        activity.getWindow().setNavigationBarColor(Color.WHITE);
    }

    public static void setStatusBar(Activity activity, int colorRes) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }
}
