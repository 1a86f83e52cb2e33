/*
 * Declares the member-injection call for the familyguard PrivacyCancelAlertDialogFragment.
 */
package com.coloros.melrelio.settings.about.ui;

import com.coloros.familyguard.settings.about.ui.PrivacyCancelAlertDialogFragment;

public interface PrivacyCancelAlertDialogFragmentInjector {
    void inject(PrivacyCancelAlertDialogFragment fragment);
}
