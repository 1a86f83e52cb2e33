/*
 * Injects the nested AppLimitEditPanelFragment by writing an AppLimitSettingProvider, taken from a
 * Provider, into its appLimitViewModelFactory field.
 */
package com.coloros.melrelio.applimit.ui;

import com.coloros.familyguard.applimit.ui.AppLimitEditDialogFragment;
import applimit.ui.AppLimitSettingProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class AppLimitEditPanelFragment_MembersInjector implements MembersInjector<AppLimitEditDialogFragment.AppLimitEditPanelFragment> {
    private final Provider<AppLimitSettingProvider> appLimitViewModelFactoryProvider;

    public AppLimitEditPanelFragment_MembersInjector(Provider<AppLimitSettingProvider> appLimitViewModelFactoryProvider) {
        this.appLimitViewModelFactoryProvider = appLimitViewModelFactoryProvider;
    }

    @Override
    public void injectMembers(AppLimitEditDialogFragment.AppLimitEditPanelFragment instance) {
        // Fetches a fresh value from the provider on every call; any sharing between panels comes
        // from the provider's binding.
        injectAppLimitViewModelFactory(instance, appLimitViewModelFactoryProvider.get());
    }

    /**
     * Assigns the given value directly, so callers that already hold an AppLimitSettingProvider
     * can skip the Provider; the field must be reachable from this package.
     */
    public static void injectAppLimitViewModelFactory(AppLimitEditDialogFragment.AppLimitEditPanelFragment instance, AppLimitSettingProvider appLimitViewModelFactory) {
        instance.appLimitViewModelFactory = appLimitViewModelFactory;
    }
}
