// Stand-in for the account platform web bridge library (uws): the host context and debug flag.
package com.platform.usercenter.uws;

import android.content.Context;

public final class UwsAppStarter {
    private static Context context;
    private static boolean debug;

    private UwsAppStarter() {
    }

    public static void setContext(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }
}
