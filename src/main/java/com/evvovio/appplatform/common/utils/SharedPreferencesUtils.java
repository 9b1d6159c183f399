/*
 * Stores and reads settings in one private preferences file, evvovio_config, opened through the
 * application context. Each getInstance call makes a new wrapper over that same file. put chooses
 * the typed setter from the value's runtime class and then writes either at once or in the
 * background.
 */
package com.evvovio.appplatform.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings.
 */
public class SharedPreferencesUtils {

    public static final String NAME = "evvovio_config";

    private final SharedPreferences preferences;

    private SharedPreferencesUtils(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtils getInstance(Context context) {
        // No instance is cached: every call opens a new wrapper, and all wrappers share the one
        // file.
        return new SharedPreferencesUtils(context);
    }

    public String getValueByKey(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /** Stores a String, Boolean, Integer, Long or Float; commit writes at once, else in the background. */
    public void put(String key, Object value, boolean commit) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, such as a Double, is stored as its toString text. For example, 2.5
            // is stored as "2.5" and is read back with getValueByKey. A null value is passed to
            // putString as null.
            editor.putString(key, value == null ? null : value.toString());
        }
        // commit blocks until the write ends, and its success flag is dropped here; apply returns
        // at once.
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
