package com.coloros.melrelio.settings;

/**
 * This is the injector for MyAccountFragment.
 */
public interface MyAccountFragmentInjector {
    /**
     * Takes the MyAccountFragment whose members are to be filled in.
     */
    void inject(MyAccountFragment fragment);
}
