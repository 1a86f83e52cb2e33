/*
 * Typed wrapper over a SharedPreferences instance, which a subclass must assign to prefs before
 * any call. Reads and writes dispatch on the runtime type of the value and support only Integer,
 * String, Boolean, Long and Float.
 */
package pref;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.coloros.melrelio.common.log.AppLog;

class BasePrefs {
    protected SharedPreferences prefs;

    /**
     * Values of any other type are skipped silently, with no write. commit writes synchronously
     * and apply in the background; a Throwable from either is caught and only logged.
     */
    protected void putValue(String key, @NonNull Object value, boolean commit) {
        SharedPreferences.Editor editor = prefs.edit();
        boolean isSet = true;
        if (value instanceof Integer) {
            editor.putInt(key, (int) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            isSet = false;
        }
        if (isSet) {
            try {
                if (commit) {
                    editor.commit();
                } else {
                    editor.apply();
                }
            } catch (Throwable e) {
                AppLog.d("BaseSharedPref", "SuperSetValue error:" + e);
            }
        }
    }


    /**
     * The default's type picks the getter, and the default comes back when the key is absent or
     * its type is unsupported. A key stored under a different type makes the getter throw
     * ClassCastException.
     */
    public <T> T getValue(String key, @NonNull T v) {
        if (v instanceof Integer) {
            v = (T) Integer.valueOf(prefs.getInt(key, (Integer) v));
        } else if (v instanceof String) {
            v = (T) prefs.getString(key, (String) v);
        } else if (v instanceof Boolean) {
            v = (T) Boolean.valueOf(prefs.getBoolean(key, (Boolean) v));
        } else if (v instanceof Long) {
            v = (T) Long.valueOf(prefs.getLong(key, (Long) v));
        } else if (v instanceof Float) {
            v = (T) Float.valueOf(prefs.getFloat(key, (Float) v));
        }
        return v;
    }


    /**
     * Always writes through apply, never commit.
     */
    protected void put(String key, @NonNull Object value) {
        putValue(key, value, false);
    }

}
