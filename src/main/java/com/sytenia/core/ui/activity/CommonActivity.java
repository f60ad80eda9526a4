/*
 * Hosts the Unity player and bridges three ad loaders (banner, interstitial and rewarded video) to
 * the Unity side. About 12 seconds after onCreate, a main-looper handler starts all three loads.
 * Each load registers a listener on its loader and then starts loading, both on the UI thread.
 * Every listener event is forwarded through UnityPlayer.UnitySendMessage to the object "UnityObj",
 * carrying either an empty string or a Gson JSON payload built from AdEcpmInfo or from an
 * SdkResponse holding the error code and message. The banner is shown as an EasyFloat window
 * tagged bannerViewTag and removed on close, on destroy or by hideBannerAd. Resume and pause are
 * forwarded to the banner loader, and onDestroy releases all three loaders and drops any pending
 * handler work.
 */
package com.sytenia.core.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sytenia.core.http.response.SdkResponse;
import com.sytenia.core.other.DoubleClickHelper;
import com.sytenia.core.other.SimpleAnimationHelper;
import com.sytenia.gromore.R;
import com.sytenia.gromore.config.AdEcpmInfo;
import com.sytenia.gromore.loader.BannerAdLoader;
import com.sytenia.gromore.loader.InterstitialAdLoader;
import com.sytenia.gromore.loader.RewardVideoAdLoader;
import com.sytenia.logger.Logger;
import com.google.gson.Gson;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The public load, show and hide entry points wrap their work in runOnUiThread, so they may be
 * called from any thread; the listener callbacks they register turn each ad event into a Unity
 * message.
 */
public class CommonActivity extends UnityPlayerActivity {

    /**
     * Built from CommonActivity.class rather than getClass(), so subclasses also log under the
     * simple name "CommonActivity".
     */
    protected final String TAG = CommonActivity.class.getSimpleName();

    /**
     * Bound to the main looper, so the delayed runnable posted in initData runs on the UI thread;
     * onDestroy clears everything still queued on it.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * One loader per ad type, created with the activity instance and kept for its whole life;
     * onDestroy calls destroy on each of the three.
     */
    protected final InterstitialAdLoader mInterstitialAdLoader = new InterstitialAdLoader();
    protected final RewardVideoAdLoader mRewardVideoAdLoader = new RewardVideoAdLoader();
    protected final BannerAdLoader mBannerAdLoader = new BannerAdLoader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, then the two overridable hooks in a fixed order: initView
        // before initData, so a subclass can build its views before the ad loads are scheduled.
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    /**
     * Empty hook for subclasses; the base class adds no views of its own here.
     */
    protected void initView() {
    }

    // 广告加载延迟毫秒数
    protected final long delayMillis = 12 * 1000;

    // 初始化数据
    protected void initData() {
        // delayMillis is 12 * 1000 = 12000 ms, so the loads start about 12 seconds after onCreate.
        // The field is declared below this method but is initialised at construction, before
        // onCreate runs, so its value is already set here. If the activity is destroyed within
        // those 12 seconds, onDestroy removes this runnable before it runs.
        handler.postDelayed(() -> {
            // 请求广告
            loadBannerAd();
            // The calls run in the order banner, interstitial, reward. Each one calls
            // runOnUiThread, and because this runnable is already on the main thread, each action
            // executes immediately, so the loads start in that order.
            loadInterstitialAd();
            loadRewardVideoAd();
        }, delayMillis);
    }

    // <editor-fold desc="通用广告">

