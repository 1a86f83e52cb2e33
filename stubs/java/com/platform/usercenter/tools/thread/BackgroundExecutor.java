// Stand-in for the account platform library (com.platform.usercenter.tools): runs work on a background thread pool.
package com.platform.usercenter.tools.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackgroundExecutor {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private BackgroundExecutor() {
    }

    public static void runOnWorkThread(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
