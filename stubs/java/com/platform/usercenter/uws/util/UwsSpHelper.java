// Stand-in for the account platform web bridge library (uws): the bridge's saved settings (domain score list, SHA-256
// salt), in SharedPreferences once UwsAppStarter has a context, in memory before.
package com.platform.usercenter.uws.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.platform.usercenter.uws.UwsAppStarter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UwsSpHelper {
    private static final UwsSpHelper INSTANCE = new UwsSpHelper();
    private static final String KEY_SCORE_LIST = "domain_score_list";
    private static final String KEY_SALT = "sha256_salt";

    private final Map<String, String> memory = new ConcurrentHashMap<>();

    private UwsSpHelper() {
    }

    public static UwsSpHelper getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = UwsAppStarter.getContext();
        return context == null ? null : context.getSharedPreferences("uws_sp", Context.MODE_PRIVATE);
    }

    private void put(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        } else if (value == null) {
            memory.remove(key);
        } else {
            memory.put(key, value);
        }
    }

    private String get(String key) {
        SharedPreferences prefs = prefs();
        return prefs != null ? prefs.getString(key, memory.get(key)) : memory.get(key);
    }

    public void setDomainScoreListString(String list) {
        put(KEY_SCORE_LIST, list);
    }

    public String getDomainScoreListString() {
        return get(KEY_SCORE_LIST);
    }

    public void setSha256Salt(String salt) {
        put(KEY_SALT, salt);
    }

    public String getSha256Salt() {
        return get(KEY_SALT);
    }
}
