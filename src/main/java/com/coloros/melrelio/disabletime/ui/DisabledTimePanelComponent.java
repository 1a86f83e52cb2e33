/*
 * Injection entry point that gives the panel fragment inside the edit dialog its dependencies.
 */
package com.coloros.melrelio.disabletime.ui;

public interface DisabledTimePanelComponent {
    void injectPanel(DisabledTimeEditDialogFragment.DisabledTimePanelFragment fragment);
}
