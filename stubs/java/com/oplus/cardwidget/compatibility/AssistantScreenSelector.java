// Stand-in for the phone maker's launcher-card SDK (com.oplus.cardwidget): cards can be shown
// when the device has the assistant screen app, their host, installed.
package com.oplus.cardwidget.compatibility;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.PackageManager;

public final class AssistantScreenSelector {
    public static final String HOST_PACKAGE = "com.coloros.assistantscreen";

    private AssistantScreenSelector() {
    }

    public static boolean isSupportCardWidget() {
        Context context = ActivityThread.currentApplication();
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(HOST_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
