// Stand-in for the GroMore mediation SDK (not served by any registry): a full-screen
// interstitial laid over the activity.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;
import android.graphics.Color;

import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

/**
 * Reports onVideoComplete and then onInterstitialFullClosed when the ad is closed, even though
 * this stub plays no video, whereas the SDK reports completion only for a finished video.
 */
public class GMInterstitialFullAd extends GMBaseAd<GMInterstitialFullAdListener> {

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotInterstitialFull adSlot, GMInterstitialFullAdLoadCallback callback) {
        startLoad(() -> {
            callback.onInterstitialFullAdLoad();
            if (!destroyed) {
                callback.onInterstitialFullCached();
            }
        }, callback::onInterstitialFullLoadFail);
    }

    public boolean isReady() {
        return canShow();
    }

    public void showAd(Activity activity) {
        if (!canShow()) {
            postReport(l -> l.onInterstitialFullShowFail(notReadyError()));
            return;
        }
        showFullScreen(activity, "interstitial_ad", Color.rgb(0x4A, 0x14, 0x8C),
                "广告 (Interstitial Ad)", GMInterstitialFullAdListener::onInterstitialFullClick,
                () -> {
                    report(GMInterstitialFullAdListener::onVideoComplete);
                    report(GMInterstitialFullAdListener::onInterstitialFullClosed);
                });
        postReport(GMInterstitialFullAdListener::onInterstitialFullShow);
    }
}
