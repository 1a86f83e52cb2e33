package com.coloros.melrelio.settings;

import com.coloros.familyguard.settings.SettingsActivity;

/**
 * This is the Injector for Settings Activity.
 */
public interface SettingsActivityInjector {
    /**
     * Takes the SettingsActivity whose members are to be filled in.
     */
    void inject(SettingsActivity activity);
}
