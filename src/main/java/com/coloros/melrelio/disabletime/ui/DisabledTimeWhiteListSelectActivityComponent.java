/*
 * Injection entry point through which the whitelist selection activity receives its dependencies.
 */
package com.coloros.melrelio.disabletime.ui;

public interface DisabledTimeWhiteListSelectActivityComponent {
    void injectWhiteListActivity(DisabledTimeWhiteListSelectActivity fragment);
}
