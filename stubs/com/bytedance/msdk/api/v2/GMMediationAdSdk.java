// Stand-in for the GroMore mediation SDK (not served by any registry):
// SDK config state; initialize() makes it ready.
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GMMediationAdSdk {
    private static final List<GMSettingConfigCallback> sPendingCallbacks = new ArrayList<>();
    private static boolean sConfigured;

    /**
     * Called by the app once the user has agreed. From then on configLoadSuccess() is true, and
     * every callback still registered runs once, posted to the main looper.
     */
    public static void initialize(Context context, String appId) {
        sConfigured = true;
        postPendingCallbacks();
    }

    public static boolean configLoadSuccess() {
        return sConfigured;
    }

    /**
     * Keeps the callback until config is available; once it is, the callback is posted to run.
     */
    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        if (callback != null && !sPendingCallbacks.contains(callback)) {
            sPendingCallbacks.add(callback);
        }
        if (sConfigured) {
            postPendingCallbacks();
        }
    }

    public static void unregisterConfigCallback(GMSettingConfigCallback callback) {
        sPendingCallbacks.remove(callback);
    }

    // The list is read when the post runs, so a callback unregistered before then is skipped.
    private static void postPendingCallbacks() {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (GMSettingConfigCallback callback : new ArrayList<>(sPendingCallbacks)) {
                if (sPendingCallbacks.remove(callback)) {
                    callback.configLoad();
                }
            }
        });
    }
}
