/*
 * Sets the settings fragment's factory field from a provider, either through injectMembers or
 * directly through the static helper.
 */
package com.coloros.melrelio.disabletime.ui;

import com.coloros.melrelio.disabletime.viewmodels.SettingViewModelFactory;
import javax.inject.Provider;

public final class GuardedDisabledTimeSettingsMembersInjector implements dagger.MembersInjector<GuardedDisabledTimeSettingsFragment> {
    private final Provider<SettingViewModelFactory> factoryProvider;

    public GuardedDisabledTimeSettingsMembersInjector(Provider<SettingViewModelFactory> factoryProvider) {
        this.factoryProvider = factoryProvider;
    }

    @Override
    public void injectMembers(GuardedDisabledTimeSettingsFragment instance) {
        // Asks the provider on every call, so each injection gets whatever instance the provider
        // returns at that moment.
        injectViewModel(instance, factoryProvider.get());
    }


    public static void injectViewModel(GuardedDisabledTimeSettingsFragment instance, SettingViewModelFactory factory) {
        instance.factory = factory;
    }

}
