/*
 * Log tag constants; TAG_PRE is the prefix for per-class tags.
 */
package com.sytenia.gromore.config;

public class AppConst {

    public static final String TAG = "TTMediationSDK";
    public static final String TAG_PRE = "TMediationSDK_GALAXY_";
}
