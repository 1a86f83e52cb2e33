/*
 * Lazily created singleton over the preferences file "pref_data", offering BasePrefs reads and a
 * setValue that writes through apply and returns this for chaining.
 */
package pref;

import androidx.annotation.NonNull;

import com.coloros.familyguard.common.utils.PreferenceUtils;

public class PrefManager extends BasePrefs {

    private static class SingletonHolder {
        private static PrefManager INSTANCE = new PrefManager();
    }

    private PrefManager() {
        prefs = PreferenceUtils.getSharedPreferences2("pref_data");
    }

    public static PrefManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public PrefManager setValue(String key, @NonNull Object value) {
        put(key, value);
        return this;
    }
}
