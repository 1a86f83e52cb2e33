package com.coloros.melrelio.settings;

/**
 * This is the Injector for Settings Activity.
 */
public interface SettingsActivityInjector {
    /**
     * Takes the SettingsActivity whose members are to be filled in.
     */
    void inject(SettingsActivity activity);
}
