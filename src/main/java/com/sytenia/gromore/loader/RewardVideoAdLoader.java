/*
 * Loads, shows and automatically reloads one mediated rewarded video ad, passing ad events to a
 * single optional RewardVideoAdListener. loadRewardVideoAd destroys any previous ad, reads the
 * placement id from manifest meta-data, attaches two SDK listeners and requests the ad, waiting
 * for the SDK config callback if the configuration has not loaded yet. Callers then call
 * showRewardVideoAd, which shows the ad when it is ready and otherwise starts a new load. Load
 * failures, closes and video errors schedule another load on a main-thread Handler after a delay,
 * a show failure reloads at once, and destroy cancels pending reloads and the config callback.
 */
package com.sytenia.gromore.loader;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.sytenia.gromore.R;
import com.sytenia.gromore.config.AdEcpmInfo;
import com.sytenia.gromore.config.AppConst;
import com.sytenia.gromore.config.GroMorePlacementConstant;
import com.sytenia.gromore.util.MetaDataHelper;
import com.sytenia.gromore.util.StringUtils;
import com.sytenia.logger.Logger;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;

import java.util.HashMap;
import java.util.Map;

/**
 * 激励视频广告加载器
 * */
public class RewardVideoAdLoader {
    private static final String TAG = AppConst.TAG_PRE + RewardVideoAdLoader.class.getSimpleName();
    /**
     * Set to true when the SDK reports the ad as shown; reset to false at the start of every load.
     */
    private boolean mAdShown;
    /**
     * Set to true when the SDK reports a successful load; reset to false at the start of every
     * load.
     */
    private boolean mAdReady;
    /**
     * Last activity passed to loadRewardVideoAd. The load-failure retry and the fallback in
     * showRewardVideoAd use it, and destroy clears it to null.
     */
    private Activity mActivity;
    private RewardVideoAdListener mRewardVideoAdListener;

    /**
     * Replaced on each load after the previous instance is destroyed. The listeners read this
     * field when their callbacks run, so after a reload they see the newest instance rather than
     * the one they were attached to.
     */
    private GMRewardAd mGMRewardAd;

    /**
     * 用于延时重新加载广告
     * */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Delay in milliseconds (6000 ms, six seconds) before a reload after a close, a video error or
     * a load failure; a show failure does not use it.
     */
    protected final int millisecond = 6000;

    //广告播放方向
    private int mOrientation = 2;

    /**
     * Returns null until the first load has passed the enable and placement-id checks.
     */
    public GMRewardAd getGMRewardAd() {
        return mGMRewardAd;
    }

