/*
 * Static shortcuts built on the application context held by MyApplication, so they can be called
 * without an activity at hand.
 */
package com.lorrodex.gif.utils;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 界面工具：全局 Context、资源、dp 换算、网络类型
 */
public class UIUtils {

    public static Context getContext() {
        return MyApplication.getContext();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static String[] getStrings(int id) {
        return getResources().getStringArray(id);
    }

    public static int dp2Px(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 60 dp at density 1.33125 is
        // 79.875, plus 0.5 gives 80.375, which is cast to 80.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 当前网络是否为 WIFI
     */
    public static boolean isNetworkWIFI(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is not connected, counts as not WIFI.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
