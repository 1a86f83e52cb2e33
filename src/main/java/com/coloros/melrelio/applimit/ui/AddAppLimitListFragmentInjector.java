/*
 * Declares the hook that fills an AddAppLimitListFragment's injected members.
 */
package com.coloros.melrelio.applimit.ui;

import com.coloros.familyguard.applimit.ui.AddAppLimitListFragment;

public interface AddAppLimitListFragmentInjector {
    void inject(AddAppLimitListFragment addAppLimitListFragment);
}
