/*
 * Runs the launch screen. On first run it shows a consent dialog with tappable agreement and
 * privacy links. Once the user ticks the box and agrees, or at once on later runs, it loads a
 * splash ad into the fl_ad container. SplashAdLoader reports each ad stage through a listener;
 * each stage becomes a LogJsonEntity from getSplashAdCommonEntity, which onEventDelay hands on to
 * onEvent after 1200 or 2000 ms, and onEvent sends it as a POST through RequestHelper. Navigation
 * goes through startHomeActivity, reached from the listener, from a one-second delay or from
 * onRestart after an ad click, and every path first checks that the activity is still alive.
 */
package com.sytenia.core.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sytenia.core.AppApplication;
import com.sytenia.core.http.request.LogJsonEntity;
import com.sytenia.core.http.request.RequestHelper;
import com.sytenia.core.http.response.SdkResponse;
import com.sytenia.core.other.DeviceHelper;
import com.sytenia.core.other.SharedPreferencesHelper;
import com.sytenia.core.tool.Md5Utils;
import com.sytenia.core.ui.dialog.MessageDialog;
import com.sytenia.gromore.R;
import com.sytenia.gromore.config.AdEcpmInfo;
import com.sytenia.gromore.loader.SplashAdLoader;
import com.sytenia.logger.EventCode;
import com.sytenia.logger.Logger;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.google.gson.Gson;
import com.hjq.base.BaseDialog;
import com.hjq.umeng.UmengClient;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 开屏页
 */
public class SplashActivity extends Activity {

    private final static String TAG = SplashActivity.class.getSimpleName();

    /**
     * Intent extra key; when it is true, startHomeActivity only finishes instead of opening
     * MainActivity.
     */
    public static final String BACKGROUND_RETURN = "BACKGROUND_RETURN";

    /**
     * Loads and shows the splash ad and tracks whether it was clicked; it is destroyed in
     * onDestroy.
     */
    private final SplashAdLoader mSplashAdLoader = new SplashAdLoader();

    /**
     * Carries the delayed startHomeActivity; onDestroy clears its pending callbacks so navigation
     * can't fire after the activity is gone.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    // Delayed event reports are kept apart from mHandler, so onDestroy doesn't drop them.
    private final Handler mEventHandler = new Handler(Looper.getMainLooper());

    /**
     * Mirrors the agreement dialog's checkbox; confirm proceeds only while it is true.
     */
    private boolean mChecked;

    /**
     * Fixed values copied into every event entity; gameName is a prefix to which the install
     * channel is appended.
     */
    private String sdkName = "GroMore";

    private String gameName = "BaseAlertCN_";
    private String adFormat = "AppOpen";