    /**
     * 拉取通用广告
     */
    public void loadBannerAd() {
        // The log line runs on the calling thread, before the switch to the UI thread.
        Logger.d(TAG, "loadBannerAd");
        // The listener is registered before loadBannerAd is called, so any event the loader fires
        // during loading already reaches it.
        runOnUiThread(() -> {
            mBannerAdLoader.addBannerAdListener(new BannerAdLoader.BannerAdListener() {

                /**
                 * 通用广告请求回调
                 */
                @Override
                public void onBannerAdRequest() {
                    // Unity gets onBannerAdRequest with an empty payload; no request details are
                    // passed on.
                    androidCallUnityBannerAdRequest();
                }

                /**
                 * 通用广告准备完成回调
                 */
                @Override
                public void onBannerAdReady(View bannerView) {
                    // 展示通用广告
                    showBannerAdView(bannerView);
                    // showBannerAdView runs before Unity is told the ad is ready. If the loader
                    // hands over a null view, showBannerAdView only logs and returns, but Unity
                    // still receives onBannerAdReady.
                    androidCallUnityBannerAdReady();
                }

                /**
                 * 通用广告展现回调
                 */
                @Override
                public void onBannerAdShow() {
                    androidCallUnityBannerAdShow();
                }

                /**
                 * 通用广告展示成功回调
                 * @param adEcpmInfo 广告信息
                 */
                @Override
                public void onBannerAdShowSuccess(AdEcpmInfo adEcpmInfo) {
                    // Gson serialises the AdEcpmInfo fields into a JSON object string; a null info
                    // would become the literal string "null".
                    String msg = new Gson().toJson(adEcpmInfo);
                    androidCallUnityBannerAdShowSuccess(msg);
                }

                /**
                 * 通用广告展示失败回调
                 * @param errCode 错误码
                 * @param errMsg 错误信息
                 */
                @Override
                public void onBannerAdShowFailed(int errCode, String errMsg) {
                    // The error code and message are wrapped in an SdkResponse and serialised, so
                    // Unity receives the same JSON shape for every failure. The interstitial and
                    // reward listeners below use the same pattern.
                    SdkResponse response = new SdkResponse();
                    response.setCode(errCode);
                    response.setMsg(errMsg);
                    String msg = new Gson().toJson(response);
                    androidCallUnityBannerAdShowFailed(msg);
                }

                /**
                 * 通用广告点击回调
                 */
                @Override
                public void onBannerAdClick() {
                    // The click is forwarded with an empty payload; the float window stays as it
                    // is.
                    androidCallUnityBannerAdClick();
                }

                /**
                 * 通用广告关闭回调
                 */
                @Override
                public void onBannerAdClose() {
                    // 移除悬浮视图
                    EasyFloat.dismiss(bannerViewTag);
                    // The float window is dismissed before Unity is notified, so Unity's
                    // onBannerAdClose never sees the banner still on screen.
                    androidCallUnityBannerAdClose();
                }

                /**
                 * 通用广告被销毁回调
                 */
                @Override
                public void onBannerAdDestroyed() {
                    // 移除悬浮视图
                    EasyFloat.dismiss(bannerViewTag);
                }

                /**
                 * 通用广告拉取失败回调
                 * @param errCode 错误码
                 * @param errMsg 错误信息
                 */
                @Override
                public void onBannerAdFailed(int errCode, String errMsg) {
                    // A load failure goes to the Unity method onBannerAdFailed, which is separate
                    // from onBannerAdShowFailed for display failures, so Unity can tell the two
                    // cases apart.
                    SdkResponse response = new SdkResponse();
                    response.setCode(errCode);
                    response.setMsg(errMsg);
                    String msg = new Gson().toJson(response);
                    androidCallUnityBannerAdFailed(msg);
                }
            });
            // 加载广告
            mBannerAdLoader.loadBannerAd(this);
        });
    }

    /**
     * 隐藏通用广告
     */
    public void hideBannerAd() {
        // Only the float window is removed. The loader is not destroyed and Unity gets no message
        // from this path.
        Logger.d(TAG, "hideBannerAd");
        runOnUiThread(() -> {
            // The dismiss runs only when a window with this tag is currently showing, so calling
            // hideBannerAd before any banner appeared does nothing.
            if (EasyFloat.isShow(bannerViewTag)) {
                EasyFloat.dismiss(bannerViewTag);
            }
        });
    }

