package com.coloros.melrelio.settings.about.ui;

public interface PrivacyCancelAlertDialogFragmentInjector {
    /**
     * Takes the PrivacyCancelAlertDialogFragment whose members are to be filled in.
     */
    void inject(PrivacyCancelAlertDialogFragment fragment);
}
