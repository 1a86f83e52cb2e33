// Stand-in for Vivo push's client (com.vivo.push.PushClient): push can be switched on
// (turnOnPush) and off (turnOffPush), each reported to the listener with state 0 on the main
// thread; getRegId is the register id that com.vivo.push.ups.VUpsManager handed out, kept in
// SharedPreferences.
package com.vivo.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public final class PushClient {
    private static final String KEY_REG_ID = "reg_id";
    private static PushClient instance;

    private final SharedPreferences prefs;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean registered;
    private boolean pushOn;

    private PushClient(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("vivo_push_client", Context.MODE_PRIVATE);
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context);
        }
        return instance;
    }

    public synchronized void initialize() {
        registered = true;
    }

    public synchronized boolean isSupport() {
        return registered;
    }

    public synchronized boolean isPushOn() {
        return pushOn;
    }

    public void turnOnPush(IPushActionListener listener) {
        synchronized (this) {
            pushOn = true;
        }
        main.post(() -> listener.onStateChanged(0));
    }

    public void turnOffPush(IPushActionListener listener) {
        synchronized (this) {
            pushOn = false;
        }
        main.post(() -> listener.onStateChanged(0));
    }

    public String getRegId() {
        return prefs.getString(KEY_REG_ID, null);
    }

    public void setRegId(String regId) {
        prefs.edit().putString(KEY_REG_ID, regId).apply();
    }
}
