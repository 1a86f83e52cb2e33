package com.coloros.melrelio.settings;

import dagger.internal.d_2;
import dagger.internal.h;

/**
 * This is factory class for the Settings Activity.
 */
public final class SettingsModelNameFactory implements d_2<String> {

    /**
     * Get the name of SettingsModel.
     */
    public static String provideClassName() {
        // Result of h.e applied to SettingsModelName's string. Holds no state, static call.
        return h.e(SettingsModelName.getClassName());
    }
}
