/*
 * Injects the nested AddAppLimitListPanelFragment by setting its appLimitViewModelFactory field
 * from a Provider of AppLimitSettingProvider.
 */
package com.coloros.melrelio.applimit.ui;

import com.coloros.familyguard.applimit.ui.AddAppLimitListFragment;
import applimit.ui.AppLimitSettingProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class AddAppLimitListPanelFragment_MembersInjector implements MembersInjector<AddAppLimitListFragment.AddAppLimitListPanelFragment> {
    private final Provider<AppLimitSettingProvider> appLimitViewModelFactoryProvider;

    public AddAppLimitListPanelFragment_MembersInjector(Provider<AppLimitSettingProvider> appLimitViewModelFactoryProvider) {
        this.appLimitViewModelFactoryProvider = appLimitViewModelFactoryProvider;
    }

    @Override
    public void injectMembers(AddAppLimitListFragment.AddAppLimitListPanelFragment instance) {
        // Asks the provider again on each call; whether panels end up sharing one instance depends
        // on the provider's binding, not on this class.
        injectAppLimitViewModelFactory(instance, appLimitViewModelFactoryProvider.get());
    }

    /**
     * Direct setter that can be used without a Provider; the nested class's field must be
     * reachable from this package.
     */
    public static void injectAppLimitViewModelFactory(AddAppLimitListFragment.AddAppLimitListPanelFragment instance, AppLimitSettingProvider appLimitViewModelFactory) {
        instance.appLimitViewModelFactory = appLimitViewModelFactory;
    }
}
