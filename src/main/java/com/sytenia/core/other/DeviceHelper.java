/*
 * Reads two device facts from the framework: the active network's transport as a small numeric
 * code, and whether the screen size class is large or bigger.
 */
package com.sytenia.core.other;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DeviceHelper {

    /**
     * 当前网络连接类型：0 无网络或未知，1 以太网，2 WiFi，3 蜂窝网络
     */
    public static int getConnectionType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no network, so the result is
        // 0.
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return 0;
        }
        switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return 1;
            case ConnectivityManager.TYPE_WIFI:
                return 2;
            case ConnectivityManager.TYPE_MOBILE:
                return 3;
            // Other transports, such as VPN or Bluetooth, also return 0 and cannot be told apart
            // from being offline.
            default:
                return 0;
        }
    }

    /**
     * 是否为平板（屏幕尺寸为 large 及以上）
     */
    public static boolean isTablet(Context context) {
        // The mask keeps only the size bits of screenLayout; large and xlarge are at or above
        // LARGE, while small and normal are below it.
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
