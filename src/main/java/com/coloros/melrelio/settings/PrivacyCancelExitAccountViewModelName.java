package com.coloros.melrelio.settings;

/**
 * This is the class name of PrivacyCancelExitAccountViewModel.
 */
public final class PrivacyCancelExitAccountViewModelName {
    public static String getClassName() {
        // The '$' marks a class nested in PrivacyFragment, as in binary names.
        return "com.coloros.familyguard.settings.PrivacyFragment$PrivacyCancelExitAccountViewModel";
    }
}
