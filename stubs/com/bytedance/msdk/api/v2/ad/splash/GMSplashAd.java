// Stand-in for the GroMore mediation SDK (not served by any registry): a splash ad with a load
// timeout, a skip control and a 5 s countdown.
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

public class GMSplashAd extends GMBaseAd<GMSplashAdListener> {
    private final Runnable countdownEnd = () -> finish(false);

    public GMSplashAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotSplash adSlot, GMNetworkRequestInfo networkRequestInfo,
            GMSplashAdLoadCallback callback) {
        // With no answer within the slot's timeout, onAdLoadTimeout ends the wait.
        Runnable timeout = callback::onAdLoadTimeout;
        handler.postDelayed(timeout, adSlot.getTimeOut());
        startLoad(() -> {
            handler.removeCallbacks(timeout);
            callback.onSplashAdLoadSuccess();
        }, error -> {
            handler.removeCallbacks(timeout);
            callback.onSplashAdLoadFail(error);
        });
    }

    /** Adds the ad view to the container, posts onAdShow and starts the 5 s countdown. */
    public void showAd(ViewGroup container) {
        if (!canShow()) {
            postReport(l -> l.onAdShowFail(notReadyError()));
            return;
        }
        shown = true;
        FrameLayout view = createAdView(container.getContext(), "splash_ad",
                Color.rgb(0x1E, 0x3A, 0x5F), Color.WHITE, "广告 (Splash Ad)",
                GMSplashAdListener::onAdClicked);
        addControl(view, "skip", "跳过", () -> finish(true));
        adView = view;
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        postReport(GMSplashAdListener::onAdShow);
        handler.postDelayed(countdownEnd, 5000);
    }

    private void finish(boolean skipped) {
        if (!isLive()) {
            return;
        }
        closed = true;
        handler.removeCallbacks(countdownEnd);
        report(skipped ? GMSplashAdListener::onAdSkip : GMSplashAdListener::onAdDismiss);
    }
}
