// Stand-in for the GroMore mediation SDK (not served by any registry): events of a banner ad.
package com.bytedance.msdk.api.v2.ad.banner;

import com.bytedance.msdk.api.AdError;

public interface GMBannerAdListener {
    void onAdClicked();

    void onAdLeftApplication();

    void onAdOpened();

    void onAdClosed();

    void onAdShow();

    void onAdShowFail(AdError adError);
}
