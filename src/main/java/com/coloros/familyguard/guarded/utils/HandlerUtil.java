/*
 * Gives the guarded phone's screens one shared handler for posting work to the main thread and a
 * single background thread for everything else.
 */
package com.coloros.familyguard.guarded.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The main thread's handler and one background thread for the guarded phone's screens.
 */
public final class HandlerUtil {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * A single thread runs the background tasks one at a time in the order they were queued, so a
     * slow task delays every task queued after it.
     */
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();

    private HandlerUtil() {
    }

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }

    public static void runOnMain(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        BACKGROUND.execute(runnable);
    }
}