    /**
     * Set to true only when the user agrees during this launch; it makes onEventDelay wait 2000 ms
     * instead of 1200 ms for every later report.
     */
    private boolean delay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before loadSplashAd looks up the fl_ad container.
        setContentView(R.layout.activity_splash);
        initView();
        initData();
    }

    private void initView() {
        Logger.d(TAG, "initView");
    }

    private void initData() {
        Logger.d(TAG, "initData");

        // The stored flag defaults to true, so the dialog shows on first run and on each launch
        // until the user agrees; after that, the else branch reports app open and loads the ad
        // straight away.
        if (SharedPreferencesHelper.getBoolean(getApplicationContext(), "show_agreement_dialog", true)) {
            showAgreementDialog(R.string.tips_welcome_to_use_this_app, new MessageDialog.OnListener() {
                @Override
                public void onConfirm(BaseDialog dialog) {
                    // Because auto-dismiss is off, an unticked confirm leaves the dialog open, so
                    // the user can tick the box and try again.
                    if (mChecked) {
                        Logger.d(TAG, "已经勾选选框");
                        dialog.dismiss();

                        // Saving false here is what skips the dialog on every later launch.
                        SharedPreferencesHelper.saveBoolean(getApplicationContext(), "show_agreement_dialog", false);

                        AppApplication.initThirdPartySdk(getApplication());

                        // Set before the two reports below, so they and all ad-stage reports of
                        // this launch wait 2000 ms.
                        delay = true;

                        // 同意启动应用上报
                        Logger.d(TAG, "同意启动应用上报");
                        LogJsonEntity appOpenEventBean = getSplashAdCommonEntity(EventCode.Event_Common_AppOpen);
                        onEventDelay(appOpenEventBean);
                        // 同意用户协议上报
                        Logger.d(TAG, "同意用户协议上报");
                        LogJsonEntity agreementEventBean = getSplashAdCommonEntity(EventCode.Event_Common_Agreement);
                        onEventDelay(agreementEventBean);

                        loadSplashAd();

                    } else {
                        Logger.d(TAG, "没有勾选选框");
                        Toast.makeText(getApplicationContext(), R.string.tips_please_tick_the_box_first, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onCancel(BaseDialog dialog) {
                    dialog.dismiss();
                    // Declining closes the splash screen without loading an ad or sending any
                    // report.
                    finish();
                }
            });
        } else {

            // 同意启动应用上报
            Logger.d(TAG, "同意启动应用上报");
            // On later launches only the app-open event is sent; the agreement event goes out only
            // on the launch where the user agrees.
            LogJsonEntity appOpenEventBean = getSplashAdCommonEntity(EventCode.Event_Common_AppOpen);
            onEventDelay(appOpenEventBean);

            loadSplashAd();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // After an ad click, startNextActivity does nothing, so when the user comes back to this
        // activity, navigation happens here instead.
        if (mSplashAdLoader.isAdClicked()) {
            startHomeActivity();
        }
    }

    private void loadSplashAd() {
        Logger.d(TAG, "loadSplashAd");
        ViewGroup container = findViewById(R.id.fl_ad);
        mSplashAdLoader.addSplashAdListener(new SplashAdLoader.SplashAdListener() {
            @Override
            public void startNextActivity() {
                // Skips when the ad was clicked, leaving navigation to onRestart, or when the
                // activity is finishing or destroyed.
                if (mSplashAdLoader.isAdClicked() || unavailable()) return;
                startHomeActivity();
            }

            @Override
            public void startNextActivityDelayed() {
                if (unavailable()) return;
                startHomeActivityDelayed();
            }


            @Override
            public void onSplashAdRequest() {
                Logger.d(TAG, "开屏广告请求上报");
                // Every callback below follows the same pattern: build the common entity for one
                // event code and hand it to onEventDelay. Since all of them wait the same delay on
                // one handler, reports run in the order they were posted.
                LogJsonEntity eventBean = getSplashAdCommonEntity(EventCode.SDKCallback_AppOpen_OnAdLoaded_TotalEvent);
                onEventDelay(eventBean);
            }

            @Override
            public void onSplashAdLoadSuccess() {
                Logger.d(TAG, "开屏广告加载成功上报");
                LogJsonEntity eventBean = getSplashAdCommonEntity(EventCode.SDKCallback_AppOpen_OnAdLoadedEvent);
                onEventDelay(eventBean);
            }

            @Override
            public void onSplashAdLoadFailed(int code, String message) {
                Logger.d(TAG, "开屏广告加载失败上报");
                LogJsonEntity eventBean = getSplashAdCommonEntity(EventCode.SDKCallback_AppOpen_OnAdLoadFailedEvent);
                onEventDelay(eventBean);
            }

            @Override
            public void onSplashAdDismissed() {
                // 广告被用户关闭
                Logger.d(TAG, "开屏广告关闭上报");
                LogJsonEntity eventBean = getSplashAdCommonEntity(EventCode.SDKCallback_AppOpen_OnAdHiddenEvent);
                onEventDelay(eventBean);
            }

            @Override
            public void onSplashAdReadyToShow() {
                Logger.d(TAG, "开屏广告准备展示上报");
                LogJsonEntity eventBean = getSplashAdCommonEntity(EventCode.SDKCallback_AppOpen_OnAdDisplayed_TotalEvent);
                onEventDelay(eventBean);
            }

            @Override
            public void onSplashAdShowSuccess(AdEcpmInfo adEcpmInfo) {
                // One successful show yields three reports: the stage event, a common impression
                // event, and a revenue event that carries eCPM, network name and placement id from
                // adEcpmInfo.
                Logger.d(TAG, "开屏广告展示成功上报");
                LogJsonEntity eventBean = getSplashAdCommonEntity(EventCode.SDKCallback_AppOpen_OnAdDisplayedEvent);
                onEventDelay(eventBean);

                Logger.d(TAG, "开屏广告展示成功，通用上报");
                LogJsonEntity adImpressionEventBean = getSplashAdCommonEntity(EventCode.Event_Common_AdImpression);
                onEventDelay(adImpressionEventBean);

                Logger.d(TAG, "开屏广告展示成功，确认收入上报");
                LogJsonEntity revenuePaidEventBean = getSplashAdCommonEntity(EventCode.SDKCallback_AppOpen_OnAdRevenuePaidEvent);
                // These setters overwrite the defaults from getSplashAdCommonEntity, so only the
                // revenue entity carries a non-zero price; the other two keep adPrice at 0.0.
                revenuePaidEventBean.setAdPrice(adEcpmInfo.geteCPM());
                revenuePaidEventBean.setAdNetworkName(adEcpmInfo.getAdnName());
                revenuePaidEventBean.setAdNetworkPlacementId(adEcpmInfo.getRitId());
                onEventDelay(revenuePaidEventBean);
            }

            @Override
            public void onSplashAdShowFailed(int code, String message) {
                Logger.d(TAG, "开屏广告展示失败上报");
                LogJsonEntity eventBean = getSplashAdCommonEntity(EventCode.SDKCallback_AppOpen_OnAdDisplayFailedEvent);
                onEventDelay(eventBean);
            }

            @Override
            public void onSplashAdClick() {
                Logger.d(TAG, "开屏广告点击上报");
                LogJsonEntity eventBean = getSplashAdCommonEntity(EventCode.SDKCallback_AppOpen_OnAdClickedEvent);
                onEventDelay(eventBean);
            }
        });
        mSplashAdLoader.loadSplashAd(this, container);
    }

    public void startHomeActivity() {
        Logger.d(TAG, "startHomeActivity");
        // Guards against a second call starting MainActivity twice. For example, after a direct
        // call, finish() makes isFinishing true, so the delayed call returns here.
        if (unavailable()) return;
        // When the splash was opened with BACKGROUND_RETURN set, finishing alone ends it without
        // opening another MainActivity.
        if (getIntent().getBooleanExtra(BACKGROUND_RETURN, false)) {
            finish();
            return;
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public void startHomeActivityDelayed() {
        Logger.d(TAG, "startHomeActivityDelayed");
        // A method reference is posted, so unavailable() is checked again when it runs one second
        // later.
        mHandler.postDelayed(this::startHomeActivity, 1000);
    }

    public boolean unavailable() {
        Logger.d(TAG, "unavailable");
        // True once finish() has been called or the activity is destroyed; every navigation path
        // checks it.
        return isFinishing() || isDestroyed();
    }

    private void showAgreementDialog(int msgId, MessageDialog.OnListener listener) {
        // The dialog is not cancelable and auto-dismiss is off, so it closes only through the
        // listener's dismiss calls. LinkMovementMethod makes the clickable spans respond to taps,
        // and the transparent highlight keeps a tapped link from getting a colored background.
        new MessageDialog.Builder(this)
                .setTitle(msgId)
                .setMessage(getClickableSpan())
                .setTextColor(R.id.tv_message_message, Color.BLACK)
                .setMovementMethod(R.id.tv_message_message, LinkMovementMethod.getInstance())
                .setHighlightColor(R.id.tv_message_message, Color.TRANSPARENT)
                .setTextGravity(R.id.tv_message_message, Gravity.START)
                .setConfirm(R.string.tips_agree)
                .setCancel(R.string.tips_disagree)
                .setCancelable(false)
                .setListener(listener)
                // 点击按钮后不自动关闭对话框
                .setAutoDismiss(false)
                .setCheckBoxVisibility(View.VISIBLE, (button, checked) -> mChecked = checked)
                .show();
    }

    private SpannableString getClickableSpan() {
        String desc = getString(R.string.tips_brief_description_of_agreement);
        String userAgreement = getString(R.string.mine_user_agreement);
        String privacyPolicy = getString(R.string.mine_privacy_policy);

        SpannableString spannableString = new SpannableString(desc);

        // Precondition: desc must contain both link texts. For example, with desc "Read A and B"
        // and link text "A", start is 5 and end is 6; a missing text gives indexOf -1, and setSpan
        // rejects that negative start.
        int userAgreementStartIndex = desc.indexOf(userAgreement);
        int userAgreementEndIndex = userAgreementStartIndex + userAgreement.length();
        setRichText(spannableString, "http://www.app-docs.example/BaseAlertUserAgreement", R.string.mine_user_agreement, userAgreementStartIndex, userAgreementEndIndex);

        int privacyPolicyStartIndex = desc.indexOf(privacyPolicy);
        int privacyPolicyEndIndex = privacyPolicyStartIndex + privacyPolicy.length();
        setRichText(spannableString, "http://www.app-docs.example/BaseAlertPrivacyPolicy", R.string.mine_privacy_policy, privacyPolicyStartIndex, privacyPolicyEndIndex);

        return spannableString;
    }

    private void setRichText(SpannableString spanStr, final String webUrl, final int webTitleId, int startIndex, int endIndex) {
        // The click span opens WebActivity for this link's title and url; setRichText is called
        // once per link.
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                goWebActivity(webTitleId, webUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the link color but drops the default underline; the ForegroundColorSpan
                // below then paints the same range in colorAccent.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range out of both
        // spans.
        spanStr.setSpan(new ForegroundColorSpan(this.getApplicationContext().getResources().getColor(R.color.colorAccent)),
                startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void goWebActivity(int resId, String url) {
        // Passes the resolved title text, not the resource id, together with the url as extras
        // named title and url.
        Intent webOpenIntent = new Intent(SplashActivity.this, WebActivity.class)
                .putExtra("title", getString(resId))
                .putExtra("url", url);
        startActivity(webOpenIntent);
    }

    /**
     * 获取应用版本名称
     */
    public String getAppVersionName() {
        String packageName = this.getPackageName();
        PackageManager pm = this.getPackageManager();
        try {
            // Flags of 0 ask for no extra package data; only versionName is read.
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            String versionName = packageInfo.versionName;
            Logger.d(TAG, "getAppVersionName: " + versionName);
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.d(TAG, "getAppVersionName error: " + e.getMessage());
        }
        // Reached only when the package lookup fails; the value ends up in the gameVersionCode of
        // each event.
        return "Unknown";
    }

    /**
     * 延迟上报时间
     */
    public void onEventDelay(LogJsonEntity eventBean) {
        Logger.d(TAG, "onEventDelay: " + delay);
        // For example, an event posted right after agreeing runs onEvent 2000 ms later, and one on
        // a launch without the dialog runs 1200 ms later. The entity is built before posting, so
        // its timestamp is the posting time, not the sending time.
        if (delay) {
            mEventHandler.postDelayed(() -> onEvent(eventBean), 2000);
        } else {
            mEventHandler.postDelayed(() -> onEvent(eventBean), 1200);
        }
    }

    /**
     * 事件上报
     */
    public void onEvent(LogJsonEntity eventBean) {
        Logger.d(TAG, "onEvent");

        String ipUrl = eventBean.getIpUrl();
        Integer portUrl = eventBean.getPortUrl();
        String pathUrl = eventBean.getPathUrl();
        String urlString;
        if (TextUtils.isEmpty(ipUrl)) {
            urlString = "https://log.app-backend.example/demand/heartbeat/log/source";
        } else {
            if (portUrl == null || portUrl == 0) {
                urlString = "https://" + ipUrl + pathUrl;
                Logger.d(TAG, "onEvent: 无端口号拼接");
            } else {
                urlString = "https://" + ipUrl + ":" + portUrl + pathUrl;
                Logger.d(TAG, "onEvent: 携带端口号拼接");
            }
        }

        Logger.d(TAG, "onEvent url: " + urlString);

        // This JSON is only logged; the entity object itself is what goes to RequestHelper.
        Gson gson = new Gson();
        String json = gson.toJson(eventBean);
        Logger.d(TAG, "onEvent bean: " + json);

        RequestHelper.getInstance().executePostRequest(urlString, eventBean, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp delivers callbacks on its worker thread, so the failure message is logged
                // on the UI thread.
                SplashActivity.this.runOnUiThread(() -> {
                    SdkResponse sdkResponse = new SdkResponse();
                    sdkResponse.setMsg(e.getMessage());
                    Logger.d(TAG, "onFailure: " + e.getMessage());
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                // The body is read here, off the main thread, where network reads are allowed.
                try {
                    ResponseBody responseBody = response.body();
                    // A missing body is logged as an empty string.
                    String bodyString = responseBody == null ? "" : responseBody.string();
                    SplashActivity.this.runOnUiThread(() -> Logger.d(TAG, "onResponse: " + bodyString));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public LogJsonEntity getSplashAdCommonEntity(int eventCode) {
        Context context = getApplicationContext();

        LogJsonEntity bean = new LogJsonEntity();

        // Counters and prices start at zero; callers override only what their event needs, as the
        // revenue report does with adPrice.
        bean.setCurrentGameLevel(0);
        bean.setCurrentGameLevelCompleteness(0);
        bean.setCurrentGameLevelTimeConsuming(0);
        bean.setCurrentGameLevelSkip(0);
        bean.setAdPrice(0.0);
        bean.setVirtualCurrency(0.0);
        bean.setMaxSdkName(sdkName);
        bean.setGameVersionCode(getAppVersionName());
        String umAppChannel = UmengClient.getUmAppChannel(context);
        // For example, a channel "c1" makes the game name gameName followed by "c1".
        bean.setGameName(gameName + umAppChannel);
        String bundlePackageName = getPackageName();
        bean.setCurrentBundle(bundlePackageName);
        bean.setAdFormat(adFormat);
        bean.setEventCode(eventCode);

        String imei = DeviceIdentifier.getIMEI(context);
        DeviceIdentifier.getAndroidID(context);
        String oaid = DeviceIdentifier.getOAID(context);
        int deviceNetworkType = DeviceHelper.getConnectionType(context);
        boolean deviceIsTablet = DeviceHelper.isTablet(context);

        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        Locale locale = config.locale;
        DisplayMetrics metrics = resources.getDisplayMetrics();

        // os is fixed at 0; deviceType is 1 for tablets and 0 otherwise.
        bean.setOs(0);
        bean.setDeviceType(deviceIsTablet ? 1 : 0);
        // ifa and oaid both carry the OAID value, and imeimd5 is the MD5 hash of the IMEI string.
        bean.setIfa(oaid);
        bean.setOaid(oaid);
        bean.setImei(imei);
        bean.setImeimd5(Md5Utils.md5(imei));
        bean.setTimestampNum(System.currentTimeMillis());
        String sessionId = EventCode.getSessionId();
        Logger.d(TAG, "onEvent sessionId: " + sessionId);
        // requestId is the session id from EventCode, which is also logged for tracing.
        bean.setRequestId(sessionId);
        bean.setBundleId(bundlePackageName);
        bean.setDeviceNetworkType(deviceNetworkType);
        bean.setScreenWidth(metrics.widthPixels);
        bean.setScreenHeight(metrics.heightPixels);
        bean.setLanguage(locale.getLanguage());
        bean.setBrand(Build.BRAND);
        bean.setModel(Build.MODEL);
        bean.setOsv(Build.VERSION.RELEASE);

        PackageManager packageManager = context.getPackageManager();
        try {
            // If the lookup fails, the version and install-time fields stay unset, but the rest of
            // the entity is still returned.
            PackageInfo packageInfo = packageManager.getPackageInfo(bundlePackageName, 0);
            bean.setVersionName(packageInfo.versionName);
            bean.setVersionCode(packageInfo.versionCode);
            bean.setFirstInstallTime(packageInfo.firstInstallTime);
            bean.setLastUpdateTime(packageInfo.lastUpdateTime);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.d(TAG, "onEvent error: " + e.getMessage());
        }

        // The stored flag defaults to false, so the first entity ever built reports isFirstActive
        // 1 and flips the flag; every later entity, in this run and in later runs, reports 0. For
        // example, on the launch where the user agrees, the app-open event gets 1 and the
        // agreement event gets 0.
        boolean firstLaunch = SharedPreferencesHelper.getBoolean(context, "app_first_launch", false);
        bean.setIsFirstActive(firstLaunch ? 0 : 1);
        if (!firstLaunch) {
            SharedPreferencesHelper.saveBoolean(context, "app_first_launch", true);
        }

        return bean;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for these key codes stops super from handling them; with onBackPressed
        // empty as well, back can't leave the splash.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad loader and drops any pending delayed navigation.
        mSplashAdLoader.destroy();
        mHandler.removeCallbacksAndMessages(null);
    }
}
