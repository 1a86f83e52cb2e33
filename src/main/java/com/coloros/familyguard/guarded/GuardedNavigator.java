package com.coloros.familyguard.guarded;

import android.app.Activity;
import android.content.Intent;

/**
 * Moves between the older screens of the two roles of one user who both guards and is guarded: from the guardian's
 * main screen to the guarded phone's guard-info screen, and back.
 */
public final class GuardedNavigator {
    private static final String GUARD_INFO_ACTIVITY = "com.coloros.familyguard.guarded.GuardInfoActivity";
    private static final String MAIN_INFO_ACTIVITY = "com.coloros.familyguard.MainInfoActivity";

    private GuardedNavigator() {
    }

    public static void openSwitchPage(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity, GUARD_INFO_ACTIVITY);
        activity.startActivity(intent);
    }

    /** From the guard-info screen to the guardian's main screen. */
    public static void startSwitchPage(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity, MAIN_INFO_ACTIVITY);
        activity.startActivity(intent);
    }
}
