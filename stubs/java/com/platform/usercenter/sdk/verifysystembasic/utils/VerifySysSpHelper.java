// Stand-in for the account verification SDK's (verifysystembasic) preferences:
// the supported-country list, its last server result, the favourite countries.
package com.platform.usercenter.sdk.verifysystembasic.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class VerifySysSpHelper {
    private static VerifySysSpHelper instance;

    private final SharedPreferences prefs;

    private VerifySysSpHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("verify_sys_basic", Context.MODE_PRIVATE);
    }

    public static synchronized VerifySysSpHelper getInstance(Context context) {
        if (instance == null) {
            instance = new VerifySysSpHelper(context);
        }
        return instance;
    }

    public String getSupportCountriesList() {
        return prefs.getString("support_countries_list", null);
    }

    public void setSupportCountriesList(String json) {
        prefs.edit().putString("support_countries_list", json).apply();
    }

    public boolean hasSupportCountriesList() {
        return !TextUtils.isEmpty(getSupportCountriesList());
    }

    public void setSupportCountriesResult(String json) {
        prefs.edit().putString("support_countries_result", json).apply();
    }

    public String getFavorCountries() {
        return prefs.getString("favor_countries", null);
    }

    public void setFavorCountries(String list) {
        prefs.edit().putString("favor_countries", list).apply();
    }
}
