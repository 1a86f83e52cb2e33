/*
 * Injection entry point through which the edit dialog fragment receives its dependencies.
 */
package com.coloros.melrelio.disabletime.ui;

/**
 * 禁用时间编辑界面组件
 *
 */
public interface DisabledTimeEditDialogComponent {
    void injectEditDialog(DisabledTimeEditDialogFragment fragment);
}