    /**
     * 展示通用广告
     * @param bannerView 通用广告视图
     */
    public void showBannerAdView(View bannerView) {
        // A null view is logged and ignored, and no float window is created.
        if (bannerView == null) {
            Logger.d(TAG, "展示 Banner 广告错误，视图为空");
            return;
        }
        // White is painted on the ad view itself before it is placed in the float window.
        bannerView.setBackgroundColor(Color.WHITE);

        // The window lives only in this activity, sits at the bottom, spans the full width but not
        // the full height, and cannot be dragged. Its tag bannerViewTag is how the close and
        // destroy callbacks and hideBannerAd find it again.
        EasyFloat.with(this)
                .setLayout(bannerView)
                .setShowPattern(ShowPattern.CURRENT_ACTIVITY)
                .setSidePattern(SidePattern.BOTTOM)
                .setTag(bannerViewTag)
                .setDragEnable(false)
                .hasEditText(false)
                .setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .setLayoutChangedGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .setMatchParent(true, false)
                .registerCallbacks(new OnFloatCallbacks() {
                    // These window callbacks only log. They change no state, so the banner's life
                    // is driven by the ad listener and by hideBannerAd.
                    @Override
                    public void createdResult(boolean isCreated, @Nullable String msg, @Nullable View view) {
                        Logger.d(TAG, "createdResult: isCreated is " + isCreated + ", msg is " + msg);
                    }

                    @Override
                    public void show(@NonNull View view) {
                        Logger.d(TAG, "show");
                    }

                    @Override
                    public void hide(@NonNull View view) {
                        Logger.d(TAG, "hide");
                    }

                    @Override
                    public void dismiss() {
                        Logger.d(TAG, "dismiss");
                    }

                    @Override
                    public void touchEvent(@NonNull View view, @NonNull MotionEvent motionEvent) {
                        // Logs the touch coordinates of every touch event the float window
                        // reports.
                        Logger.d(TAG, "touchEvent: eventX is " + motionEvent.getX() + ", eventY is " + motionEvent.getY());
                    }

                    @Override
                    public void drag(@NonNull View view, @NonNull MotionEvent motionEvent) {
                        Logger.d(TAG, "drag: eventX is " + motionEvent.getX() + ", eventY is " + motionEvent.getY());
                    }

                    @Override
                    public void dragEnd(@NonNull View view) {
                        Logger.d(TAG, "dragEnd");
                    }
                })
                .show();
    }

    /**
     * 悬浮类 Banner 广告悬浮视图唯一标识
     */
    String bannerViewTag = "bannerViewTag";

    /**
     * The banner loader is resumed after the activity's own onResume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mBannerAdLoader.onResume();
    }

    /**
     * The banner loader is paused after the activity's own onPause; hiding or dismissing the float
     * window is left to the other paths.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mBannerAdLoader.onPause();
    }

    /**
     * android call unity 通用广告请求回调
     */
    final void androidCallUnityBannerAdRequest() {
        // Each androidCallUnity method logs and then calls UnitySendMessage with the game object
        // name, the method name and a string. The Unity scene needs an object named exactly
        // "UnityObj" with a method of each listed name that takes one string.
        Logger.d(TAG, "androidCallUnityBannerAdRequest");
        // onBannerAdRequest 通用广告请求, msg 发送空字符串
        UnityPlayer.UnitySendMessage("UnityObj", "onBannerAdRequest", "");
    }

    /**
     * android call unity 通用广告已就绪回调
     */
    final void androidCallUnityBannerAdReady() {
        // Sent right after showBannerAdView, whether or not a window was created.
        Logger.d(TAG, "androidCallUnityBannerAdReady");
        // onBannerAdReady 通用广告已就绪, msg 发送空字符串
        UnityPlayer.UnitySendMessage("UnityObj", "onBannerAdReady", "");
    }

    /**
     * android call unity 通用广告展示回调
     */
    final void androidCallUnityBannerAdShow() {
        // Forwards the loader's show event with an empty payload.
        Logger.d(TAG, "androidCallUnityBannerAdShow");
        // onBannerAdShow 通用广告展示, msg 发送空字符串
        UnityPlayer.UnitySendMessage("UnityObj", "onBannerAdShow", "");
    }

    /**
     * android call unity 通用广告展示成功回调
     *
     * @param msg 广告收益信息（json字符串）
     */
    final void androidCallUnityBannerAdShowSuccess(String msg) {
        // msg is the AdEcpmInfo JSON built in onBannerAdShowSuccess, passed on unchanged.
        Logger.d(TAG, "androidCallUnityBannerAdShowSuccess: " + msg);
        // onBannerAdShowSuccess 通用广告展示成功, msg 为广告收益信息（json字符串）
        UnityPlayer.UnitySendMessage("UnityObj", "onBannerAdShowSuccess", msg);
    }

    /**
     * android call unity 通用广告展示失败回调
     *
     * @param msg 错误信息（json字符串）
     */
    final void androidCallUnityBannerAdShowFailed(String msg) {
        // msg is the SdkResponse JSON carrying the display error code and message.
        Logger.d(TAG, "androidCallUnityBannerAdShowFailed: " + msg);
        // onBannerAdShowFailed 通用广告展示失败, msg 为错误信息（json字符串）
        UnityPlayer.UnitySendMessage("UnityObj", "onBannerAdShowFailed", msg);
    }

