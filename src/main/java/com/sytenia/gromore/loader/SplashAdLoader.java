/*
 * Drives one splash ad from request to dismissal. loadSplashAd reads placement ids from manifest
 * meta-data, builds a GMSplashAd with a show listener and a load callback, and then issues the
 * load. On load success the ad is shown in the caller's container, and each later SDK event is
 * passed on to the single SplashAdListener. When a listener is set, each of these paths calls
 * startNextActivity or startNextActivityDelayed: load failure, show failure, timeout, skip,
 * dismiss and a missing placement id. The anonymous callbacks share mSplashAd, mAdShow and
 * mAdClicked with the outer object, and destroy releases the current ad.
 */
package com.sytenia.gromore.loader;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.adapter.util.UIUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.sytenia.gromore.R;
import com.sytenia.gromore.config.AdEcpmInfo;
import com.sytenia.gromore.config.AppConst;
import com.sytenia.gromore.config.GroMorePlacementConstant;
import com.sytenia.gromore.util.MetaDataHelper;
import com.sytenia.gromore.util.StringUtils;
import com.sytenia.logger.Logger;

public class SplashAdLoader {
    /**
     * The log tag is the shared prefix plus the simple class name, "SplashAdLoader".
     */
    private static final String TAG = AppConst.TAG_PRE + SplashAdLoader.class.getSimpleName();
    /**
     * Passed unchanged to the slot builder's setTimeOut on every load.
     */
    private static final int AD_TIME_OUT = 4000;

    /**
     * Cleared at the start of each loadSplashAd and set only in onAdShow, so it describes the most
     * recent load.
     */
    private boolean mAdShow;// 开屏广告展示成功
    /**
     * Cleared at each load and set in onAdClicked; read through isAdClicked.
     */
    private boolean mAdClicked;// 开屏广告是否被点击

    /**
     * The one receiver of all events passed on. Each callback checks it for null, so with no
     * listener set the ad still loads and shows, but nothing moves on to the next screen.
     */
    private SplashAdListener mSplashAdListener;
    /**
     * Replaced on every load. The callbacks read this field rather than a captured local, so after
     * a second load even the first load's callbacks act on the newer ad.
     */
    private GMSplashAd mSplashAd;//开屏广告

    //是否强制加载下卡广告
    private boolean mForceLoadBottom = false;

    /**
     * Order per load: onSplashAdRequest after loadAd is called. On success: onSplashAdLoadSuccess,
     * then the ad is shown, then onSplashAdReadyToShow. Load failure ends with
     * startNextActivityDelayed. Show failure, load timeout, skip and dismiss end with
     * startNextActivity.
     */
    public interface SplashAdListener {
        void onSplashAdRequest();
        void onSplashAdReadyToShow();
        void onSplashAdLoadSuccess();
        void onSplashAdLoadFailed(int code, String msg);
        /**
         * Receives the ad's eCPM, network slot id and network name, or "0", "" and "" when the SDK
         * has no show eCPM.
         */
        void onSplashAdShowSuccess(AdEcpmInfo adEcpmInfo);
        void onSplashAdShowFailed(int code, String msg);
        void onSplashAdClick();
        void onSplashAdDismissed();
        /**
         * Called only after a load failure, and onSplashAdLoadFailed always comes first.
         */
        void startNextActivityDelayed();
        void startNextActivity();
    }

