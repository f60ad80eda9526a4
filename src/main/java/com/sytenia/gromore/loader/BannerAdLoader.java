/*
 * Loads banner ads through the mediation SDK and forwards its events to one BannerAdListener.
 * loadBannerAd checks the switch, records the Activity, cancels pending retries, destroys the
 * previous ad, reads the placement id from manifest meta-data and wires the SDK listeners onto a
 * new GMBannerAd. Loading then waits for the SDK config if needed, and loadAd builds the slot and
 * issues the request. Load and show failures call loadBannerAd again after six seconds on the
 * main-thread handler. The host forwards onResume/onPause and calls destroy() to drop the ad, the
 * Activity, pending retries and the config callback.
 */
package com.sytenia.gromore.loader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.UIUtils;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.banner.GMNativeAdInfo;
import com.bytedance.msdk.api.v2.ad.banner.GMNativeToBannerListener;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
import com.sytenia.core.AppApplication;
import com.sytenia.gromore.R;
import com.sytenia.gromore.config.AdEcpmInfo;
import com.sytenia.gromore.config.AppConst;
import com.sytenia.gromore.config.GroMorePlacementConstant;
import com.sytenia.gromore.util.MetaDataHelper;
import com.sytenia.gromore.util.StringUtils;
import com.sytenia.logger.Logger;

/**
 * Wraps a single GMBannerAd: each load destroys the previous ad, and failed loads or shows are
 * retried after a delay until destroy() or a new load is called.
 */
public class BannerAdLoader {
    /**
     * Resolves to "TMediationSDK_GALAXY_BannerAdLoader".
     */
    private static final String TAG = AppConst.TAG_PRE + BannerAdLoader.class.getSimpleName();
    /**
     * Replaced on each successful loadBannerAd and set to null by destroy(), so getBannerAd() can
     * return null.
     */
    private GMBannerAd mBannerAd;
    /**
     * Every forward is null-checked, so events that happen before a listener is added are only
     * logged.
     */
    private BannerAdListener mBannerAdListener;
    // 持有最近一次请求广告的 Activity, 用于延迟重新加载广告
    private Activity mActivity;

    /**
     * Bound to the main looper so retries run on the UI thread; both retry paths post here, so one
     * removeCallbacksAndMessages(null) cancels them all.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Retry delay: 6 * 1000 = 6000 ms.
     */
    protected final int millisecond = 6 * 1000;

    /**
     * Kept in a field so the same instance can be unregistered in destroy(); it starts loadAd once
     * the SDK config arrives.
     */
    private final GMSettingConfigCallback mSettingConfigCallback = () -> loadAd();

    public GMBannerAd getBannerAd() {
        return mBannerAd;
    }

