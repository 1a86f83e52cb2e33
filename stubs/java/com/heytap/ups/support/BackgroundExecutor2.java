// Stand-in for the unified push SDK's (ups) background executor: runs each task, in order, on one
// daemon worker thread.
package com.heytap.ups.support;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackgroundExecutor2 {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "HeyTapUPS-background");
        thread.setDaemon(true);
        return thread;
    });

    private BackgroundExecutor2() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
