/*
 * Injection entry point for the whitelist selection fragment's dependencies.
 */
package com.coloros.melrelio.disabletime.ui;

/**
 * 白名单选择界面组件
 *
 */
public interface DisabledTimeWhiteListSelectComponent {
    void injectWhiteListFragment(DisabledTimeWhiteListSelectFragment fragment);
}