    /**
     * android call unity 通用广告被点击回调
     */
    final void androidCallUnityBannerAdClick() {
        // Sent with an empty payload; no click details are passed on.
        Logger.d(TAG, "androidCallUnityBannerAdClick");
        // onBannerAdClick 通用广告被点击, msg 发送空字符串
        UnityPlayer.UnitySendMessage("UnityObj", "onBannerAdClick", "");
    }

    /**
     * android call unity 通用广告被关闭回调
     */
    final void androidCallUnityBannerAdClose() {
        // Reached only from onBannerAdClose, after the float window is dismissed;
        // onBannerAdDestroyed removes the window without sending any message.
        Logger.d(TAG, "androidCallUnityBannerAdClose");
        // onBannerAdClose 通用广告被关闭, msg 发送空字符串
        UnityPlayer.UnitySendMessage("UnityObj", "onBannerAdClose", "");
    }

    /**
     * android call unity 通用广告拉取失败回调
     *
     * @param msg 错误信息（json字符串）
     */
    final void androidCallUnityBannerAdFailed(String msg) {
        // msg is the SdkResponse JSON for a failed load.
        Logger.d(TAG, "androidCallUnityBannerAdFailed: " + msg);
        // onBannerAdFailed 通用广告拉取失败回调, msg 为错误信息（json字符串）
        UnityPlayer.UnitySendMessage("UnityObj", "onBannerAdFailed", msg);
    }

    // </editor-fold>

    // <editor-fold desc="插屏广告">

    /**
     * 拉取插屏广告
     */
    public void loadInterstitialAd() {
        // This follows the same register-then-load sequence as the banner, but no view is handed
        // over. Readiness is only reported to Unity, and display happens only through
        // showInterstitialAd.
        Logger.d(TAG, "loadInterstitialAd");
        runOnUiThread(() -> {
            mInterstitialAdLoader.addInterstitialAdListener(new InterstitialAdLoader.InterstitialAdListener() {

                /**
                 * 插屏广告请求回调
                 */
                @Override
                public void onInterstitialAdRequest() {
                    androidCallUnityInterstitialAdRequest();
                }

                /**
                 * 插屏广告准备完成回调
                 */
                @Override
                public void onInterstitialAdReady() {
                    // Nothing is shown at this point; Unity only learns that an interstitial is
                    // loaded.
                    androidCallUnityInterstitialAdReady();
                }

                /**
                 * 插屏广告展现回调
                 */
                @Override
                public void onInterstitialAdShow() {
                    // Forwards the loader's show event with an empty payload.
                    androidCallUnityInterstitialAdShow();
                }

                /**
                 * 插屏广告展示成功回调
                 * @param adEcpmInfo 广告信息
                 */
                @Override
                public void onInterstitialAdShowSuccess(AdEcpmInfo adEcpmInfo) {
                    String msg = new Gson().toJson(adEcpmInfo);
                    // The AdEcpmInfo is serialised to JSON before it is handed to the bridge
                    // method.
                    androidCallUnityInterstitialAdShowSuccess(msg);
                }

                /**
                 * 插屏广告展示失败回调
                 * @param errCode 错误码
                 * @param errMsg 错误信息
                 */
                @Override
                public void onInterstitialAdShowFailed(int errCode, String errMsg) {
                    SdkResponse response = new SdkResponse();
                    response.setCode(errCode);
                    response.setMsg(errMsg);
                    String msg = new Gson().toJson(response);
                    // Display errors are wrapped in an SdkResponse, like load errors, but are sent
                    // to a separate Unity method.
                    androidCallUnityInterstitialAdShowFailed(msg);
                }

                /**
                 * 插屏广告点击回调
                 */
                @Override
                public void onInterstitialAdClick() {
                    // Forwards the click with an empty payload.
                    androidCallUnityInterstitialAdClick();
                }

                /**
                 * 插屏广告关闭回调
                 */
                @Override
                public void onInterstitialAdClose() {
                    // Only Unity is notified; no new load starts here.
                    androidCallUnityInterstitialAdClose();
                }

                /**
                 * 插屏广告拉取失败回调
                 * @param errCode 错误码
                 * @param errMsg 错误信息
                 */
                @Override
                public void onInterstitialAdFailed(int errCode, String errMsg) {
                    SdkResponse response = new SdkResponse();
                    response.setCode(errCode);
                    response.setMsg(errMsg);
                    String msg = new Gson().toJson(response);
                    // The load error's code and message are serialised and forwarded.
                    androidCallUnityInterstitialAdFailed(msg);
                }
            });
            // 加载插屏广告
            mInterstitialAdLoader.loadInterstitialAd(this);
        });
    }

