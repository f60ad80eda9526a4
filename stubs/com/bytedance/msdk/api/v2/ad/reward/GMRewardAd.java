// Stand-in for the GroMore mediation SDK (not served by any registry): a full-screen reward
// video laid over the activity; closing it grants the reward.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.graphics.Color;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Plays no video in this stub: closing the full-screen view reports onVideoComplete, then a reward
 * that always passed verification, then onRewardedAdClosed, while the SDK grants the reward only
 * once the ad network confirms the view.
 */
public class GMRewardAd extends GMBaseAd<GMRewardedAdListener> {
    private GMRewardedAdListener playAgainListener;
    private GMAdSlotRewardVideo adSlot;

    public GMRewardAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    /** Only kept: the stand-in never offers to play again. */
    public void setRewardPlayAgainListener(GMRewardedAdListener listener) {
        this.playAgainListener = listener;
    }

    public void loadAd(GMAdSlotRewardVideo adSlot, GMRewardedAdLoadCallback callback) {
        this.adSlot = adSlot;
        startLoad(() -> {
            callback.onRewardVideoAdLoad();
            if (!destroyed) {
                callback.onRewardVideoCached();
            }
        }, callback::onRewardVideoLoadFail);
    }

    public boolean isReady() {
        return canShow();
    }

    public void showRewardAd(Activity activity) {
        if (!canShow()) {
            postReport(l -> l.onRewardedAdShowFail(notReadyError()));
            return;
        }
        showFullScreen(activity, "reward_ad", Color.rgb(0x1B, 0x5E, 0x20),
                "广告 (Reward Video Ad)", GMRewardedAdListener::onRewardClick, () -> {
                    report(GMRewardedAdListener::onVideoComplete);
                    report(l -> l.onRewardVerify(new RewardItem(true, rewardData())));
                    report(GMRewardedAdListener::onRewardedAdClosed);
                });
        postReport(GMRewardedAdListener::onRewardedAdShow);
    }

    // A server-side verified reward that echoes the slot's "gromoreExtra".
    private Map<String, Object> rewardData() {
        Map<String, String> slotData = adSlot.getCustomData();
        Map<String, Object> data = new HashMap<>();
        data.put("isGroMoreServerSideVerify", true);
        data.put("adnName", ADN_NAME);
        data.put("transId", UUID.randomUUID().toString());
        data.put("errorCode", 0);
        data.put("errorMsg", "");
        data.put("gromoreExtra", slotData == null ? null : slotData.get("gromoreExtra"));
        return data;
    }
}
