package com.coloros.melrelio.settings;

/**
 * This is the view model's class under this activity.
 */
public final class VerifiedModelName {
    /**
     * Must equal the view model's fully qualified name if it moves.
     */
    public static String getClassName() {
        return "com.coloros.familyguard.settings.VerifiedModel";
    }
}
