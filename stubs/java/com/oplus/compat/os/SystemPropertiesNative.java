// Stand-in for the phone maker's compat SDK (com.oplus.compat): system properties, read from
// and written to the framework's own property store (android.os.SystemProperties).
package com.oplus.compat.os;

import android.os.SystemProperties;

import com.oplus.compat.utils.util.UnSupportedApiVersionException;

public final class SystemPropertiesNative {
    private SystemPropertiesNative() {
    }

    public static String get(String key) throws UnSupportedApiVersionException {
        return SystemProperties.get(key);
    }

    public static String get(String key, String def) throws UnSupportedApiVersionException {
        return SystemProperties.get(key, def);
    }

    public static int getInt(String key, int def) throws UnSupportedApiVersionException {
        return SystemProperties.getInt(key, def);
    }

    public static long getLong(String key, long def) throws UnSupportedApiVersionException {
        return SystemProperties.getLong(key, def);
    }

    public static boolean getBoolean(String key, boolean def) throws UnSupportedApiVersionException {
        return SystemProperties.getBoolean(key, def);
    }

    public static void set(String key, String value) throws UnSupportedApiVersionException {
        SystemProperties.set(key, value);
    }
}
