package com.coloros.melrelio.settings.about.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * This is the className factory for the view model of PrivacyCancelAlertDialogFragment.
 */
public final class PrivacyCancelAlertDialogViewModelNameFactory implements Factory<String> {
    @Override
    public String get() {
        return provideClassName();
    }

    public static String provideClassName() {
        // Result of h.e applied to PrivacyCancelAlertDialogViewModelName's string. Holds no state,
        // static.
        return Preconditions.checkNotNullFromProvides(PrivacyCancelAlertDialogViewModelName.getClassName());
    }
}
