/*
 * Loads and shows one GroMore interstitial-full ad at a time and keeps a fresh one loaded.
 * loadInterstitialAd reads the placement id from manifest metadata, replaces the ad object and
 * attaches show-time callbacks. It then calls loadAdWithCallback, which runs loadAd at once or
 * defers it until the mediation config arrives. A load failure, a show failure and a close each
 * post a new load on the main-thread handler 6000 ms later. destroy releases the ad, clears the
 * activity, cancels pending reloads and unregisters the config callback.
 */
package com.sytenia.gromore.loader;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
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
 * Holds state for a single ad object; each new load overwrites the ad, the activity, the screen
 * type and both status flags.
 */
public class InterstitialAdLoader {

    private static final String TAG = AppConst.TAG_PRE + InterstitialAdLoader.class.getSimpleName();
    public static final int FULL_SCREEN = 0;
    public static final int HALF_SCREEN = 1;
    private GMInterstitialFullAd mGMInterstitialFullAd;
    /**
     * Bound to the main looper, so every delayed reload runs on the UI thread whichever thread
     * posted it.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Delay in milliseconds before each automatic reload: 6000 ms, six seconds after a failure or
     * a close.
     */
    protected final int millisecond = 6000;
    /**
     * Passed unchanged to setOrientation in loadAd; no code in this class changes it.
     */
    private int mOrientation = 2;
    /**
     * Latest activity given to loadInterstitialAd; the load-failure retry reads it and gives up
     * once destroy has set it to null.
     */
    private Activity mActivity;
    /**
     * Kept so showInterstitialAd's fallback load reuses the last requested type; otherwise this
     * class only logs it.
     */
    private int mScreenType = FULL_SCREEN;
    /**
     * Reset to false at each load start and set to true only by the show callback; read through
     * isAdShown.
     */
    private boolean mAdShown;
    private boolean mAdReady;

    /**
     * A single listener slot; every call site checks it for null, so the loader also runs with no
     * listener.
     */
    private InterstitialAdListener mInterstitialAdListener;

    /**
     * 设置config配置未加载到内存时的回调
     * 如果配置 config 已加载，此次的设置不会生效；
     * 如果配置 config 未加载，将在 config 下发到 SDK 后，回调 callback；
     */
    private final GMSettingConfigCallback mSettingConfigCallback = this::loadAd;

    /**
     * 加载插屏视频
     * @param activity 必须是Activity context, 如果要传Application context会导致后面初始化SDK报错
     */
    public void loadInterstitialAd(Activity activity) {
        // Defaults to HALF_SCREEN; the automatic reloads posted by the listeners also use this
        // overload.
        loadInterstitialAd(activity, HALF_SCREEN);
    }

