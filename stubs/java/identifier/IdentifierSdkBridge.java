// Stand-in for the phone maker's OpenID SDK bridge: the device's anonymous ids. Each id is made
// once (a random UUID) and kept in the app's preferences, so it stays the same across calls and
// restarts, as on a phone; the vendor id (VAID), the device id (DUID) and the open user id (OUID)
// differ. clear() releases the bridge (isSupported() is false until init again); the ids stay.
package identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class IdentifierSdkBridge {
    private static final String PREFS = "identifier_sdk_bridge";
    private static volatile boolean initialized;

    private IdentifierSdkBridge() {
    }

    public static void init(Context context) {
        prefs(context);
        initialized = true;
    }

    public static boolean isSupported() {
        return initialized;
    }

    public static String getGuid(Context context) {
        return id(context, "guid");
    }

    public static String getVaid(Context context) {
        return id(context, "vaid");
    }

    public static String getDuid(Context context) {
        return id(context, "duid");
    }

    public static String getOuid(Context context) {
        return id(context, "ouid");
    }

    public static void clear(Context context) {
        initialized = false;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static synchronized String id(Context context, String name) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(name, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").toUpperCase(java.util.Locale.ROOT);
            prefs.edit().putString(name, id).apply();
        }
        return id;
    }
}
