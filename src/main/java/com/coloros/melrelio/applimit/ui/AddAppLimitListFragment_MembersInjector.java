package com.coloros.melrelio.applimit.ui;

import applimit.ui.AppLimitSettingProvider;
import dagger.MembersInjector;

public final class AddAppLimitListFragment_MembersInjector implements MembersInjector<AddAppLimitListFragment> {
    /**
     * Writes straight into appLimitViewModelFactory, so the field must not be private.
     */
    public static void injectViewModelFactory(AddAppLimitListFragment instance, AppLimitSettingProvider viewModelFactory) {
        instance.appLimitViewModelFactory = viewModelFactory;
    }
}
