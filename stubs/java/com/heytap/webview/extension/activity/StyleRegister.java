// Stand-in for the phone maker's web-view extension (com.heytap.webview.extension): the web
// fragment class of each style.
package com.heytap.webview.extension.activity;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public final class StyleRegister {
    private static final Map<String, Class<? extends Fragment>> FRAGMENTS = new HashMap<>();

    private StyleRegister() {
    }

    public static void registerFragment(String style, Class<? extends Fragment> fragment) {
        synchronized (FRAGMENTS) {
            FRAGMENTS.put(style, fragment);
        }
    }

    public static Class<? extends Fragment> findFragment(String style) {
        synchronized (FRAGMENTS) {
            return FRAGMENTS.get(style);
        }
    }
}
