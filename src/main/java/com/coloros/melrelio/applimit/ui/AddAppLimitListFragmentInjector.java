package com.coloros.melrelio.applimit.ui;

/**
 * A component implements this to fill the list fragment's fields.
 */
public interface AddAppLimitListFragmentInjector {
    void inject(AddAppLimitListFragment addAppLimitListFragment);
}
