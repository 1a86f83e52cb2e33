// Stand-in for the phone maker's compat SDK (com.heytap.compat): hidden KeyguardManager constants.
package com.heytap.compat.app;

import android.app.KeyguardManager;

public final class KeyguardManagerNative {
    public static final String ACTION_CONFIRM_DEVICE_CREDENTIAL = KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL;

    private KeyguardManagerNative() {
    }
}