    /**
     * 配置加载完成后再加载广告
     */
    private final GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            // Runs once the SDK configuration arrives, when loadAdWithCallback found it not yet
            // loaded, and requests the ad on whatever mGMRewardAd holds at that moment.
            loadAd();
        }
    };

    /**
     * Nothing is requested here; loading starts only with loadRewardVideoAd.
     */
    public RewardVideoAdLoader() {

    }

    /**
     * 加载激励视频广告
     */
    public void loadRewardVideoAd(Activity rewardActivity) {
        // When the feature flag is off, the method returns before touching any state, so no
        // listener callback fires and a previous ad stays as it is.
        if (!GroMorePlacementConstant.REWARD_VIDEO_ENABLE) {
            Logger.d(TAG, "loadRewardVideoAd don't show ads");
            return;
        }
        Logger.d(TAG, "loadRewardVideoAd can show ads");
        mAdShown = false;
        mAdReady = false;
        mActivity = rewardActivity;
        // A new load replaces any reload still pending, so only one retry loop runs.
        handler.removeCallbacksAndMessages(null);
        if (mGMRewardAd == null) {
            Logger.d(TAG, "loadRewardVideoAd rewardAd is null");
        } else {
            mGMRewardAd.destroy();
            Logger.d(TAG, "loadRewardVideoAd rewardAd destroy");
        }

        // The placement id comes from manifest meta-data, read through the application context so
        // the lookup does not depend on the given activity.
        String rewardAdPlacementId =
                MetaDataHelper.getMetaDataValue(rewardActivity.getApplicationContext(),
                        GroMorePlacementConstant.GroMoreRewardedVideoAdPlacementIdPlaceholder);
        // Without an id the listener gets code -1 and no new ad is created, so mGMRewardAd keeps
        // the instance destroyed above.
        if (StringUtils.isNotAvailable(rewardAdPlacementId)) {
            String errMsg = "请先在清单文件中配置 GroMoreRewardedVideoAdPlacementId 占位符对应的值";
            Logger.d(TAG, "loadRewardVideoAd errMsg: " + errMsg);
            if (mRewardVideoAdListener != null) {
                mRewardVideoAdListener.onRewardVideoAdFailed(-1, errMsg);
            }
            return;
        }
        // The ad is bound to the activity passed in, which can differ from the activity later
        // passed to showRewardVideoAd.
        mGMRewardAd = new GMRewardAd(rewardActivity, rewardAdPlacementId);
        /**
         * 创建广告展示监听器
         */
        GMRewardedAdListener gmRewardedAdListener
                = getGMRewardedAdListener(rewardActivity, "");
        /**
         * 设置广告展示监听器
         */
        mGMRewardAd.setRewardAdListener(gmRewardedAdListener);

        //(可选配置)
        GMRewardedAdListener playAgainGMRewardedAdListener
                = getGMRewardedAdListener(rewardActivity, "---play again");
        /**
         * 设置再玩一次业务方监听器
         */
        mGMRewardAd.setRewardPlayAgainListener(playAgainGMRewardedAdListener);

        // Must run after mGMRewardAd is assigned, because loadAd uses that field directly.
        loadAdWithCallback();
    }

    /**
     * Builds a listener whose only difference between the normal and play-again cases is the
     * postfix added to every log message; all callbacks forward to the same
     * mRewardVideoAdListener.
     */
    private GMRewardedAdListener getGMRewardedAdListener(Activity rewardActivity, String postfix) {
        return new GMRewardedAdListener() {

            @Override
            public void onRewardedAdShow() {
                Logger.d(TAG, "onRewardedAdShow" + postfix);
                // When the SDK has no eCPM info, eCPM becomes "0" and the network id and name stay
                // empty strings, so AdEcpmInfo always receives three non-null strings.
                GMAdEcpmInfo showEcpm = mGMRewardAd.getShowEcpm();
                String ecpm = "";
                String ritId = "";
                String adnName = "";
                if (showEcpm == null) {
                    ecpm = "0";
                } else {
                    ecpm = showEcpm.getPreEcpm();
                    ritId = showEcpm.getAdNetworkRitId();
                    adnName = showEcpm.getAdNetworkPlatformName();
                    Logger.d(TAG, "onRewardedAdShow" +
                            " eCPM: " + ecpm + ", ritID: " + ritId + ", adnName: " + adnName);
                }
                AdEcpmInfo adEcpmInfo = AdEcpmInfo.getAdEcpmInfo(ecpm, ritId, adnName);
                mAdShown = true;

                //激励视频广告播放成功
                if (mRewardVideoAdListener != null) {
                    mRewardVideoAdListener.onRewardVideoAdPlaySuccess(adEcpmInfo);
                }
            }

            /**
             * 广告展示失败时重新加载广告
             * */
            @Override
            public void onRewardedAdShowFail(AdError error) {
                // A show failure is not passed to mRewardVideoAdListener; the loader only logs it
                // and starts a new load at once, without the delay used elsewhere.
                int errCode = error.code;
                String errMsg = error.message;
                Logger.e(TAG, "onRewardedAdShowFail" + postfix
                        + ", errCode: " + errCode
                        + ", errMsg: " + errMsg);
                // 加载广告
                loadRewardVideoAd(rewardActivity);
            }

            @Override
            public void onRewardClick() {
                Logger.d(TAG, "onRewardClick" + postfix);
                //激励视频广告点击
                if (mRewardVideoAdListener != null) {
                    mRewardVideoAdListener.onRewardVideoAdClick();
                }
            }

            @Override
            public void onRewardedAdClosed() {
                Logger.d(TAG, "onRewardedAdClosed" + postfix);
                //激励视频广告关闭
                if (mRewardVideoAdListener != null) {
                    // Closing the ad both notifies the caller and starts the next preload, so a
                    // later showRewardVideoAd can usually find a ready ad.
                    mRewardVideoAdListener.onRewardVideoAdClose();
                }

                //延时预加载下一个广告。
                handler.postDelayed(() -> {
                    // Runs on the main thread after millisecond ms and reloads with the activity
                    // captured when this listener was built, not with mActivity.
                    loadRewardVideoAd(rewardActivity);
                    Logger.d(TAG, "onRewardedAdClosed" + postfix + ": " +
                            "预加载下一个广告");
                }, millisecond);
            }

            @Override
            public void onVideoComplete() {
                Logger.d(TAG, "onVideoComplete" + postfix);
            }

            @Override
            public void onVideoError() {
                Logger.d(TAG, "onVideoError" + postfix);
                //激励视频广告播放错误
                if (mRewardVideoAdListener != null) {
                    // The SDK callback carries no error details, so the caller always receives
                    // code 0 and an empty message.
                    mRewardVideoAdListener.onRewardVideoAdPlayError(0, "");
                }

                //重新加载下一个广告。
                handler.postDelayed(() -> {
                    loadRewardVideoAd(rewardActivity);
                    Logger.d(TAG, "onVideoError" + postfix + ": " +
                            "重新请求激励视频广告");
                }, millisecond);
            }

            /**
             * 奖励验证回调，通知监听器发放奖励并打印验证信息
             **/
            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                Logger.d(TAG, "onRewardVerify" + postfix);
                //激励达成
                if (mRewardVideoAdListener != null && rewardItem.rewardVerify()) {
                    // The reward is reported only once verified, before any custom data is
                    // checked, so callers get it even when the verification details are absent.
                    mRewardVideoAdListener.onRewardVideoAdReward();
                }

                // Without custom data or the server-side flag, only the reward notification above
                // happens and the rest is skipped.
                Map<String, Object> customData = rewardItem.getCustomData();
                if (customData == null) {
                    return;
                }
                // The value is cast directly, so a present but non-Boolean value would throw
                // ClassCastException; the Integer and String casts below behave the same way.
                Boolean isServerSideVerify = (Boolean) customData.get("isGroMoreServerSideVerify");
                if (isServerSideVerify == null) {
                    return;
                }
                //服务端验证
                if (isServerSideVerify) {
                    // The client-side branch only logs.
                    rewardItem.rewardVerify();
                    // Only the presence of a reason is logged, not its value.
                    Integer reason = (Integer) customData.get("reason");
                    if (reason != null) {
                        Logger.d(TAG, "rewardItem，开发者服务器回传的 reason，开发者不传时为空");
                    }

                    Integer errorCode = (Integer) customData.get("errorCode");
                    if (errorCode != null) {
                        String errorMsg = (String) customData.get("errorMsg");
                        Logger.d(TAG, "rewardItem, GroMore 服务端验证异常时的错误信息，"
                                + "未发生异常时为 0 或 20000：errorCode:"
                                + errorCode + ", errMsg: " + errorMsg);
                    }
                    String gromoreExtra = (String) customData.get("gromoreExtra");
                    Logger.d(TAG, "rewardItem, 开发者通过 AdSlot"
                            + " 传入的 extra 信息，会"
                            + "透传给媒体的服务器。开发者不传"
                            + "时为空，extra:" + gromoreExtra);
                    String transId = (String) customData.get("transId");
                    Logger.d(TAG, "rewardItem, GroMore 服务端验证产生的 transId，一次广告播放"
                            + "会产生的唯一的 transId: " + transId);

                } else {
                    //客户端验证，仅对 gdt 打印 transId
                    String adnName = (String) customData.get("adnName");
                    // Only a network name equal to "gdt" leads to logging the transaction id; any
                    // other name, or a missing one, logs nothing.
                    if (!TextUtils.isEmpty(adnName) && "gdt".equals(adnName)) {
                        String transactionId = (String) customData.get("transId");
                        Logger.d(TAG, "rewardItem gdt: " + transactionId);
                    }
                }
            }

            @Override
            public void onSkippedVideo() {
                Logger.d(TAG, "onSkippedVideo" + postfix);
            }


        };
    }

    public void loadAdWithCallback() {
        // If the configuration is already loaded, the request goes out immediately; otherwise
        // mSettingConfigCallback triggers loadAd later.
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadAd();
        } else {
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    private void loadAd() {
        // Custom data for the networks is rebuilt with the same fixed strings on every load and
        // attached to the slot through setCustomData.
        Map<String, String> customData = new HashMap<>();
        customData.put("pangle", "Pangle media_extra");
        customData.put("gdt", "Gdt custom data");
        customData.put("ks", "Ks custom data");
        customData.put("sigmob", "Sigmob custom data");
        customData.put("mintegral", "Mintegral custom data");
        customData.put("baidu", "Baidu custom data");
        customData.put("gromoreExtra", "GroMore serverside verify extra data");

        // The slot asks for a reward named 金币 with amount 1, uses the device client id as the user
        // id, and passes mOrientation unchanged; nothing in this class changes that value.
        GMAdSlotRewardVideo adSlotRewardVideo = new GMAdSlotRewardVideo.Builder()
                .setMuted(false) //全局是否开启静音。
                .setVolume(0.0f) //全局广告期望播放音量0~1.0f。
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setCustomData(customData) // 开发者自定义的数据，透传给各广告平台
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setUserID(DeviceIdentifier.getClientId()) //用来标识用户的唯一Id
                .setUseSurfaceView(false)//设置广告播放时的视图控件是否是surfaceView
                .setOrientation(mOrientation)
                .setBidNotify(true)//是否启用bid竞价结果通知
                .build();
        // Results come back through this callback, while the display events go to the listeners
        // attached in loadRewardVideoAd.
        mGMRewardAd.loadAd(adSlotRewardVideo, new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoLoadFail(AdError error) {
                int errCode = error.code;
                String errMsg = error.message;
                Logger.d(TAG, "onRewardVideoLoadFail"
                        + " errCode: " + errCode + ", errMsg: " + errMsg);
                // The failure reaches the caller first, then a retry is scheduled, so a caller
                // sees one failure per attempt while retries continue.
                if (mRewardVideoAdListener != null) {
                    mRewardVideoAdListener.onRewardVideoAdFailed(errCode, errMsg);
                }

                //延时重新加载广告。
                handler.postDelayed(() -> {
                    // The retry reads mActivity when it runs, so it stops when destroy has cleared
                    // the field in the meantime.
                    if (mActivity == null) {
                        Logger.d(TAG,
                                "onRewardVideoLoadFail: 重新请求激励视频广告页面为空");
                    } else {
                        loadRewardVideoAd(mActivity);
                        Logger.d(TAG,
                                "onRewardVideoLoadFail: 重新请求激励视频广告");
                    }
                }, millisecond);

                printLoadFailAdnInfo();
            }

            @Override
            public void onRewardVideoAdLoad() {
                Logger.d(TAG, "onRewardVideoAdLoad");
                // The ready flag is set before the caller is notified, so the caller sees the
                // updated state inside onRewardVideoAdLoad.
                mAdReady = true;

                //激励视频广告加载数据返回
                if (mRewardVideoAdListener != null) {
                    mRewardVideoAdListener.onRewardVideoAdLoad();
                }

                printLoadAdInfo();
                // The per-network load info is logged after both successful and failed loads.
                printLoadFailAdnInfo();
            }

            /**
             *
             * 激励视频广告缓存成功回调，加载广告资源成功
             *
             * */
            @Override
            public void onRewardVideoCached() {
                Logger.d(TAG, "onRewardVideoCached....缓存成功");
            }
        });
        Logger.d(TAG, "加载激励视频广告");

        //激励视频广告请求
        if (mRewardVideoAdListener != null) {
            // The request event is reported after loadAd has been called on the SDK object, not
            // before it.
            mRewardVideoAdListener.onRewardVideoAdRequest();
        }
    }

    /**
     * 广告已准备好时展示广告，否则重新加载
     *
     */
    public void showRewardVideoAd(Activity rewardActivity) {
        // The ad is shown only when an instance exists and the SDK reports it ready; a null ad or
        // an ad that is still loading goes to the reload branch.
        if (mGMRewardAd != null && mGMRewardAd.isReady()) {
            mGMRewardAd.showRewardAd(rewardActivity);
            //激励视频广告展示
            if (mRewardVideoAdListener != null) {
                // This fires right after showRewardAd returns, separately from
                // onRewardVideoAdPlaySuccess, which comes from the SDK's own show callback.
                mRewardVideoAdListener.onRewardVideoAdShow();
            }

            printShowAdInfo(rewardActivity.getApplicationContext());
        } else {
            // The activity from the last load is preferred, and the one given here is used only
            // when none is held.
            loadRewardVideoAd(mActivity != null ? mActivity : rewardActivity);
        }
    }

    /**
     * 释放资源
     */
    public void destroy() {
        Logger.d(TAG, "destroy");
        // After this call mGMRewardAd still refers to the destroyed instance until the next load
        // replaces it.
        if (mGMRewardAd != null) {
            mGMRewardAd.destroy();
        }
        mActivity = null;

        // Cancelling pending reloads and unregistering the config callback stop delayed work and a
        // late configuration event from loading a new ad after destroy.
        handler.removeCallbacksAndMessages(null);
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
    }

    public void printLoadAdInfo() {
        if (mGMRewardAd == null) {
            return;
        }
    }

    public void printLoadFailAdnInfo() {
        if (mGMRewardAd == null) {
            return;
        }
        // Logs the SDK's load-info list for the current ad; returns quietly before any ad exists.
        Logger.d(TAG, "Reward ad load info: " + mGMRewardAd.getAdLoadInfoList());
    }

    public void printShowAdInfo(Context context) {
        if (mGMRewardAd == null) {
            return;
        }

        GMAdEcpmInfo showEcpm = mGMRewardAd.getShowEcpm();
        if (showEcpm == null) {
            return;
        }
        // The show_info format receives, in this order, the network placement id, the network name
        // and the pre-bid eCPM, and the result is logged at error level.
        String valueInfo = context.getResources()
                .getString(R.string.show_info, showEcpm.getAdNetworkRitId(),
                        showEcpm.getAdnName(), showEcpm.getPreEcpm());
        Logger.e(TAG, valueInfo);
    }

    /**
     * 激励视频广告回调
     **/
    public interface RewardVideoAdListener {
        //激励视频广告请求
        void onRewardVideoAdRequest();
        //激励视频广告加载数据返回
        void onRewardVideoAdLoad();
        //激励视频广告加载失败
        void onRewardVideoAdFailed(int errCode, String errMsg);
        //激励视频广告播放成功
        void onRewardVideoAdPlaySuccess(AdEcpmInfo ecpmInfo);
        //激励视频广告展示
        void onRewardVideoAdShow();
        // 激励达成
        void onRewardVideoAdReward();
        //激励视频广告点击
        void onRewardVideoAdClick();
        //激励视频广告播放错误
        void onRewardVideoAdPlayError(int errCode, String errMsg);
        //激励视频广告关闭
        void onRewardVideoAdClose();
    }

    /**
     * Stores a single listener and replaces any earlier one; passing null stops all callbacks,
     * since every call site checks for null.
     */
    public void addRewardVideoAdListener(RewardVideoAdListener rewardVideoAdListener) {
        mRewardVideoAdListener = rewardVideoAdListener;
    }

}