    public void loadBannerAd(Activity activity) {
        // Checked first, so a disabled banner leaves the current ad, Activity and pending retries
        // untouched.
        if (!GroMorePlacementConstant.BANNER_ENABLE) {
            Logger.d(TAG, "loadBannerAd don't show ads");
            return;
        }
        Logger.d(TAG, "loadBannerAd can show ads");
        mActivity = activity;
        // A new load replaces any retry still pending, so a retry never runs with an older Activity.
        handler.removeCallbacksAndMessages(null);
        // 执行 Banner 广告显示前的清理工作
        // 如果用户之前已经显示了广告，重新加载了新的广告之后，之前的广告应该销毁并从容器中移除
        if (mBannerAd == null) {
            Logger.d(TAG, "loadBannerAd bannerAd is null");
        } else {
            Logger.d(TAG, "loadBannerAd bannerAd destroy");
            // The old ad is destroyed before a new one is built, and the listener is told so it
            // can remove the old view from its container.
            mBannerAd.destroy();
            if (mBannerAdListener != null) {
                mBannerAdListener.onBannerAdDestroyed();
            }
        }
        String placementId = MetaDataHelper.getMetaDataValue(activity.getApplicationContext(), GroMorePlacementConstant.GroMoreBannerAdPlacementIdPlaceholder);
        // Without a placement id the listener gets code -1 and no retry is scheduled.
        if (StringUtils.isNotAvailable(placementId)) {
            String errorMsg = "请先在清单文件中配置 " + GroMorePlacementConstant.GroMoreBannerAdPlacementIdPlaceholder + " 占位符对应的值";
            Logger.d(TAG, "loadBannerAd errMsg: " + errorMsg);
            if (mBannerAdListener != null) {
                mBannerAdListener.onBannerAdFailed(-1, errorMsg);
            }
            return;
        }
        // The ad is bound to the Activity of this call.
        mBannerAd = new GMBannerAd(activity, placementId);
        mBannerAd.setAdBannerListener(new GMBannerAdListener() {
            @Override
            public void onAdClicked() {
                Logger.d(TAG, "onAdClicked");
                if (mBannerAdListener != null) {
                    mBannerAdListener.onBannerAdClick();
                }
            }

            @Override
            public void onAdLeftApplication() {
                Logger.d(TAG, "onAdLeftApplication");
            }

            @Override
            public void onAdOpened() {
                Logger.d(TAG, "onAdOpened");
            }

            @Override
            public void onAdClosed() {
                Logger.d(TAG, "onAdClosed");
                if (mBannerAdListener != null) {
                    mBannerAdListener.onBannerAdClose();
                }
            }

            @Override
            public void onAdShow() {
                Logger.d(TAG, "onAdShow");
                // Read at show time; when the SDK has no info, eCPM "0" and empty ids are passed
                // on, which AdEcpmInfo turns into 0.0.
                GMAdEcpmInfo gmAdEcpmInfo = mBannerAd.getShowEcpm();
                String preEcpm,ritId,adnName;
                if (gmAdEcpmInfo == null) {
                    preEcpm = "0";
                    ritId = "";
                    adnName = "";
                } else {
                    preEcpm = gmAdEcpmInfo.getPreEcpm();
                    ritId = gmAdEcpmInfo.getAdNetworkRitId();
                    adnName = gmAdEcpmInfo.getAdNetworkPlatformName();
                    Logger.d(TAG, "onAdShow eCPM: " + preEcpm + ", ritID: " + ritId + ", adnName: " + adnName);
                }
                AdEcpmInfo adEcpmInfo= AdEcpmInfo.getAdEcpmInfo(preEcpm,ritId,adnName);
                if (mBannerAdListener != null) {
                    mBannerAdListener.onBannerAdShowSuccess(adEcpmInfo);
                }
            }

            @Override
            public void onAdShowFail(AdError adError) {
                int errCode = adError.code;
                String errMsg = adError.message;
                Logger.d(TAG, "onAdShowFail errCode: " + errCode + ", errMsg: " + errMsg);
                if (mBannerAdListener != null) {
                    mBannerAdListener.onBannerAdShowFailed(errCode, errMsg);
                }
                // 广告展示失败，使用本次传入的 Activity 延迟重新请求广告
                handler.postDelayed(() -> {
                    // This retry uses the Activity captured by this call, not mActivity, and is
                    // cancelled by the next loadBannerAd or by destroy().
                    loadBannerAd(activity);
                    Logger.d(TAG, "onAdShowFail: 重新请求 Banner 广告");
                }, millisecond);
            }
        });

        mBannerAd.setNativeToBannerListener(new GMNativeToBannerListener() {
            @SuppressWarnings("RedundantMethodOverride")
            @Override
            public View getGMBannerViewFromNativeAd(GMNativeAdInfo gmNativeAdInfo) {
                // Returns the SDK's default banner view for native ads served in this slot.
                return super.getGMBannerViewFromNativeAd(gmNativeAdInfo);
            }
        });

        // The request itself may be deferred until the SDK config is available.
        loadAdWithCallback();
    }

