/*
 * Reads and writes values in one private SharedPreferences file named by the subclass, opened
 * again through the application context on each call. get picks the typed getter from the class of
 * the default, and put picks the setter from the class of the value. A key should be read with a
 * default of the type it was written with, because SharedPreferences throws ClassCastException on
 * a mismatch.
 */
package com.coloros.familyguard.common.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.coloros.melrelio.common.base.BaseApplication;

/**
 * A typed SharedPreferences wrapper over one file (AppPreferences', PreferenceHelper's).
 * A value is read back in the type of the default given (Integer, Long, Boolean, Float, String).
 */
abstract class TypedPreferences {
    private final String fileName;

    TypedPreferences(String fileName) {
        this.fileName = fileName;
    }

    private SharedPreferences prefs() {
        return BaseApplication.Companion.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public Object get(String key, Object defaultValue) {
        SharedPreferences prefs = prefs();
        if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        }
        // Any other default is read as text: a Double 1.5 turns into the default "1.5", and a null
        // default stays null.
        return prefs.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        // apply writes to disk in the background, but a get that follows already sees the new
        // value.
        editor.apply();
    }
}
