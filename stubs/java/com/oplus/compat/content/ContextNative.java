// Stand-in for the phone maker's compat SDK (com.oplus.compat): hidden Context constants.
package com.oplus.compat.content;

public final class ContextNative {
    public static final String STATUS_BAR_SERVICE = "statusbar";

    private ContextNative() {
    }
}
