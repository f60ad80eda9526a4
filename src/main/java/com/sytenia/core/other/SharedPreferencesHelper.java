/*
 * Wraps one private preferences file, app_config, for boolean flags and for key values sent by the
 * game. Every write uses apply, so the new value is visible in memory at once and is written to
 * disk in the background.
 */
package com.sytenia.core.other;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class SharedPreferencesHelper {

    private static final String FILE_NAME = "app_config";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * 保存键值：单个值按其类型保存，多个值保存为 json 数组
     */
    public static void apply(Context context, String key, Object[] values) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        // Only a one-element array is stored under its own type; a null, empty or multi-element
        // array falls through to the JSON branch.
        Object value = values != null && values.length == 1 ? values[0] : null;
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, new Gson().toJson(values));
        }
        editor.apply();
    }
}
