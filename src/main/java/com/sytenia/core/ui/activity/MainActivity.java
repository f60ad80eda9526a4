/*
 * Bridges a Unity game and the Android side: Unity calls the public methods of this activity, and
 * answers go back to the game through androidCallUnity. The main path, onEvent, parses the game's
 * JSON into a LogJsonEntity, adds device, screen, locale, package and first-launch data, picks a
 * target URL and posts the entity asynchronously. The server's body, or an error message, is then
 * sent back to Unity on the UI thread. The other methods are small pass-throughs for device
 * identifiers, Umeng settings, version info, toasts and stored values, and the first-launch flag
 * is kept in SharedPreferences under "app_first_launch".
 */
package com.sytenia.core.ui.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.sytenia.core.http.request.LogJsonEntity;
import com.sytenia.core.http.request.RequestHelper;
import com.sytenia.core.http.response.SdkResponse;
import com.sytenia.core.other.DeviceHelper;
import com.sytenia.core.other.SharedPreferencesHelper;
import com.sytenia.core.tool.Md5Utils;
import com.sytenia.logger.EventCode;
import com.sytenia.logger.Logger;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.google.gson.Gson;
import com.hjq.umeng.UmengClient;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class MainActivity extends CommonActivity {

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    // Unity调用的接口
    public void onEvent(String json) {
        // Unity calls this with event JSON, and every call ends in a reply through
        // androidCallUnity: at once for empty input, or later from the HTTP callback.
        Logger.d(TAG, "onEvent: json: " + json);
        Context context = getApplicationContext();
        Gson gson = new Gson();
        // Null or empty input gets an SdkResponse holding only a message, so the game receives a
        // reply instead of waiting with no answer.
        if (TextUtils.isEmpty(json)) {
            SdkResponse sdkResponse = new SdkResponse();
            sdkResponse.setMsg("json cannot be empty");
            androidCallUnity(gson.toJson(sdkResponse));
            Logger.d(TAG, "onEvent: json cannot be empty");
            return;
        }
        Logger.d(TAG, "onEvent: normal json");
        // 获取 PackageManager 实例
        PackageManager packageManager = context.getPackageManager();
        // 应用程序的包名
        String packageName = context.getPackageName();
        // 获取设备信息
        String imei = DeviceIdentifier.getIMEI(context);
        DeviceIdentifier.getAndroidID(context);
        String oaid = DeviceIdentifier.getOAID(context);
        // 判断设备的网络连接类型
        int connectionType = DeviceHelper.getConnectionType(context);
        // 判断设备是平板 (1) 还是手机 (0)
        boolean tablet = DeviceHelper.isTablet(context);
        // A tablet reports 1 and a phone reports 0.
        int deviceType = tablet ? 1 : 0;
        // 获取 Resources 对象
        Resources resources = context.getResources();
        // 获取设备的语言和地区信息
        Configuration configuration = resources.getConfiguration();
        Locale locale = configuration.locale;
        // 获取屏幕的宽度和高度信息
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // 组装上报数据的json
        LogJsonEntity logJsonEntity = gson.fromJson(json, LogJsonEntity.class);
        // These setters run after parsing, so they replace any values of the same names that the
        // game put in its JSON.
        logJsonEntity.setOs(0);
        logJsonEntity.setDeviceType(deviceType);
        // The same OAID value fills both the ifa and the oaid fields.
        logJsonEntity.setIfa(oaid);
        logJsonEntity.setOaid(oaid);
        logJsonEntity.setImei(imei);
        logJsonEntity.setImeimd5(Md5Utils.md5(imei));
        logJsonEntity.setTimestampNum(System.currentTimeMillis());
        String sessionId = EventCode.getSessionId();
        Logger.d(TAG, "onEvent sessionId: " + sessionId);
        logJsonEntity.setRequestId(sessionId);
        logJsonEntity.setBundleId(packageName);
        logJsonEntity.setDeviceNetworkType(connectionType);
        logJsonEntity.setScreenWidth(displayMetrics.widthPixels);
        logJsonEntity.setScreenHeight(displayMetrics.heightPixels);
        logJsonEntity.setLanguage(locale.getLanguage());
        logJsonEntity.setBrand(Build.BRAND);
        logJsonEntity.setModel(Build.MODEL);
        logJsonEntity.setOsv(Build.VERSION.RELEASE);
        logJsonEntity.setCurrentBundle(packageName);
        // 游戏名后拼接App渠道名
        logJsonEntity.setGameName(logJsonEntity.getGameName() + getUmChannel());
        // If the package lookup fails, the version and install-time fields keep whatever the
        // parsed JSON held, and the event is still sent.
        try {
            // 获取应用程序的包信息
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            // 获取应用程序的版本名
            String versionName = packageInfo.versionName;
            // 获取应用程序的版本号
            int versionCode = packageInfo.versionCode;
            // 获取应用程序的首次安装时间戳
            long firstInstallTime = packageInfo.firstInstallTime;
            // 获取应用程序的上次更新时间戳
            long lastUpdateTime = packageInfo.lastUpdateTime;

            logJsonEntity.setVersionName(versionName);
            logJsonEntity.setVersionCode(versionCode);
            logJsonEntity.setFirstInstallTime(firstInstallTime);
            logJsonEntity.setLastUpdateTime(lastUpdateTime);

            // 游戏版本号使用应用程序的版本名
            logJsonEntity.setGameVersionCode(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.d(TAG, "onEvent error: " + e.getMessage());
        }
        // The stored flag reads false until the first onEvent stores true. The first reported
        // event therefore gets isFirstActive 1 and writes the flag, and later events read true and
        // get 0.
        boolean appFirstLaunch = SharedPreferencesHelper.getBoolean(context, "app_first_launch", false);
        logJsonEntity.setIsFirstActive(!appFirstLaunch ? 1 : 0);
        if (!appFirstLaunch) {
            SharedPreferencesHelper.saveBoolean(context, "app_first_launch", true);
        }
        String ipUrl = logJsonEntity.getIpUrl();
        Integer portUrl = logJsonEntity.getPortUrl();
        String pathUrl = logJsonEntity.getPathUrl();
        String url;
        if (TextUtils.isEmpty(ipUrl)) {
            url = "https://game.telemetry.example/demand/heartbeat/log/source";
        } else {
            if (portUrl == null || portUrl == 0) {
                url = "https://" + ipUrl + pathUrl;
                Logger.d(TAG, "onEvent: 无端口号拼接");
            } else {
                url = "https://" + ipUrl + ":" + portUrl + pathUrl;
                Logger.d(TAG, "onEvent: 携带端口号拼接");
            }
        }
        Logger.d(TAG, "onEvent url: " + url);
        Logger.d(TAG, "onEvent bean: " + gson.toJson(logJsonEntity));
        // OkHttp runs these callbacks on its own threads, so each one switches to the UI thread
        // with runOnUiThread before it messages Unity.
        RequestHelper.getInstance().executePostRequest(url, logJsonEntity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure, Unity receives an SdkResponse whose msg is the exception message.
                runOnUiThread(() -> {
                    SdkResponse sdkResponse = new SdkResponse();
                    sdkResponse.setMsg(e.getMessage());
                    androidCallUnity(gson.toJson(sdkResponse));
                    Logger.d(TAG, "onFailure: " + e.getMessage());
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is read here, off the main thread, where network reads are allowed.
                try {
                    ResponseBody responseBody = response.body();
                    // A missing body is sent to Unity as an empty string.
                    String result = responseBody == null ? "" : responseBody.string();
                    runOnUiThread(() -> {
                        androidCallUnity(result);
                        Logger.d(TAG, "onResponse: " + result);
                    });
                } catch (IOException e) {
                    // A failure while reading the body goes down the same path as a failed
                    // request.
                    e.printStackTrace();
                    // The game still gets an answer, as when the request fails.
                    onFailure(call, e);
                }
            }
        });
    }

    // Unity调用的Toast接口
    public void showToast(String text) {
        // The application context is used, so the toast does not depend on this activity's window.
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void saveKV(String key, Object[] value){
        // The key and the array are handed to SharedPreferencesHelper.apply, which decides how
        // they are stored.
        SharedPreferencesHelper.apply(getApplicationContext(), key, value);
    }

    public String getClientId() {
        // This and the next three getters pass the DeviceIdentifier results straight to Unity,
        // using the application context where one is needed.
        return DeviceIdentifier.getClientId();
    }

    public String getAndroidID() {
        return DeviceIdentifier.getAndroidID(getApplicationContext());
    }

    public String getOAID() {
        return DeviceIdentifier.getOAID(getApplicationContext());
    }

    public String getIMEI() {
        return DeviceIdentifier.getIMEI(getApplicationContext());
    }

    // Unity调用的方法
    public String getThreadName() {
        // Unity can call this to see which thread its bridge calls run on.
        return Thread.currentThread().getName();
    }

    // Android调用Unity的方法
    public void androidCallUnity(String param) {
        Logger.d(TAG, "androidCallUnity param: " + param);
        // The Unity scene must contain a GameObject named "UnityObj" with a method "callMethod"
        // for the string to arrive.
        UnityPlayer.UnitySendMessage("UnityObj", "callMethod", param);
    }

    // 供Unity调用获取友盟的参数
    public String getUmAppKey() {
        return UmengClient.getUmAppKey(getApplicationContext());
    }

    public String getUmPushKey() {
        return UmengClient.getUmAppPushKey(getApplicationContext());
    }

    /**
     * onEvent also appends this channel to the game name.
     */
    public String getUmChannel() {
        return UmengClient.getUmAppChannel(getApplicationContext());
    }

    /**
     * 返回应用程序的包名
     */
    public String getAppPackageName() {
        // getPackageName comes from the activity's own context, which gives the same value onEvent
        // reports as bundleId.
        String packageName = getPackageName();
        Logger.d(TAG, "getAppPackageName: " + packageName);
        // 获取应用程序的包名
        return packageName;
    }

    /**
     * 返回应用程序的版本名
     */
    public String getAppVersionName() {
        String packageName = getPackageName();
        // 获取 PackageManager 实例
        PackageManager packageManager = getPackageManager();
        // "Unknown" is returned when the package lookup fails.
        String versionName = "Unknown";
        try {
            // 获取应用程序的包信息
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            // 获取应用程序的版本名
            versionName = packageInfo.versionName;
            Logger.d(TAG, "getAppVersionName: " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.d(TAG, "getAppVersionName error: " + e.getMessage());
        }
        return versionName;
    }

    public int getAppVersionCode() {
        String packageName = getPackageName();
        // 获取 PackageManager 实例
        PackageManager packageManager = getPackageManager();
        // 0 is returned when the package lookup fails, so callers cannot tell it apart from a real
        // version code of 0.
        int versionCode = 0;
        try {
            // 获取应用程序的包信息
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            // 获取应用程序的版本号
            versionCode = packageInfo.versionCode;
            Logger.d(TAG, "getAppVersionCode: " + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.d(TAG, "getAppVersionCode error: " + e.getMessage());
        }
        return versionCode;
    }

}
