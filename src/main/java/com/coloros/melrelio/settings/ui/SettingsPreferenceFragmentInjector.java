/*
 * Hilt_SettingsPreferenceFragment casts its component to this type to inject the fragment.
 */
package com.coloros.melrelio.settings.ui;

public interface SettingsPreferenceFragmentInjector {
    void inject(SettingsPreferenceFragment fragment);
}
