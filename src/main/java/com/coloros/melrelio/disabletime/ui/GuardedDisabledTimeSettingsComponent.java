/*
 * Injection entry point for the guarded settings fragment's dependencies.
 */
package com.coloros.melrelio.disabletime.ui;

/**
 * 设置禁用时间界面组件
 *
 */
public interface GuardedDisabledTimeSettingsComponent {
    void injectGuardedFragment(GuardedDisabledTimeSettingsFragment fragment);
}
