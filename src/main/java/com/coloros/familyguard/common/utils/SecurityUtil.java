package com.coloros.familyguard.common.utils;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * The phone's lock screen as the guarded phone's screens need it: a guardian binds only a phone locked with a PIN,
 * pattern or password, and the user confirms a bind with it.
 */
public final class SecurityUtil {
    private SecurityUtil() {
    }

    /** True when the lock screen is secured (PIN, pattern or password). */
    public static boolean hasLockScreenPassword(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isKeyguardSecure();
    }
}
