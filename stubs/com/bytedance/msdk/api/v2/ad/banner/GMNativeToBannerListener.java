// Stand-in for the GroMore mediation SDK (not served by any registry):
// lets the app draw a native ad as a banner.
package com.bytedance.msdk.api.v2.ad.banner;

import android.view.View;

public class GMNativeToBannerListener {
    /**
     * Returns the view to use for the native ad; null lets the SDK draw its own.
     */
    public View getGMBannerViewFromNativeAd(GMNativeAdInfo gmNativeAdInfo) {
        return null;
    }
}
