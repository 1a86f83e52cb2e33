// Stand-in for the phone maker's OS feature flags (com.oplus.content), read from the device's
// system features (PackageManager.hasSystemFeature) of the running application.
package com.oplus.content;

import android.app.ActivityThread;

public final class OplusFeatureConfigManager {
    private static final OplusFeatureConfigManager INSTANCE = new OplusFeatureConfigManager();

    private OplusFeatureConfigManager() {
    }

    public static OplusFeatureConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean hasFeature(String name) {
        return ActivityThread.currentApplication().getPackageManager().hasSystemFeature(name);
    }
}