    /**
     * Requires mBannerAd to be set, which loadBannerAd does just before calling this.
     */
    private void loadAdWithCallback() {
        Logger.d(TAG, "loadAdWithCallback");
        // 判断config是否下发成功 && 成功调用去执行 loadAd 逻辑
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadAd();
        } else {
            // 设置一个config回调, 在config下发时执行相关的逻辑
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        Logger.d(TAG, "loadAd");
        // The application context is used for the dp conversion, so the logo size does not depend
        // on the current Activity.
        Application application = AppApplication.getInstance();
        // GDT ad logo: 40 x 13 dp, anchored at the bottom center of the ad.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(UIUtils.dip2px(application, 40), UIUtils.dip2px(application, 13), Gravity.BOTTOM | Gravity.CENTER);
        GMAdSlotGDTOption.Builder builder = GMAdOptionUtil.getGMAdSlotGDTOption().setNativeAdLogoParams(params);
        // A new slot is built for every load, with close button, bid notification and muted
        // playback turned on.
        GMAdSlotBanner adSlotBanner = new GMAdSlotBanner.Builder()
                .setBannerSize(-2)
                .setAllowShowCloseBtn(true)
                .setBidNotify(true)
                .setGMAdSlotGDTOption(builder.build())
                .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
                .setMuted(true)
                .build();

        // 加载广告
        mBannerAd.loadAd(adSlotBanner, new GMBannerAdLoadCallback() {
            @Override
            public void onAdLoaded() {
                Logger.d(TAG, "onAdLoaded");
                // onBannerAdReady comes first with the view, so the host can attach it before
                // onBannerAdShow arrives.
                View bannerView = mBannerAd.getBannerView();
                if (mBannerAdListener != null) {
                    mBannerAdListener.onBannerAdReady(bannerView);
                }
                // 执行 Banner 广告请求成功的回调
                if (mBannerAdListener != null) {
                    mBannerAdListener.onBannerAdShow();
                }
            }

            @Override
            public void onAdFailedToLoad(AdError error) {
                int errCode = error.code;
                String errMsg = error.message;
                Logger.d(TAG, "onAdFailedToLoad errCode: " + errCode + ", errMsg: " + errMsg);
                if (mBannerAdListener != null) {
                    mBannerAdListener.onBannerAdFailed(errCode, errMsg);
                }
                // 请求 banner 广告后，直接使用广告成员变量里持有的具备 Context 的 Activity， 用于重新请求广告
                handler.postDelayed(() -> {
                    // Reads mActivity when the retry fires, so it uses the latest Activity;
                    // destroy() clears the field, and that case is skipped.
                    if (mActivity == null) {
                        Logger.d(TAG, "onAdFailedToLoad: 重新请求 Banner 广告页面为空");
                        return;
                    }
                    loadBannerAd(mActivity);
                    Logger.d(TAG, "onAdFailedToLoad: 重新请求 Banner 广告");
                }, millisecond);
            }
        });

        Logger.d(TAG, "加载 Banner 广告");
        // 执行 Banner 广告请求的回调
        if (mBannerAdListener != null) {
            // Fired once the request has been issued, after mBannerAd.loadAd returns.
            mBannerAdListener.onBannerAdRequest();
        }
    }

    /**
     * Forwards the host's lifecycle to the ad; before the first load or after destroy() it does
     * nothing.
     */
    public void onResume() {
        if (mBannerAd != null) {
            Logger.d(TAG, "onResume");
            mBannerAd.onResume();
        }
    }

    public void onPause() {
        if (mBannerAd != null) {
            Logger.d(TAG, "onPause");
            mBannerAd.onPause();
        }
    }

    /**
     * After this call, loadBannerAd can start over; onBannerAdDestroyed is not sent from here.
     */
    public void destroy() {
        Logger.d(TAG, "destroy");
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }
        mBannerAd = null;
        mActivity = null;
        // 取消重试 Handler 的所有回调
        handler.removeCallbacksAndMessages(null);
        // 取消回调
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
    }

    public void printLoadAdInfo() {
        if (mBannerAd == null) {
            return;
        }
    }

    /**
     * 打印横幅广告的失败 loadInfos
     */
    public void printLoadFailAdnInfo() {
        if (mBannerAd == null) {
            return;
        }
        // Logs the SDK's per-network load info list for the current ad.
        Logger.d(TAG, "Banner ad load info: " + mBannerAd.getAdLoadInfoList());
    }

    /**
     * 打印横幅广告的 showInfo
     *
     * @param context 上下文对象
     */
    public void printShowAdInfo(Context context) {
        if (mBannerAd == null) {
            return;
        }
        GMAdEcpmInfo adEcpmInfo = mBannerAd.getShowEcpm();
        if (adEcpmInfo == null) {
            return;
        }
        // The show_info string is filled with rit id, network name and pre-eCPM, in that order,
        // and logged at error level.
        String showInfo = context.getResources().getString(
                R.string.show_info, adEcpmInfo.getAdNetworkRitId(), adEcpmInfo.getAdnName(), adEcpmInfo.getPreEcpm());
        Logger.e(TAG, showInfo);
    }


    /**
     * Stores a single listener; a second call replaces the first.
     */
    public void addBannerAdListener(BannerAdListener bannerAdListener) {
        this.mBannerAdListener = bannerAdListener;
    }

    /**
     * Typical order: onBannerAdRequest, then onBannerAdReady followed by onBannerAdShow, or
     * onBannerAdFailed; show results come later from the SDK.
     */
    public interface BannerAdListener {

        void onBannerAdRequest();

        void onBannerAdReady(View bannerView);

        /**
         * code is -1 when the placement id is missing, otherwise the SDK's error code.
         */
        void onBannerAdFailed(int code, String error);

        void onBannerAdShow();

        /**
         * The eCPM is 0.0 when the SDK reports no show info or unparseable text.
         */
        void onBannerAdShowSuccess(AdEcpmInfo adEcpmInfo);

        void onBannerAdShowFailed(int code, String error);

        void onBannerAdClick();

        void onBannerAdClose();

        /**
         * Sent only when a new loadBannerAd replaces an existing ad.
         */
        void onBannerAdDestroyed();

    }
}
