/*
 * Looks up one application-level meta-data entry from the manifest and returns it as text.
 */
package com.sytenia.gromore.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.sytenia.logger.Logger;

public class MetaDataHelper {

    private static final String TAG = MetaDataHelper.class.getSimpleName();

    /**
     * 读取清单文件 application 节点下的 meta-data 值；没有配置时返回 "null"
     */
    public static String getMetaDataValue(Context context, String key) {
        Object value = null;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                // Bundle.get returns the stored type, so a numeric entry is turned into its
                // decimal text by String.valueOf.
                value = applicationInfo.metaData.get(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "getMetaDataValue error: " + e.getMessage());
        }
        // A missing key, missing meta-data or failed lookup all leave value null, which
        // String.valueOf turns into the text "null"; this method never returns a Java null.
        return String.valueOf(value);
    }
}