    /**
     * 加载开屏广告
     * @param splashActivity 创建开屏广告所用的 Activity
     * @param adContainer 承载开屏广告的 ViewGroup
     */
    public void loadSplashAd(Activity splashActivity, ViewGroup adContainer) {
        // When splash ads are disabled the method returns before any callback, so the caller must
        // move on by itself.
        if (GroMorePlacementConstant.SPLASH_ENABLE) {
            Logger.d(TAG, "loadSplashAd can show ads");
        } else {
            Logger.d(TAG, "loadSplashAd don't show ads");
            return;
        }

        // Reset before the new request so that flags from an earlier ad do not carry over into
        // this one.
        mAdShow = false;
        mAdClicked = false;

        // The application context serves the meta-data and screen-size lookups, while the Activity
        // itself is still handed to GMSplashAd.
        Context context = splashActivity.getApplicationContext();

        String placementId = MetaDataHelper.getMetaDataValue(context, GroMorePlacementConstant.GroMoreSplashAdPlacementIdPlaceholder);
        // isNotAvailable treats null, "" and the text "null" alike as a missing id.
        if (StringUtils.isNotAvailable(placementId)) {
            String errorMsg =  "请先在清单文件中配置 GroMoreSplashAdPlacementId 占位符对应的值";
            Logger.d(TAG, "loadSplashAd errMsg: " + errorMsg);
            if (mSplashAdListener != null) {
                // A missing placement id is reported as a show failure with code -1, then
                // startNextActivity follows as after any show failure.
                mSplashAdListener.onSplashAdShowFailed(-1, errorMsg);
                mSplashAdListener.startNextActivity();
            }
            return;
        }

        //step1:创建开屏广告AD并传入activity
        mSplashAd = new GMSplashAd(splashActivity, placementId);
        //step2:创建开屏广告监听器
        GMSplashAdListener splashAdListener = new GMSplashAdListener() {
            //广告点击
            @Override
            public void onAdClicked() {
                Logger.d(TAG, "onAdClicked");
                // Set before notifying, so a listener that calls isAdClicked from onSplashAdClick
                // already sees true.
                mAdClicked = true;
                if (mSplashAdListener != null) {
                    mSplashAdListener.onSplashAdClick();
                }
            }

            //广告显示
            @Override
            public void onAdShow() {
                Logger.d(TAG, "onAdShow");
                String preEcpm, ritID, adnName;
                // Reads the outer field, so it returns the eCPM of the ad created by the latest
                // load.
                GMAdEcpmInfo showEcpm = mSplashAd.getShowEcpm();
                // Without eCPM data the report falls back to "0" and empty strings instead of
                // nulls.
                if (showEcpm == null) {
                    preEcpm = "0";
                    ritID = "";
                    adnName = "";
                } else {
                    preEcpm = showEcpm.getPreEcpm();
                    ritID = showEcpm.getAdNetworkRitId();
                    adnName = showEcpm.getAdNetworkPlatformName();
                    Logger.d(TAG, "onAdShow eCPM: " + preEcpm + ", ritID: " + ritID + ", adnName: " + adnName);
                }
                AdEcpmInfo adEcpmInfo = AdEcpmInfo.getAdEcpmInfo(preEcpm, ritID, adnName);
                // Set after the AdEcpmInfo is built and before the listener runs.
                mAdShow = true;
                if (mSplashAdListener != null) {
                    mSplashAdListener.onSplashAdShowSuccess(adEcpmInfo);
                }
            }
            //广告显示失败
            @Override
            public void onAdShowFail(AdError adError) {
                int errCode = adError.code;
                String errMsg = adError.message;
                Logger.d(TAG, "onAdShowFail errCode: " + errCode + ", errMsg: " + errMsg);
                if (mSplashAdListener != null) {
                    // Reports the SDK's code and message, then moves on at once, without the
                    // delayed variant used for load failures.
                    mSplashAdListener.onSplashAdShowFailed(errCode, errMsg);
                    //广告展示失败，回调执行跳转逻辑
                    mSplashAdListener.startNextActivity();
                }
            }
            //广告跳过
            @Override
            public void onAdSkip() {
                Logger.d(TAG, "onAdSkip");
                if (mSplashAdListener != null) {
                    mSplashAdListener.onSplashAdDismissed();
                    mSplashAdListener.startNextActivity();
                }
                // The container is cleared only after the listener has run, so the ad view is
                // still attached during onSplashAdDismissed.
                adContainer.removeAllViews();
            }
            //广告消失
            @Override
            public void onAdDismiss() {
                Logger.d(TAG, "onAdDismiss");
                if (mSplashAdListener != null) {
                    mSplashAdListener.onSplashAdDismissed();
                    mSplashAdListener.startNextActivity();
                }
                // Same cleanup as a skip; the listener cannot tell a dismiss from a skip.
                adContainer.removeAllViews();
            }
        };
        //step3:设置开屏广告监听器
        mSplashAd.setAdSplashListener(splashAdListener);
        //创建广告加载监听器
        GMSplashAdLoadCallback gmSplashAdLoadCallback = new GMSplashAdLoadCallback() {
            //开屏广告加载成功后展示开屏广告
            @Override
            public void onSplashAdLoadSuccess() {
                Logger.d(TAG, "onSplashAdLoadSuccess");
                // Logs eCPM and load details before the listener hears of success.
                printInfo(context);

                if (mSplashAdListener != null) {
                    mSplashAdListener.onSplashAdLoadSuccess();
                }

                //展示广告
                mSplashAd.showAd(adContainer);
                // Fires as soon as showAd returns. The shown state itself is reported separately,
                // through onAdShow and onSplashAdShowSuccess.
                if (mSplashAdListener != null) {
                    mSplashAdListener.onSplashAdReadyToShow();
                }
            }
            //开屏广告加载失败后回调
            @Override
            public void onSplashAdLoadFail(AdError adError) {
                int errCode = adError.code;
                String errMsg = adError.message;
                Logger.d(TAG, "onSplashAdLoadFail errCode: " + errCode + ", errMsg: " + errMsg);
                if (mSplashAdListener != null) {
                    // Load failure takes the delayed variant, unlike the show-failure, timeout,
                    // skip and dismiss paths.
                    mSplashAdListener.onSplashAdLoadFailed(errCode, errMsg);
                    //广告加载失败，回调执行跳转逻辑
                    mSplashAdListener.startNextActivityDelayed();
                }

                // Load info is logged whether or not a listener is set.
                if (mSplashAd != null) {
                    Logger.d(TAG, "ad load info: " + mSplashAd.getAdLoadInfoList());
                }
            }

            // A timeout ends the wait like a show failure: the listener moves on at once.
            @Override
            public void onAdLoadTimeout() {
                // A timeout reports no error code and no onSplashAdLoadFailed, only
                // startNextActivity.
                Logger.d(TAG, "onAdLoadTimeout");
                if (mSplashAdListener != null) {
                    mSplashAdListener.startNextActivity();
                }
            }
        };

        //step4:创建广告请求参数AdSlot
        GMAdSlotSplash adSlotSplash = new GMAdSlotSplash.Builder()
                //开屏广告宽高
                .setImageAdSize(UIUtils.getScreenWidth(context), UIUtils.getScreenHeight(context))
                .setTimeOut(AD_TIME_OUT)
                //开屏广告按钮样式
                .setSplashButtonType(1)
                //下载类广告点击类型
                .setDownloadType(1)
                //是否强制加载下卡广告
                .setForceLoadBottom(mForceLoadBottom)
                .setBidNotify(true)
                //摇一摇按钮
                .setSplashShakeButton(true)
                .build();

        //step5:创建广告请求自定义参数
        GMNetworkRequestInfo networkRequestInfo = getGMNetworkRequestInfo(context);
        //step6:执行广告加载
        mSplashAd.loadAd(adSlotSplash, networkRequestInfo, gmSplashAdLoadCallback);
        Logger.d(TAG, "加载开屏广告");

        // The request event fires only after loadAd has been issued.
        if (mSplashAdListener != null){
            mSplashAdListener.onSplashAdRequest();
        }
    }

