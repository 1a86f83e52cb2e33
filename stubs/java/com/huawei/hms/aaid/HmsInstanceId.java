// Stand-in for HMS's instance-id token getter (com.huawei.hms.aaid.HmsInstanceId):
// getToken hands out the token of an (app id, scope) pair, made at random on first request and
// kept in SharedPreferences; deleteToken drops it. No push server is reached.
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hms.common.ApiException;

import java.util.UUID;

public final class HmsInstanceId {
    private static HmsInstanceId instance;

    private final SharedPreferences prefs;

    private HmsInstanceId(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("hms_instance_id", Context.MODE_PRIVATE);
    }

    public static synchronized HmsInstanceId getInstance(Context context) {
        if (instance == null) {
            instance = new HmsInstanceId(context);
        }
        return instance;
    }

    public synchronized String getToken(String appId, String scope) throws ApiException {
        String key = appId + "/" + scope;
        String token = prefs.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, token).apply();
        }
        return token;
    }

    public synchronized void deleteToken(String appId, String scope) throws ApiException {
        prefs.edit().remove(appId + "/" + scope).apply();
    }
}
