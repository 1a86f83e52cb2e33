/*
 * Injection entry point through which the settings activity receives its dependencies.
 */
package com.coloros.melrelio.disabletime.ui;

public interface DisabledTimePreferenceComponent {
    void injectPreferenceActivity(DisabledTimePreferenceActivity activity);
}
