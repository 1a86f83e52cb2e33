package com.coloros.melrelio.applimit.ui;

import applimit.ui.AppLimitSettingProvider;
import dagger.MembersInjector;

public final class AddAppLimitListPanelFragment_MembersInjector implements MembersInjector<AddAppLimitListFragment.AddAppLimitListPanelFragment> {
    /**
     * Assigns the field directly, so it must stay non-private and visible in this package.
     */
    public static void injectAppLimitViewModelFactory(AddAppLimitListFragment.AddAppLimitListPanelFragment instance, AppLimitSettingProvider appLimitViewModelFactory) {
        instance.appLimitViewModelFactory = appLimitViewModelFactory;
    }
}
