/*
 * Declares the single method through which an AboutActivity has its members injected.
 */
package com.coloros.melrelio.settings;

public interface AboutActivityInjector {
    void inject(AboutActivity activity);
}