    /**
     * 展示插屏广告
     */
    public void showInterstitialAd() {
        Logger.d(TAG, "showInterstitialAd");
        // The show call runs on the UI thread with this activity; whether an ad is ready to show
        // is left to the loader.
        runOnUiThread(() -> mInterstitialAdLoader.showInterstitialAd(this));
    }

    /**
     * android call unity 插屏广告请求回调
     */
    public void androidCallUnityInterstitialAdRequest() {
        // The interstitial bridge methods are public and not final, unlike the banner and reward
        // ones, so subclasses can override how these events reach Unity.
        Logger.d(TAG, "androidCallUnityInterstitialAdRequest");
        // onInterstitialAdRequest 插屏广告请求, msg 发送空字符串
        UnityPlayer.UnitySendMessage("UnityObj", "onInterstitialAdRequest", "");
    }

    /**
     * android call unity 插屏广告已就绪回调
     */
    public void androidCallUnityInterstitialAdReady() {
        // Sent with an empty payload when the loader reports the interstitial is ready.
        Logger.d(TAG, "androidCallUnityInterstitialAdReady");
        // onInterstitialAdReady 插屏广告已就绪, msg 发送空字符串
        UnityPlayer.UnitySendMessage("UnityObj", "onInterstitialAdReady", "");
    }

    /**
     * android call unity 插屏广告展示回调
     */
    public void androidCallUnityInterstitialAdShow() {
        Logger.d(TAG, "androidCallUnityInterstitialAdShow");
        // onInterstitialAdShow 插屏广告展示, msg 发送空字符串
        UnityPlayer.UnitySendMessage("UnityObj", "onInterstitialAdShow", "");
    }

    /**
     * android call unity 插屏广告展示成功回调
     *
     * @param msg 广告收益信息（json字符串）
     */
    public void androidCallUnityInterstitialAdShowSuccess(String msg) {
        // msg is the AdEcpmInfo JSON built in onInterstitialAdShowSuccess.
        Logger.d(TAG, "androidCallUnityInterstitialAdShowSuccess: " + msg);
        // onInterstitialAdShowSuccess 插屏广告展示成功, msg 为广告收益信息（json字符串）
        UnityPlayer.UnitySendMessage("UnityObj", "onInterstitialAdShowSuccess", msg);
    }

    /**
     * android call unity 插屏广告展示失败回调
     *
     * @param msg 错误信息（json字符串）
     */
    public void androidCallUnityInterstitialAdShowFailed(String msg) {
        // msg is the SdkResponse JSON for a display error.
        Logger.d(TAG, "androidCallUnityInterstitialAdShowFailed: " + msg);
        // onInterstitialAdShowFailed 插屏广告展示失败, msg 为错误信息（json字符串）
        UnityPlayer.UnitySendMessage("UnityObj", "onInterstitialAdShowFailed", msg);
    }

    /**
     * android call unity 插屏广告被点击回调
     */
    public void androidCallUnityInterstitialAdClick() {
        Logger.d(TAG, "androidCallUnityInterstitialAdClick");
        // onInterstitialAdClick 插屏广告被点击, msg 发送空字符串
        UnityPlayer.UnitySendMessage("UnityObj", "onInterstitialAdClick", "");
    }

    /**
     * android call unity 插屏广告被关闭回调
     */
    public void androidCallUnityInterstitialAdClose() {
        // Sent with an empty payload when the interstitial is closed.
        Logger.d(TAG, "androidCallUnityInterstitialAdClose");
        // onInterstitialAdClose 插屏广告被关闭, msg 发送空字符串
        UnityPlayer.UnitySendMessage("UnityObj", "onInterstitialAdClose", "");
    }

