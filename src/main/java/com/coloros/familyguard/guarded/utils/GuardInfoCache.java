package com.coloros.familyguard.guarded.utils;

/**
 * The guarded phone's in-process marks about its guardians: whether the list shown is stale (the guard-info screen asks
 * the server again at its next resume) and whether this phone has been bound by a guardian.
 */
public final class GuardInfoCache {
    private static volatile boolean needRefresh = true;
    private static volatile boolean bindState;

    private GuardInfoCache() {
    }

    public static boolean needRefresh() {
        return needRefresh;
    }

    public static void setNeedRefresh(boolean refresh) {
        needRefresh = refresh;
    }

    public static void setBindState(boolean bound) {
        bindState = bound;
        if (bound) {
            // A new guardian: the list shown is stale.
            needRefresh = true;
        }
    }
}
