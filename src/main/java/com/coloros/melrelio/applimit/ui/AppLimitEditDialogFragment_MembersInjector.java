/*
 * Sets the appLimitViewModelFactory field of an AppLimitEditDialogFragment from a Provider of
 * AppLimitSettingProvider.
 */
package com.coloros.melrelio.applimit.ui;

import com.coloros.familyguard.applimit.ui.AppLimitEditDialogFragment;
import applimit.ui.AppLimitSettingProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class AppLimitEditDialogFragment_MembersInjector implements MembersInjector<AppLimitEditDialogFragment> {
    private final Provider<AppLimitSettingProvider> viewModelFactoryProvider;

    public AppLimitEditDialogFragment_MembersInjector(Provider<AppLimitSettingProvider> viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    @Override
    public void injectMembers(AppLimitEditDialogFragment instance) {
        // Each injection pulls a value from the provider, so what the dialog gets depends on how
        // that provider is bound.
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
    }

    /**
     * Static setter that bypasses the Provider; the field must be visible from outside its own
     * package.
     */
    public static void injectViewModelFactory(AppLimitEditDialogFragment instance, AppLimitSettingProvider viewModelFactory) {
        instance.appLimitViewModelFactory = viewModelFactory;
    }
}
