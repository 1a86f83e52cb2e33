package com.coloros.melrelio.settings.about.ui;

import dagger.internal.d_2;
import dagger.internal.h;

/**
 * This is the className factory for the view model of PrivacyCancelAlertDialogFragment.
 */
public final class PrivacyCancelAlertDialogViewModelNameFactory implements d_2<String> {
    public static String provideClassName() {
        // Result of h.e applied to PrivacyCancelAlertDialogViewModelName's string. Holds no state,
        // static.
        return h.e(PrivacyCancelAlertDialogViewModelName.getClassName());
    }
}
