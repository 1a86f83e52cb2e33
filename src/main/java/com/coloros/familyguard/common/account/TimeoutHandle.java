package com.coloros.familyguard.common.account;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/**
 * Base handler of timeout
 */
public enum TimeoutHandle {
    INSTANCE;

    /**
     * The no-argument Handler binds to the Looper of the thread that first touches INSTANCE, so
     * that thread must have a Looper.
     */
    private Handler mHandler = new Handler();
    private Map<Object, Runnable> mMap = new HashMap<>();

    /**
     * add time out runnable.
     *
     * @param key the waiting for operate key.
     * @param timeOut the time out millisecond param.
     * @param run the callback runnable to run.
     */
    public synchronized void postTimeOutRunnable(Object key, int timeOut, Runnable run) {
        if (key == null || run == null) {
            return;
        }
        // A second post with the same key replaces the stored runnable and cancels the earlier one
        // queued on the handler.
        final Runnable old = mMap.put(key, run);
        if (old != null) {
            mHandler.removeCallbacks(old);
        }
        mHandler.postDelayed(run, timeOut);
    }

    /**
     * remove the time out runnable.
     *
     * @param key the time out key.
     */
    public synchronized void removeRunnable(Object key) {
        if (key == null) {
            return;
        }
        final Runnable run = mMap.get(key);
        mMap.remove(key);
        if (run != null) {
            mHandler.removeCallbacks(run);
        }
    }

    /**
     * destroy all runnable.
     */
    public synchronized void removeAllRunnable() {
        for (Runnable run : mMap.values()) {
            if (run != null) {
                mHandler.removeCallbacks(run);
            }
        }
        mMap.clear();
    }
}
