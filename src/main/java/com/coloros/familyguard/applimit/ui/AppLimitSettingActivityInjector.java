/*
 * Declares the one hook that fills an AppLimitSettingActivity's injected members.
 */
package com.coloros.familyguard.applimit.ui;

public interface AppLimitSettingActivityInjector {
    void inject(AppLimitSettingActivity appLimitSettingActivity);
}
