package com.coloros.melrelio.settings;

/**
 * A injector for privacy activity.
 */
public interface PrivacyActivityInjector {
    /**
     * Takes the PrivacyActivity whose members are to be filled in.
     */
    void inject(PrivacyActivity activity);
}
