// Stand-in for the unified push SDK's (ups) preference store: the platform code in use and the
// register id it handed out (SharedPreferences, so they outlive the process). Empty until
// HeyTapUPSManager.init gives it a context.
package com.heytap.ups.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.heytap.ups.model.HeyTapUPSConstants;

public final class HeyTapUPSPreferenceManager {
    private static final String PREF_NAME = "heytap_ups_sdk";
    private static final HeyTapUPSPreferenceManager INSTANCE = new HeyTapUPSPreferenceManager();

    private SharedPreferences prefs;

    private HeyTapUPSPreferenceManager() {
    }

    public static HeyTapUPSPreferenceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
    }

    public String getPlatFormCode() {
        return get(HeyTapUPSConstants.HeytapUPSPrefsName.PLATFORM_CODE);
    }

    public void setPlatFormCode(String code) {
        put(HeyTapUPSConstants.HeytapUPSPrefsName.PLATFORM_CODE, code);
    }

    public String getRegisterId() {
        return get(HeyTapUPSConstants.HeytapUPSPrefsName.APP_REGISTER_ID);
    }

    public void setRegisterId(String registerId) {
        put(HeyTapUPSConstants.HeytapUPSPrefsName.APP_REGISTER_ID, registerId);
    }

    private synchronized String get(String key) {
        return prefs == null ? null : prefs.getString(key, null);
    }

    private synchronized void put(String key, String value) {
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }
}