    /**
     * 加载插屏视频
     * @param activity 必须是Activity context, 如果要传Application context会导致后面初始化SDK报错
     * @param screenType 插屏类型 FULL_SCREEN 或 HALF_SCREEN
     */
    public void loadInterstitialAd(Activity activity, int screenType) {
        // With the flag off only a log line is written: no state is reset and the listener gets no
        // callback.
        if (GroMorePlacementConstant.INTERSTITIAL_ENABLE) {
            Logger.d(TAG, "loadInterstitialAd can show ads");
            mAdShown = false;
            mAdReady = false;
            mActivity = activity;
            mScreenType = screenType;
            // A new load replaces any reload still pending, so only one retry loop runs.
            handler.removeCallbacksAndMessages(null);

            String unitId = MetaDataHelper.getMetaDataValue(activity.getApplicationContext(), GroMorePlacementConstant.GroMoreInterstitialAdPlacementIdPlaceholder);
            // Pending reloads were already cancelled above, so returning here ends the retry cycle
            // until the caller loads again; the old ad object is left in place.
            if (StringUtils.isNotAvailable(unitId)) {
                Logger.d(TAG, "loadInterstitialAd errMsg: " + "请先在清单文件中配置 GroMoreInterstitialAdPlacementId 占位符对应的值");
                if (mInterstitialAdListener != null) {
                    mInterstitialAdListener.onInterstitialAdFailed(-1, "请先在清单文件中配置 GroMoreInterstitialAdPlacementId 占位符对应的值");
                }
                return;
            }

            /**
             * 1. 创建全屏插屏对象
             */
            if (mGMInterstitialFullAd != null) {
                // Releases the previous ad before replacing it, so the loader never holds two SDK
                // ad objects.
                mGMInterstitialFullAd.destroy();
            }
            mGMInterstitialFullAd = new GMInterstitialFullAd(activity, unitId);

            /**
             * 2. 设置视频监听
             */
            mGMInterstitialFullAd.setAdInterstitialFullListener(new GMInterstitialFullAdListener() {
                @Override
                public void onInterstitialFullShow() {
                    Logger.d(TAG, "onInterstitialFullShow");

                    // If the SDK returns no show eCPM, the defaults are passed on: "0" for eCPM
                    // and empty strings for the rit id and the network name.
                    GMAdEcpmInfo showEcpm = mGMInterstitialFullAd.getShowEcpm();
                    String preEcpm = "0";
                    String ritId = "";
                    String adnName = "";
                    if (showEcpm != null) {
                        preEcpm = showEcpm.getPreEcpm();
                        ritId = showEcpm.getAdNetworkRitId();
                        adnName = showEcpm.getAdNetworkPlatformName();
                        Logger.d(TAG, "onInterstitialFullShow eCPM: " + preEcpm + ", ritID: " + ritId + ", adnName: " + adnName);
                    }
                    AdEcpmInfo ecpmInfo =AdEcpmInfo.getAdEcpmInfo(preEcpm, ritId, adnName);
                    // Set before notifying the listener, so a listener that calls isAdShown
                    // already sees true.
                    mAdShown = true;
                    if (mInterstitialAdListener != null) {
                        mInterstitialAdListener.onInterstitialAdShowSuccess(ecpmInfo);
                    }
                }

                @Override
                public void onInterstitialFullShowFail(AdError adError) {
                    int errCode = adError.code;
                    String errMsg = adError.message;
                    Logger.d(TAG, "onInterstitialFullShowFail errCode: " + errCode + ", errMsg: " + errMsg);
                    if (mInterstitialAdListener != null) {
                        mInterstitialAdListener.onInterstitialAdShowFailed(errCode, errMsg);
                    }

                    // Retries with the activity captured when this listener was built and with the
                    // HALF_SCREEN overload, whatever mScreenType holds.
                    handler.postDelayed(() -> {
                        loadInterstitialAd(activity);
                        Logger.d(TAG, "onInterstitialAdShowFailed: 重新请求插屏广告");
                    }, millisecond);
                }

                @Override
                public void onInterstitialFullClick() {
                    Logger.d(TAG, "onInterstitialFullClick");
                    if (mInterstitialAdListener != null) {
                        mInterstitialAdListener.onInterstitialAdClick();
                    }
                }

                @Override
                public void onInterstitialFullClosed() {
                    Logger.d(TAG, "onInterstitialFullClosed");
                    if (mInterstitialAdListener != null) {
                        mInterstitialAdListener.onInterstitialAdClose();
                    }

                    // Preloads the next ad six seconds after a close; a destroy within that delay
                    // removes this post.
                    handler.postDelayed(() -> {
                        loadInterstitialAd(activity);
                        Logger.d(TAG, "onInterstitialFullClosed: " + "预加载下一个广告");
                    }, millisecond);

                }

                @Override
                public void onVideoComplete() {
                    Logger.d(TAG, "onVideoComplete");
                }

                @Override
                public void onVideoError() {
                    Logger.d(TAG, "onVideoError");
                }

                @Override
                public void onSkippedVideo() {
                    Logger.d(TAG, "onSkippedVideo");
                }

                @Override
                public void onAdOpened() {
                    Logger.d(TAG, "onAdOpened");
                }

                @Override
                public void onAdLeftApplication() {
                    Logger.d(TAG, "onAdLeftApplication");
                }

                @Override
                public void onRewardVerify(RewardItem rewardItem) {
                    Logger.d(TAG, "onRewardVerify");
                    // Custom data can be null; a transId is logged only when the adnName entry
                    // equals "gdt".
                    Map<String, Object> customData = rewardItem.getCustomData();
                    if (customData == null) {
                        return;
                    }
                    if ("gdt".equals(customData.get("adnName"))) {
                        Logger.d(TAG, "rewardItem gdt: " + customData.get("transId"));
                    }
                }
            });

            /**
             * 3. 加载广告
             */
            loadAdWithCallback();
        }else {
            Logger.d(TAG, "loadInterstitialAd don't show ads");
        }
    }

