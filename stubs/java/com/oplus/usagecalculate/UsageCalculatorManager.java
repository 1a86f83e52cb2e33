// Stand-in for the phone maker's usage-calculate SDK (com.oplus.usagecalculate): whether the app
// may read app usage (the usage-stats app-op, granted or not on the device) and whether the
// calculator is available (initialised on a device with the usage-stats service).
package com.oplus.usagecalculate;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

import com.oplus.usagecalculate.utils.UsageCalculateUtils;

public final class UsageCalculatorManager {
    /** The accessor under the name the callers use: g_2.a() is getInstance(). */
    public static final Companion g_2 = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public UsageCalculatorManager a() {
            return getInstance();
        }
    }

    private static final UsageCalculatorManager INSTANCE = new UsageCalculatorManager();

    private volatile Context context;
    private volatile boolean debug;

    private UsageCalculatorManager() {
    }

    public static UsageCalculatorManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isAvailable() {
        Context ctx = context;
        return ctx != null && UsageCalculateUtils.isSupported(ctx);
    }

    public boolean hasUsageStatsPermission() {
        Context ctx = context;
        if (ctx == null) {
            ctx = android.app.ActivityThread.currentApplication();
        }
        if (ctx == null) {
            return false;
        }
        AppOpsManager appOps = (AppOpsManager) ctx.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), ctx.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }

    public boolean hasUsagePermission() {
        return hasUsageStatsPermission();
    }

    /** The name the callers use for hasUsageStatsPermission(). */
    public boolean h() {
        return hasUsageStatsPermission();
    }
}