    /**
     * Builds the custom network request info from two more meta-data values. A missing value is
     * only logged, and the object is still built with whatever was read, which may be null or
     * "null".
     */
    public GMNetworkRequestInfo getGMNetworkRequestInfo(Context context) {
        String pangleAppId = MetaDataHelper.getMetaDataValue(context, GroMorePlacementConstant.PangleAppIdPlaceholder);
        if (StringUtils.isNotAvailable(pangleAppId)) {
            String errorMsg =  "请先在清单文件中配置 PangleAppId 占位符对应的值";
            Logger.d(TAG, "getGMNetworkRequestInfo errMsg: " + errorMsg);
        } else {
            Logger.d(TAG, "getGMNetworkRequestInfo pangleAppId: " + pangleAppId);
        }

        String pangleSplashAdPlacementId = MetaDataHelper.getMetaDataValue(context, GroMorePlacementConstant.PangleSplashAdPlacementIdPlaceholder);
        if (StringUtils.isNotAvailable(pangleSplashAdPlacementId)) {
            String errorMsg =  "请先在清单文件中配置 PangleSplashAdPlacementId 占位符对应的值";
            Logger.d(TAG, "getGMNetworkRequestInfo errMsg: " + errorMsg);
        } else {
            Logger.d(TAG, "getGMNetworkRequestInfo pangleSplashAdPlacementId: " + pangleSplashAdPlacementId);
        }

        return new PangleNetworkRequestInfo(pangleAppId, pangleSplashAdPlacementId);
    }

    /**
     * Logs the formatted show_info string at error level, with network slot id, network name and
     * pre-eCPM in that order, then logs the load info list. It does nothing when no ad has been
     * created.
     */
    public void printInfo(Context context) {
        if (mSplashAd == null) {
            return;
        }
        GMAdEcpmInfo gmAdEcpmInfo = mSplashAd.getShowEcpm();
        if (gmAdEcpmInfo != null) {
            //展示基本信息
            String info = context.getResources().getString(
                    R.string.show_info,
                    gmAdEcpmInfo.getAdNetworkRitId(),
                    gmAdEcpmInfo.getAdnName(),
                    gmAdEcpmInfo.getPreEcpm()
            );
            Logger.e(TAG, info);
        }

        if (mSplashAd != null) {
            Logger.d(TAG, "Splash ad load info: " + mSplashAd.getAdLoadInfoList());
        }
    }

    /**
     * Does nothing when no load has created an ad, and leaves mSplashAd set after destroying it.
     */
    public void destroy() {
        if (this.mSplashAd != null) {
            Logger.d(TAG, "destroy");
            this.mSplashAd.destroy();
        }
    }

    /**
     * True only if onAdClicked has run since the latest loadSplashAd.
     */
    public boolean isAdClicked() {
        return mAdClicked;
    }

    /**
     * Replaces any earlier listener rather than adding to a list; passing null silences all
     * callbacks.
     */
    public void addSplashAdListener(SplashAdListener splashAdListener) {
        this.mSplashAdListener = splashAdListener;
    }
}
