// Stand-in for the phone maker's compat SDK (com.oplus.compat): writes settings through the
// application's content resolver, as a system app may.
package com.oplus.compat.provider;

import android.provider.Settings;

import com.oplus.compat.utils.util.AdapterHelper;
import com.oplus.compat.utils.util.UnSupportedApiVersionException;

public final class SettingsNative {
    private SettingsNative() {
    }

    public static final class Secure {
        private Secure() {
        }

        public static boolean putInt(String name, int value) throws UnSupportedApiVersionException {
            return Settings.Secure.putInt(AdapterHelper.getContext().getContentResolver(), name, value);
        }

        public static int getInt(String name, int def) throws UnSupportedApiVersionException {
            return Settings.Secure.getInt(AdapterHelper.getContext().getContentResolver(), name, def);
        }
    }

    public static final class System {
        private System() {
        }

        public static boolean putInt(String name, int value) throws UnSupportedApiVersionException {
            return Settings.System.putInt(AdapterHelper.getContext().getContentResolver(), name, value);
        }
    }

    public static final class Global {
        private Global() {
        }

        public static boolean putInt(String name, int value) throws UnSupportedApiVersionException {
            return Settings.Global.putInt(AdapterHelper.getContext().getContentResolver(), name, value);
        }
    }
}
