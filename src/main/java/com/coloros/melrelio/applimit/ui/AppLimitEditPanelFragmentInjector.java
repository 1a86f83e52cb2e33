/*
 * Declares the hook that fills the AppLimitEditPanelFragment nested in AppLimitEditDialogFragment
 * with its members.
 */
package com.coloros.melrelio.applimit.ui;

import com.coloros.familyguard.applimit.ui.AppLimitEditDialogFragment;

public interface AppLimitEditPanelFragmentInjector {
    void inject(AppLimitEditDialogFragment.AppLimitEditPanelFragment appLimitEditPanelFragment);
}
