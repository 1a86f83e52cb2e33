package com.coloros.familyguard.settings;

/**
 * This is injector for hilt activity.
 */
public interface VerifiedActivityInjector {
    /**
     * Takes the VerifiedActivity whose members are to be filled in.
     */
    void inject(VerifiedActivity activity);
}