    public GMInterstitialFullAd getGMInterstitialFullAd() {
        return mGMInterstitialFullAd;
    }

    /**
     * 如果需要使用 config 中的组装好的参数进行请求，需要保证 config 获取成功后进行请求。
     */
    public void loadAdWithCallback() {
        // When the config is not yet loaded, mSettingConfigCallback runs loadAd once the SDK
        // receives it; destroy unregisters the callback.
        if (GMMediationAdSdk.configLoadSuccess()) {//配置已加载
            loadAd();
        } else {
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        //使用GMAdSlotInterstitialFull 来加载
        Map<String,String> customData = new HashMap<>();
        // A fixed one-entry map; it reaches the SDK only through setCustomData below.
        customData.put("gdt", "gdt custom data");
        // Apart from orientation, every slot value is fixed for each request; the user id comes
        // from DeviceIdentifier's client id.
        GMAdSlotInterstitialFull adSlot = new GMAdSlotInterstitialFull.Builder()
                //以下参数可根据需要选填
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setImageAdSize(600, 600) //单位dp，可根据广告实际宽高比传入，优量汇需要使用
                .setVolume(0.5f)//0~1广告播放的音量值,默认1 只针对优量汇
                .setUserID(DeviceIdentifier.getClientId())//用户id,必传参数
                .setCustomData(customData) //设置用户的一些渠道信息
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setOrientation(mOrientation)//必填参数，期望视频的播放方向
                .setBidNotify(true)
                .build();
        // Each request gets its own callback; a success sets mAdReady, and a failure posts a
        // reload.
        mGMInterstitialFullAd.loadAd(adSlot, new GMInterstitialFullAdLoadCallback() {
            @Override
            public void onInterstitialFullLoadFail(AdError adError) {
                int errCode = adError.code;
                String errMsg = adError.message;
                Logger.d(TAG, "onInterstitialFullLoadFail errCode: " + errCode + ", errMsg: " + errMsg);
                if (mInterstitialAdListener != null) {
                    mInterstitialAdListener.onInterstitialAdFailed(errCode, errMsg);
                }

                //插屏广告加载失败，延时后重新发起广告请求
                handler.postDelayed(() -> {
                    // Reads mActivity rather than a captured activity. After destroy clears it, a
                    // retry that still runs stops here instead of loading.
                    if (mActivity == null) {
                        Logger.d(TAG, "onInterstitialFullLoadFail: " + "重新请求插屏广告页面为空");
                        return;
                    }
                    loadInterstitialAd(mActivity);
                    Logger.d(TAG, "onInterstitialFullLoadFail: " + "重新请求插屏广告");
                }, millisecond);

                //广告加载失败，打印ADN请求曝光的错误信息
                printLoadFailAdnInfo();
            }

            @Override
            public void onInterstitialFullAdLoad() {
                Logger.d(TAG, "onInterstitialFullAdLoad");
                mAdReady = true;
                if (mInterstitialAdListener != null) {
                    mInterstitialAdListener.onInterstitialAdReady();
                }
                printLoadAdInfo();
                // Logs the per-network load info after a success as well as after a failure.
                printLoadFailAdnInfo();
            }

            @Override
            public void onInterstitialFullCached() {
                Logger.d(TAG, "onInterstitialFullCached....缓存成功: ");
                Logger.d(TAG, "onInterstitialFullCached....mScreenType: " + mScreenType);
            }
        });

        // Fired once the request is handed to the SDK, not when a result comes back.
        Logger.d(TAG, "加载插屏广告");
        if (mInterstitialAdListener != null) {
            mInterstitialAdListener.onInterstitialAdRequest();
        }
    }

    /**
     * 显示插屏视频
     */
    public void showInterstitialAd(Activity activity) {

        // A missing or not-ready ad starts a new load with the stored screen type instead of
        // showing. The caller must call show again after onInterstitialAdReady.
        if (mGMInterstitialFullAd != null && mGMInterstitialFullAd.isReady()) {
            mGMInterstitialFullAd.showAd(activity);
            if (mInterstitialAdListener != null) {
                // Fired as soon as showAd is called; it differs from onInterstitialAdShowSuccess,
                // which waits for the SDK's show callback.
                mInterstitialAdListener.onInterstitialAdShow();
            }
            // Uses the application context only to resolve the format string.
            printShowAdInfo(activity.getApplicationContext());
        } else {
            loadInterstitialAd(activity, mScreenType);
        }

    }


    /**
     * 销毁插屏广告
     */
    public void destroy() {
        Logger.d(TAG, "destroy");
        if (mGMInterstitialFullAd != null) {
            // The ad object itself is not set to null, so getGMInterstitialFullAd still returns
            // the destroyed instance.
            mGMInterstitialFullAd.destroy();
        }
        mActivity = null;
        // Cancels every pending reload, including those posted by the listeners of the ad
        // destroyed above.
        handler.removeCallbacksAndMessages(null);
        // Prevents a config that arrives later from calling loadAd after teardown.
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
    }


    public void printLoadAdInfo() {
        if (mGMInterstitialFullAd == null) return;
    }

    /**
     * 打印ADN请求曝光的信息
     */
    public void printLoadFailAdnInfo() {
        if (mGMInterstitialFullAd == null) return;
        // Logs the load info list the SDK records for each ad network tried in the last request.
        Logger.d(TAG, "InterstitialFull ad load info: " + mGMInterstitialFullAd.getAdLoadInfoList());
    }

    /**
     * 打印展示成功的广告网络
     */
    public void printShowAdInfo(Context context) {
        if (mGMInterstitialFullAd == null) return;
        GMAdEcpmInfo showEcpmInfo = mGMInterstitialFullAd.getShowEcpm();
        if (showEcpmInfo == null) return;
        // Fills R.string.show_info with the rit id, the network name and the pre-eCPM, in that
        // order, and logs the result at error level.
        String info = context.getResources().getString(R.string.show_info, showEcpmInfo.getAdNetworkRitId(), showEcpmInfo.getAdnName(), showEcpmInfo.getPreEcpm());
        Logger.e(TAG, info);
    }

    public boolean isAdShown() {
        return mAdShown;
    }

    //------------interstitialAdListener------
    public void addInterstitialAdListener(InterstitialAdListener interstitialAdListener) {
        // Replaces any earlier listener; passing null stops all callbacks.
        mInterstitialAdListener = interstitialAdListener;
    }

    /**
     * As fired here, each load gives Request, then Ready or Failed. Each show gives Show, then
     * ShowSuccess or ShowFailed, then possibly Click and Close.
     */
    public interface InterstitialAdListener {
        void onInterstitialAdRequest();
        void onInterstitialAdReady();

        void onInterstitialAdShow();
        void onInterstitialAdClick();
        void onInterstitialAdClose();


        void onInterstitialAdShowSuccess(AdEcpmInfo ecpmInfo);
        void onInterstitialAdShowFailed(int errCode, String errMsg);

        void onInterstitialAdFailed(int errCode, String errMsg);
    }

}
