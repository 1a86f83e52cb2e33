// Stand-in for the phone maker's web-view extension (com.heytap.webview.extension): the
// extension's own registrations: its base web fragment under the style "default".
package com.heytap.webview.extension;

import com.heytap.webview.extension.activity.StyleRegister;
import com.heytap.webview.extension.fragment.WebExtFragment;

public final class GeneratedRegister {
    private GeneratedRegister() {
    }

    public static void init() {
        StyleRegister.registerFragment("default", DefaultWebExtFragment.class);
    }

    /** The extension's plain web fragment. */
    public static final class DefaultWebExtFragment extends WebExtFragment {
    }
}
