// Stand-in for the phone maker's app-feature provider client (com.oplus.coreapp): an app feature
// is on when the device's global setting of that name is 1 (a run or a test writes it).
package com.oplus.coreapp.appfeature;

import android.content.ContentResolver;
import android.provider.Settings;

public final class AppFeatureProviderUtils {
    private AppFeatureProviderUtils() {
    }

    /** Whether the app feature {@code feature} is enabled. */
    public static boolean d(ContentResolver resolver, String feature) {
        return Settings.Global.getInt(resolver, feature, 0) == 1;
    }
}
