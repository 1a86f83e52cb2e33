// Stand-in for the phone maker's add-on SDK (com.heytap.addon): the maker's feature flags, read
// from the device's system features (PackageManager.hasSystemFeature), so a run or a test turns
// a feature on the way it turns on any system feature.
package com.heytap.addon.content;

import android.content.Context;

public final class OplusFeatureConfigManager {
    private final Context context;

    private OplusFeatureConfigManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static OplusFeatureConfigManager getInstance(Context context) {
        return new OplusFeatureConfigManager(context);
    }

    public boolean hasFeature(String name) {
        return context.getPackageManager().hasSystemFeature(name);
    }
}
