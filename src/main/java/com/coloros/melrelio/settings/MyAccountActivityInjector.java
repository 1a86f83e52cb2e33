package com.coloros.melrelio.settings;

/**
 * Injector for the MyAccountActivity.
 */
public interface MyAccountActivityInjector {
    /**
     * Takes the MyAccountActivity whose members are to be filled in.
     */
    void inject(MyAccountActivity activity);
}
