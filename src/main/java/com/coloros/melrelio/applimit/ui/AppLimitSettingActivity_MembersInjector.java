/*
 * Fills an AppLimitSettingActivity's appLimitViewModelFactory field with an
 * AppLimitSettingProvider taken from a Provider.
 */
package com.coloros.melrelio.applimit.ui;

import com.coloros.familyguard.applimit.ui.AppLimitSettingActivity;
import applimit.ui.AppLimitSettingProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class AppLimitSettingActivity_MembersInjector implements MembersInjector<AppLimitSettingActivity> {
    private final Provider<AppLimitSettingProvider> viewModelFactoryProvider;

    public AppLimitSettingActivity_MembersInjector(Provider<AppLimitSettingProvider> viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    @Override
    public void injectMembers(AppLimitSettingActivity instance) {
        // Calls get on each injection, so the activity receives whatever the provider's binding
        // yields at that moment.
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
    }

    /**
     * Writes the field directly; the field must be reachable from this package, since the activity
     * class sits in another.
     */
    public static void injectViewModelFactory(AppLimitSettingActivity instance, AppLimitSettingProvider viewModelFactory) {
        instance.appLimitViewModelFactory = viewModelFactory;
    }
}
