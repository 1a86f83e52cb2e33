/*
 * Declares the hook that fills an AppLimitSettingFragment's injected members.
 */
package com.coloros.melrelio.applimit.ui;

public interface AppLimitSettingFragmentInjector {
    void inject(AppLimitSettingFragment appLimitSettingFragment);
}
