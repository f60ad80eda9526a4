// Small working replacement for the Umeng client helper: reads the Umeng keys from the app's
// manifest <meta-data>.
package com.hjq.umeng;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class UmengClient {

    private UmengClient() {
    }

    /** The manifest's UMENG_APPKEY, or "". */
    public static String getUmAppKey(Context context) {
        return getMetaData(context, "UMENG_APPKEY");
    }

    /** The manifest's UMENG_MESSAGE_SECRET, or "". */
    public static String getUmAppPushKey(Context context) {
        return getMetaData(context, "UMENG_MESSAGE_SECRET");
    }

    /** The manifest's UMENG_CHANNEL, or "". */
    public static String getUmAppChannel(Context context) {
        return getMetaData(context, "UMENG_CHANNEL");
    }

    @SuppressWarnings("deprecation")
    private static String getMetaData(Context context, String key) {
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return "";
            }
            Object value = metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            return "";
        }
    }
}
