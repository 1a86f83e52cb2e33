// Stand-in for the phone maker's compat SDK (com.oplus.compat): collapses the status bar through
// the framework's StatusBarManager.
package com.oplus.compat.app;

import android.app.StatusBarManager;

import com.oplus.compat.utils.util.UnSupportedApiVersionException;

public final class StatusBarManagerNative {
    private StatusBarManagerNative() {
    }

    public static void collapsePanels(StatusBarManager manager) throws UnSupportedApiVersionException {
        manager.collapsePanels();
    }
}
