// Small working replacement for the gzuliyujiang OAID library: device ids from Android, and an
// OAID played by a random id kept per install, since the vendors' OAID services are absent here.
package com.github.gzuliyujiang.oaid;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public final class DeviceIdentifier {

    /** SharedPreferences file and key that keep the OAID of this install. */
    static final String PREFS_NAME = "device_identifier";
    static final String KEY_OAID = "oaid";

    private static volatile Application sApplication;
    private static volatile String sOaid;

    private DeviceIdentifier() {
    }

    /**
     * Called once the user agreed: obtains the OAID (the one kept for this install, or a new random
     * one that is then kept) and remembers it and the application.
     */
    public static synchronized void register(Application application) {
        sApplication = application;
        if (sOaid != null && !sOaid.isEmpty()) {
            return;
        }
        SharedPreferences preferences = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String oaid = preferences.getString(KEY_OAID, "");
        if (oaid == null || oaid.isEmpty()) {
            oaid = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_OAID, oaid).apply();
        }
        sOaid = oaid;
    }

    /**
     * The IMEI, or "" without the READ_PHONE_STATE permission or when the phone does not give it.
     */
    public static String getIMEI(Context context) {
        try {
            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            TelephonyManager telephonyManager = context.getSystemService(TelephonyManager.class);
            if (telephonyManager == null) {
                return "";
            }
            String imei = telephonyManager.getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            // SecurityException on Android 10+, where apps may not read the IMEI.
            return "";
        }
    }

    /**
     * Settings.Secure.ANDROID_ID, or "".
     */
    public static String getAndroidID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * The OAID obtained by register, or "" before register ran.
     */
    public static String getOAID(Context context) {
        String oaid = sOaid;
        return oaid == null ? "" : oaid;
    }

    /**
     * The OAID, else the Android ID of the registered application, else "".
     */
    public static String getClientId() {
        String oaid = sOaid;
        if (oaid != null && !oaid.isEmpty()) {
            return oaid;
        }
        Application application = sApplication;
        return application == null ? "" : getAndroidID(application);
    }
}
