package com.coloros.melrelio.settings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * This is factory class for the Settings Activity.
 */
public final class SettingsModelNameFactory implements Factory<String> {
    @Override
    public String get() {
        return provideClassName();
    }


    /**
     * Get the name of SettingsModel.
     */
    public static String provideClassName() {
        // Result of h.e applied to SettingsModelName's string. Holds no state, static call.
        return Preconditions.checkNotNullFromProvides(SettingsModelName.getClassName());
    }
}
