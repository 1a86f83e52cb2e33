package com.coloros.melrelio.applimit.ui;

import applimit.ui.AppLimitSettingProvider;
import dagger.MembersInjector;

public final class AppLimitEditPanelFragment_MembersInjector implements MembersInjector<AppLimitEditDialogFragment.AppLimitEditPanelFragment> {
    /**
     * Assigns the field directly, so it must stay non-private and visible in this package.
     */
    public static void injectAppLimitViewModelFactory(AppLimitEditDialogFragment.AppLimitEditPanelFragment instance, AppLimitSettingProvider appLimitViewModelFactory) {
        instance.appLimitViewModelFactory = appLimitViewModelFactory;
    }
}
