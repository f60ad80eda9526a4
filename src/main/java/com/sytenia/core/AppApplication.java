/*
 * Holds the running Application in a static field and starts the consent-gated SDKs during launch,
 * but only when a stored flag shows the agreement dialog is no longer needed. On a first run
 * nothing is started here, and initThirdPartySdk must be called once the user agrees.
 */
package com.sytenia.core;

import android.app.Application;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.sytenia.core.other.SharedPreferencesHelper;
import com.sytenia.gromore.config.GroMorePlacementConstant;
import com.sytenia.gromore.util.MetaDataHelper;
import com.sytenia.logger.Logger;

public class AppApplication extends Application {

    private static final String TAG = AppApplication.class.getSimpleName();

    /**
     * Assigned in onCreate, so getInstance returns null until the Application has been created.
     */
    private static AppApplication sInstance;

    public static AppApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // 用户已在之前的启动中同意协议，直接初始化第三方 SDK
        if (!SharedPreferencesHelper.getBoolean(this, "show_agreement_dialog", true)) {
            initThirdPartySdk(this);
        }
    }

    /**
     * 初始化需要用户同意协议后才能启动的第三方 SDK
     */
    public static void initThirdPartySdk(Application application) {
        Logger.d(TAG, "initThirdPartySdk");
        // If the manifest has no such entry, MetaDataHelper returns the four-letter text "null",
        // and that text is passed on as the app id.
        String appId = MetaDataHelper.getMetaDataValue(application, GroMorePlacementConstant.GroMoreAppIdPlaceholder);
        GMMediationAdSdk.initialize(application, appId);
        DeviceIdentifier.register(application);
    }
}
