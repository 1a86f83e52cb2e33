/*
 * Fills an AddAppLimitListFragment's appLimitViewModelFactory field with an
 * AppLimitSettingProvider drawn from a Provider.
 */
package com.coloros.melrelio.applimit.ui;

import com.coloros.familyguard.applimit.ui.AddAppLimitListFragment;
import applimit.ui.AppLimitSettingProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class AddAppLimitListFragment_MembersInjector implements MembersInjector<AddAppLimitListFragment> {
    private final Provider<AppLimitSettingProvider> viewModelFactoryProvider;

    public AddAppLimitListFragment_MembersInjector(Provider<AppLimitSettingProvider> viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    @Override
    public void injectMembers(AddAppLimitListFragment instance) {
        // Calls get on every injection, so each fragment receives whatever instance the provider's
        // binding yields.
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
    }

    /**
     * Writes the field directly; the field must be visible from this package because the fragment
     * lives in another.
     */
    public static void injectViewModelFactory(AddAppLimitListFragment instance, AppLimitSettingProvider viewModelFactory) {
        instance.appLimitViewModelFactory = viewModelFactory;
    }
}
