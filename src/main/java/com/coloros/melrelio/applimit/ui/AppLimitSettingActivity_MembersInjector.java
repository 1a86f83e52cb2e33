package com.coloros.melrelio.applimit.ui;

import applimit.ui.AppLimitSettingProvider;
import dagger.MembersInjector;

public final class AppLimitSettingActivity_MembersInjector implements MembersInjector<AppLimitSettingActivity> {
    /**
     * Writes straight into appLimitViewModelFactory, so the field must not be private.
     */
    public static void injectViewModelFactory(AppLimitSettingActivity instance, AppLimitSettingProvider viewModelFactory) {
        instance.appLimitViewModelFactory = viewModelFactory;
    }
}
