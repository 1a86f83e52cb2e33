// Stand-in for Vivo push's client (the callers name it pushclient.FamilyInfoProvider): push can
// be switched on (addStateChangeListener) and off (removeStateChangeListener), each reported to
// the listener with state 0 on the main thread; getRegId is the register id that
// pushregister.ScheduleSection handed out, kept in SharedPreferences.
package pushclient;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public final class FamilyInfoProvider {
    private static final String KEY_REG_ID = "reg_id";
    private static FamilyInfoProvider instance;

    private final SharedPreferences prefs;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean registered;
    private boolean pushOn;

    private FamilyInfoProvider(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("vivo_push_client", Context.MODE_PRIVATE);
    }

    public static synchronized FamilyInfoProvider getInstance(Context context) {
        if (instance == null) {
            instance = new FamilyInfoProvider(context);
        }
        return instance;
    }

    public synchronized void register() {
        registered = true;
    }

    public synchronized boolean isSupportPush() {
        return registered;
    }

    public synchronized boolean isPushOn() {
        return pushOn;
    }

    public void addStateChangeListener(StateChangeListener listener) {
        synchronized (this) {
            pushOn = true;
        }
        main.post(() -> listener.onStateChanged(0));
    }

    public void removeStateChangeListener(StateChangeListener listener) {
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
