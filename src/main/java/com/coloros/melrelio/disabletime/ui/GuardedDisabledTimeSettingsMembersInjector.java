package com.coloros.melrelio.disabletime.ui;

import com.coloros.melrelio.disabletime.viewmodels.SettingViewModelFactory;

public final class GuardedDisabledTimeSettingsMembersInjector implements dagger.MembersInjector<GuardedDisabledTimeSettingsFragment> {

    /**
     * Writes the fragment's factory field directly, so that field must stay visible to this
     * package.
     */
    public static void injectViewModel(GuardedDisabledTimeSettingsFragment instance, SettingViewModelFactory factory) {
        instance.factory = factory;
    }

}
