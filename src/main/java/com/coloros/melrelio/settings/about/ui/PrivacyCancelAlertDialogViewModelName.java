package com.coloros.melrelio.settings.about.ui;

/**
 * This is the className metadata for the view model of PrivacyCancelAlertDialogFragment.
 */
public final class PrivacyCancelAlertDialogViewModelName {
    public static String getClassName() {
        // The '$' marks a class nested in PrivacyCancelAlertDialogFragment, as in binary names.
        return "com.coloros.familyguard.settings.about.ui.PrivacyCancelAlertDialogFragment$PrivacyCancelExitAccountViewModel";
    }
}
