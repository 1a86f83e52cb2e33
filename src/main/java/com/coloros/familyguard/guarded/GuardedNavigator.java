package com.coloros.familyguard.guarded;

import android.app.Activity;
import android.content.Intent;

/**
 * Moves between the older screens of the two roles of one user who both guards and is guarded: from the guardian's
 * main screen to the guarded phone's guard-info screen.
 */
public final class GuardedNavigator {
    private static final String GUARD_INFO_ACTIVITY = "com.coloros.familyguard.guarded.GuardInfoActivity";

    private GuardedNavigator() {
    }

    public static void openSwitchPage(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity, GUARD_INFO_ACTIVITY);
        activity.startActivity(intent);
    }
}
