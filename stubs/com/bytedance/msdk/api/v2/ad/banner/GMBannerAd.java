// Stand-in for the GroMore mediation SDK (not served by any registry): a banner view that
// reports its show once it is attached to a window.
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.UIUtils;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

/**
 * Draws the banner locally in this stub, with a fixed label and colours, where the SDK shows a
 * creative loaded from an ad network.
 */
public class GMBannerAd extends GMBaseAd<GMBannerAdListener> {
    private GMNativeToBannerListener nativeToBannerListener;

    public GMBannerAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void setAdBannerListener(GMBannerAdListener listener) {
        this.listener = listener;
    }

    /** Only kept: the stand-in draws its own banner view. */
    public void setNativeToBannerListener(GMNativeToBannerListener listener) {
        this.nativeToBannerListener = listener;
    }

    public void loadAd(GMAdSlotBanner adSlot, GMBannerAdLoadCallback callback) {
        startLoad(() -> {
            createBannerView(adSlot.isAllowShowCloseBtn());
            callback.onAdLoaded();
        }, callback::onAdFailedToLoad);
    }

    /** The ad view after a successful load, else null. */
    public View getBannerView() {
        return adView;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    private void createBannerView(boolean allowClose) {
        FrameLayout view = createAdView(activity, "banner_ad", Color.rgb(0xFF, 0xE0, 0x82),
                Color.rgb(0x21, 0x21, 0x21), "广告 (Banner Ad)", GMBannerAdListener::onAdClicked);
        view.setMinimumHeight(UIUtils.dip2px(activity, 50));
        if (allowClose) {
            addControl(view, "close", "关闭", () -> {
                closed = true;
                removeAdView();
                report(GMBannerAdListener::onAdClosed);
            });
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown && isLive()) {
                    shown = true;
                    report(GMBannerAdListener::onAdShow);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        adView = view;
    }
}
