package com.coloros.familyguard.guarded.utils;

import android.content.Context;

/**
 * The guarded phone's own guard passwords, kept in the app's private preferences under a name (e.g. "guard_password");
 * a guardian who manages the phone (admin) takes their place, so they are cleared when one binds.
 */
public final class GuardPasswordUtil {
    private static final String PREFS = "guard_password_prefs";

    private GuardPasswordUtil() {
    }

    public static void clearPassword(Context context, String name) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(name).commit();
    }
}
