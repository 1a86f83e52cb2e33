package com.coloros.melrelio.applimit.ui;

import applimit.ui.AppLimitSettingProvider;
import dagger.MembersInjector;

public final class AppLimitEditDialogFragment_MembersInjector implements MembersInjector<AppLimitEditDialogFragment> {
    /**
     * Writes straight into appLimitViewModelFactory, so the field must not be private.
     */
    public static void injectViewModelFactory(AppLimitEditDialogFragment instance, AppLimitSettingProvider viewModelFactory) {
        instance.appLimitViewModelFactory = viewModelFactory;
    }
}