    /**
     * android call unity 插屏广告拉取失败回调
     *
     * @param msg 错误信息（json字符串）
     */
    public void androidCallUnityInterstitialAdFailed(String msg) {
        // msg is the SdkResponse JSON for a failed interstitial load.
        Logger.d(TAG, "androidCallUnityInterstitialAdFailed: " + msg);
        // onInterstitialAdFailed 插屏广告拉取失败回调, msg 为错误信息（json字符串）
        UnityPlayer.UnitySendMessage("UnityObj", "onInterstitialAdFailed", msg);
    }

    // </editor-fold>

    // <editor-fold desc="激励视频广告">

    /**
     * 拉取激励广告
     */
    public void loadRewardVideoAd() {
        // This uses the same register-then-load sequence. The reward listener reports a load event
        // instead of a ready event, and adds events for a successful play, for the reward and for
        // a play error.
        Logger.d(TAG, "loadRewardVideoAd");
        runOnUiThread(() -> {
            mRewardVideoAdLoader.addRewardVideoAdListener(new RewardVideoAdLoader.RewardVideoAdListener() {

                /**
                 * 激励广告请求回调
                 */
                @Override
                public void onRewardVideoAdRequest() {
                    androidCallUnityRewardVideoAdRequest();
                }

                /**
                 * 激励广告准备完成回调
                 */
                @Override
                public void onRewardVideoAdLoad() {
                    // The loader's load event reaches Unity as onRewardVideoAdLoad, not as a
                    // "Ready" event.
                    androidCallUnityRewardVideoAdLoad();
                }

                /**
                 * 激励广告展现回调
                 */
                @Override
                public void onRewardVideoAdShow() {
                    // Forwards the loader's show event with an empty payload.
                    androidCallUnityRewardVideoAdShow();
                }

                /**
                 * 激励广告播放成功回调
                 * @param adEcpmInfo 广告信息
                 */
                @Override
                public void onRewardVideoAdPlaySuccess(AdEcpmInfo adEcpmInfo) {
                    String msg = new Gson().toJson(adEcpmInfo);
                    // Playback success carries the AdEcpmInfo JSON, the same shape as the other
                    // success events.
                    androidCallUnityRewardVideoAdPlaySuccess(msg);
                }

                /**
                 * 激励广告点击回调
                 */
                @Override
                public void onRewardVideoAdClick() {
                    androidCallUnityRewardVideoAdClick();
                }

                /**
                 * 激励广告关闭回调
                 */
                @Override
                public void onRewardVideoAdClose() {
                    // The close event is separate from the reward event, so Unity gets both
                    // messages as the loader fires them.
                    androidCallUnityRewardVideoAdClose();
                }

                /**
                 * 激励广告播放完毕获取奖励回调
                 */
                @Override
                public void onRewardVideoAdReward() {
                    // The reward message has an empty payload, so Unity receives no reward amount
                    // or type from this bridge.
                    androidCallUnityRewardVideoAdReward();
                }

                /**
                 * 激励广告拉取失败回调
                 * @param errCode 错误码
                 * @param errMsg 错误信息
                 */
                @Override
                public void onRewardVideoAdFailed(int errCode, String errMsg) {
                    SdkResponse response = new SdkResponse();
                    response.setCode(errCode);
                    response.setMsg(errMsg);
                    String msg = new Gson().toJson(response);
                    // A load failure goes to onRewardVideoAdFailed, while playback errors below go
                    // to onRewardVideoAdPlayError.
                    androidCallUnityRewardVideoAdFailed(msg);
                }

                /**
                 * 激励广告播放错误回调
                 * @param errCode 错误码
                 * @param errMsg 错误信息
                 */
                @Override
                public void onRewardVideoAdPlayError(int errCode, String errMsg) {
                    SdkResponse response = new SdkResponse();
                    response.setCode(errCode);
                    response.setMsg(errMsg);
                    String msg = new Gson().toJson(response);
                    // The play error is serialised into the same SdkResponse JSON shape as the
                    // load failure.
                    androidCallUnityRewardVideoAdPlayError(msg);
                }
            });
            // 加载激励广告
            mRewardVideoAdLoader.loadRewardVideoAd(this);
        });
    }

    /**
     * 展示激励广告
     */
    public void showRewardVideoAd() {
        Logger.d(TAG, "showRewardVideoAd");
        // The show call runs on the UI thread, and the loader decides what happens if no video is
        // loaded.
        runOnUiThread(() -> mRewardVideoAdLoader.showRewardVideoAd(this));
    }

