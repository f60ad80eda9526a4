/*
 * Treats null, empty and the literal text "null" as unavailable, and accepts only exactly "true"
 * or "false" as boolean text.
 */
package com.sytenia.gromore.util;

import android.text.TextUtils;

public class StringUtils {

    public static boolean isAvailable(String cs) {
        return !isNotAvailable(cs);
    }

    public static boolean isNotAvailable(String cs) {
        return TextUtils.isEmpty(cs) || cs.equals("null");
    }

    public static boolean isBoolString(String cs) {
        return !TextUtils.isEmpty(cs) && (cs.equals("true") || cs.equals("false"));
    }
};
