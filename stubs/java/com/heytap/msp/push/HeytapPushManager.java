// Stand-in for the push SDK's (msp push) manager. register hands back this app's register id: the
// one stored earlier, else a new random one that is then stored (no push server is reached).
// Messages arrive only through the data message services, when the program or a test starts them.
package com.heytap.msp.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public final class HeytapPushManager {
    private static final String PREF_NAME = "heytap_msp_push_sdk";
    private static final String KEY_REGISTER_ID = "register_id";
    private static Context context;

    private HeytapPushManager() {
    }

    public static void init(Context context, boolean needLog) {
        HeytapPushManager.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (HeytapPushManager.context == null) {
            callback.onRegister(-1, null);
            return;
        }
        SharedPreferences prefs = HeytapPushManager.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String registerId = prefs.getString(KEY_REGISTER_ID, null);
        if (registerId == null || registerId.isEmpty()) {
            registerId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_REGISTER_ID, registerId).apply();
        }
        callback.onRegister(0, registerId);
    }
}