    /**
     * android call unity 激励视频广告请求回调
     */
    final void androidCallUnityRewardVideoAdRequest() {
        // Sent with an empty payload when the reward video request starts.
        Logger.d(TAG, "androidCallUnityRewardVideoAdRequest");
        // onRewardVideoAdRequest 激励视频广告请求, msg 发送空字符串
        UnityPlayer.UnitySendMessage("UnityObj", "onRewardVideoAdRequest", "");
    }

    /**
     * android call unity 激励视频广告已就绪回调
     */
    final void androidCallUnityRewardVideoAdLoad() {
        // Unity's method name here is onRewardVideoAdLoad; the Unity script must match this name.
        Logger.d(TAG, "androidCallUnityRewardVideoAdLoad");
        // onRewardVideoAdLoad 激励视频广告已就绪, msg 发送空字符串
        UnityPlayer.UnitySendMessage("UnityObj", "onRewardVideoAdLoad", "");
    }

    /**
     * android call unity 激励视频广告展示回调
     */
    final void androidCallUnityRewardVideoAdShow() {
        // Sent with an empty payload when the video starts showing.
        Logger.d(TAG, "androidCallUnityRewardVideoAdShow");
        // onRewardVideoAdShow 激励视频广告展示, msg 发送空字符串
        UnityPlayer.UnitySendMessage("UnityObj", "onRewardVideoAdShow", "");
    }

    /**
     * android call unity 激励视频广告播放成功回调
     *
     * @param msg 广告收益信息（json字符串）
     */
    final void androidCallUnityRewardVideoAdPlaySuccess(String msg) {
        // msg is the AdEcpmInfo JSON from onRewardVideoAdPlaySuccess.
        Logger.d(TAG, "androidCallUnityRewardVideoAdPlaySuccess: " + msg);
        // onRewardVideoAdPlaySuccess 激励视频广告播放成功, msg 为广告收益信息（json字符串）
        UnityPlayer.UnitySendMessage("UnityObj", "onRewardVideoAdPlaySuccess", msg);
    }

    /**
     * android call unity 激励视频广告被点击回调
     */
    final void androidCallUnityRewardVideoAdClick() {
        // Sent with an empty payload on a click.
        Logger.d(TAG, "androidCallUnityRewardVideoAdClick");
        // onRewardVideoAdClick 激励视频广告被点击, msg 发送空字符串
        UnityPlayer.UnitySendMessage("UnityObj", "onRewardVideoAdClick", "");
    }

    /**
     * android call unity 激励视频广告被关闭回调
     */
    final void androidCallUnityRewardVideoAdClose() {
        // Sent with an empty payload when the video is closed.
        Logger.d(TAG, "androidCallUnityRewardVideoAdClose");
        // onRewardVideoAdClose 激励视频广告被关闭, msg 发送空字符串
        UnityPlayer.UnitySendMessage("UnityObj", "onRewardVideoAdClose", "");
    }

    /**
     * android call unity 激励视频广告获取奖励回调
     */
    final void androidCallUnityRewardVideoAdReward() {
        // The only signal for granting a reward; it carries no data.
        Logger.d(TAG, "androidCallUnityRewardVideoAdReward");
        // onRewardVideoAdReward 激励视频广告获取奖励, msg 发送空字符串
        UnityPlayer.UnitySendMessage("UnityObj", "onRewardVideoAdReward", "");
    }

    /**
     * android call unity 激励视频广告拉取失败回调
     *
     * @param msg 错误信息（json字符串）
     */
    final void androidCallUnityRewardVideoAdFailed(String msg) {
        // msg is the SdkResponse JSON for a failed reward load.
        Logger.d(TAG, "androidCallUnityRewardVideoAdFailed: " + msg);
        // onRewardVideoAdFailed 激励视频广告拉取失败回调, msg 为错误信息（json字符串）
        UnityPlayer.UnitySendMessage("UnityObj", "onRewardVideoAdFailed", msg);
    }

    /**
     * android call unity 激励视频广告播放错误回调
     *
     * @param msg 错误信息（json字符串）
     */
    final void androidCallUnityRewardVideoAdPlayError(String msg) {
        // msg is the SdkResponse JSON for a playback error.
        Logger.d(TAG, "androidCallUnityRewardVideoAdPlayError: " + msg);
        // onRewardVideoAdPlayError 激励视频广告播放错误回调, msg 为错误信息（json字符串）
        UnityPlayer.UnitySendMessage("UnityObj", "onRewardVideoAdPlayError", msg);
    }

