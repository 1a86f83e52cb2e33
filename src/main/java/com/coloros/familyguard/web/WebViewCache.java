package com.coloros.familyguard.web;

/**
 * The older main screen's cache of its followers' web pages (app usage, security events). The main screen marks the
 * pages stale when the follower data changes and drops the cache when it closes.
 */
public final class WebViewCache {
    private static volatile boolean needRefresh;

    private WebViewCache() {
    }

    /** Whether a cached page must load again before it shows. */
    public static void setNeedRefresh(boolean refresh) {
        needRefresh = refresh;
    }

    public static void clear() {
        needRefresh = false;
    }
}
