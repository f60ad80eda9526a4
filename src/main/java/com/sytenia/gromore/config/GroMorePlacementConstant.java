/*
 * Holds the manifest meta-data key names for app and placement ids, plus mutable per-format
 * switches that loaders read before requesting ads.
 */
package com.sytenia.gromore.config;

public class GroMorePlacementConstant {

    public static final String GroMoreAppIdPlaceholder = "GroMoreAppId";
    public static final String PangleAppIdPlaceholder = "PangleAppId";
    public static final String GroMoreSplashAdPlacementIdPlaceholder = "GroMoreSplashAdPlacementId";
    public static final String PangleSplashAdPlacementIdPlaceholder = "PangleSplashAdPlacementId";
    public static final String GroMoreInterstitialAdPlacementIdPlaceholder = "GroMoreInterstitialAdPlacementId";
    public static final String GroMoreRewardedVideoAdPlacementIdPlaceholder = "GroMoreRewardedVideoAdPlacementId";
    /**
     * Each placeholder string is a meta-data key name: BannerAdLoader passes this one to
     * MetaDataHelper to read the banner placement id.
     */
    public static final String GroMoreBannerAdPlacementIdPlaceholder = "GroMoreBannerAdPlacementId";

    /**
     * 各类广告的加载开关
     */
    public static Boolean SPLASH_ENABLE = true;
    public static Boolean INTERSTITIAL_ENABLE = true;
    public static Boolean REWARD_VIDEO_ENABLE = true;
    public static Boolean NATIVE_H_ENABLE = true;
    public static Boolean NATIVE_V_ENABLE = true;
    /**
     * These are public and non-final, so they can be switched at runtime; loadBannerAd reads
     * BANNER_ENABLE on every call, so a change applies from the next load.
     */
    public static Boolean BANNER_ENABLE = true;
}