    // </editor-fold>

    /**
     * 显示启动页图片
     */
    public void showSplashImage() {
        // Logs first, then stacks the splash layer on top of the current content.
        Logger.d(TAG, "showSplashImage");

        // 添加启动页视图层
        View splashView = View.inflate(this, R.layout.activity_splash, null);
        // The background drawable is set in code on the inflated root, on top of whatever the
        // layout defines.
        splashView.setBackgroundResource(R.drawable.bg_splash_launch);
        // addContentView adds the view on top of the existing content, with width and height both
        // MATCH_PARENT, so it covers the whole Unity view until the helper's animation is applied.
        // The view and the value 4000 are then passed to SimpleAnimationHelper.disappearAnimation.
        addContentView(splashView, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));

        // 渐变消失效果
        SimpleAnimationHelper.disappearAnimation(splashView, 4000);
    }

    /**
     * 显示游戏中心悬浮按钮
     */
    public void showGameCenter() {

        // Inflates layout_game_center into a floating window tagged "floatViewTag" that appears
        // only in this activity. The window is draggable, starts at the start edge, vertically
        // centred, and wraps its content in both dimensions; its callbacks only log.
        EasyFloat.with(this)
                .setLayout(R.layout.layout_game_center, view -> {
                        // 按钮
                        ImageView ivGameCenter = view.findViewById(R.id.iv_game_center);
                        ivGameCenter.setOnClickListener(v -> {

                        });
                })
                .setShowPattern(ShowPattern.CURRENT_ACTIVITY)
                .setSidePattern(SidePattern.RESULT_SIDE)
                .setTag("floatViewTag")
                .setDragEnable(true)
                .hasEditText(false)
                .setGravity(Gravity.START | Gravity.CENTER_VERTICAL)
                .setLayoutChangedGravity(Gravity.START | Gravity.CENTER_VERTICAL)
                .setMatchParent(false, false)
                .registerCallbacks(new OnFloatCallbacks() {
                    @Override
                    public void createdResult(boolean isCreated, @Nullable String msg, @Nullable View view) {
                        // Logs whether EasyFloat created the game-centre window and any message it
                        // returns.
                        Logger.d(TAG, "createdResult: isCreated is " + isCreated + ", msg is " + msg);
                    }

                    @Override
                    public void show(@NonNull View view) {
                        Logger.d(TAG, "show");
                    }

                    @Override
                    public void hide(@NonNull View view) {
                        Logger.d(TAG, "hide");
                    }

                    @Override
                    public void dismiss() {
                        // Logs when the game-centre window is dismissed; no state is reset.
                        Logger.d(TAG, "dismiss");
                    }

                    @Override
                    public void touchEvent(@NonNull View view, @NonNull MotionEvent motionEvent) {
                        Logger.d(TAG, "touchEvent: eventX is " + motionEvent.getX() + ", eventY is " + motionEvent.getY());
                    }

                    @Override
                    public void drag(@NonNull View view, @NonNull MotionEvent motionEvent) {
                        // Logs the coordinates of each drag event.
                        Logger.d(TAG, "drag: eventX is " + motionEvent.getX() + ", eventY is " + motionEvent.getY());
                    }

                    @Override
                    public void dragEnd(@NonNull View view) {
                        // Logs when a drag ends; the final position is left to EasyFloat's side
                        // setting.
                        Logger.d(TAG, "dragEnd");
                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the default back handling does not run; the
        // press is handled only by the check below.
        runOnUiThread(() -> {
            Logger.d(TAG, "onBackPressed");
            // The activity finishes only when DoubleClickHelper.isOnDoubleClick() returns true;
            // otherwise the press is just logged and the activity stays open.
            if (DoubleClickHelper.isOnDoubleClick()) {
                Logger.d(TAG, "onBackPressed: double click");
                finish();
            } else {
                Logger.d(TAG, "onBackPressed: not double click");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first, and the loaders are released afterwards.
        super.onDestroy();
        // 清除广告
        mBannerAdLoader.destroy();
        mInterstitialAdLoader.destroy();
        // All three loaders are released, even those whose load never started because the delayed
        // runnable had not run yet.
        mRewardVideoAdLoader.destroy();
        // 清除状态
        handler.removeCallbacksAndMessages(null);
    }

}
