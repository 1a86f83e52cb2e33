/*
 * Declares the hook that fills an AppLimitEditDialogFragment's injected members.
 */
package com.coloros.melrelio.applimit.ui;

import com.coloros.familyguard.applimit.ui.AppLimitEditDialogFragment;

public interface AppLimitEditDialogFragmentInjector {
    void inject(AppLimitEditDialogFragment appLimitEditDialogFragment);
}
