// Stand-in for the phone maker's compat SDK (com.oplus.compat): holds the application context
// that the other compat stand-ins use.
package com.oplus.compat.utils.util;

import android.app.ActivityThread;
import android.content.Context;

public final class AdapterHelper {
    private static volatile Context sContext;

    private AdapterHelper() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The context given to init(), else the running application. */
    public static Context getContext() {
        Context context = sContext;
        return context != null ? context : ActivityThread.currentApplication();
    }
}
