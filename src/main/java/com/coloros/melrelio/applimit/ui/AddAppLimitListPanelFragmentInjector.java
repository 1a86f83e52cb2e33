/*
 * Declares the hook that fills the AddAppLimitListPanelFragment nested in AddAppLimitListFragment
 * with its members.
 */
package com.coloros.melrelio.applimit.ui;

import com.coloros.familyguard.applimit.ui.AddAppLimitListFragment;

public interface AddAppLimitListPanelFragmentInjector {
    void inject(AddAppLimitListFragment.AddAppLimitListPanelFragment addAppLimitListPanelFragment);
}
