// Stand-in for the phone maker's web-view extension (com.heytap.webview.extension): tells a page
// the app's theme (dark or light) and its changes, through a CSS class on the page's root element.
package com.heytap.webview.extension.theme;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public final class H5ThemeHelper {
    private H5ThemeHelper() {
    }

    public static void initTheme(WebView webView, boolean dark) {
        if (webView != null) {
            applyTheme(webView, dark);
        }
    }

    public static void notifyThemeChanged(Activity activity, Configuration configuration) {
        boolean dark = (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        View root = activity.getWindow() != null ? activity.getWindow().getDecorView() : null;
        notify(root, dark);
    }

    private static void notify(View view, boolean dark) {
        if (view instanceof WebView) {
            applyTheme((WebView) view, dark);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                notify(group.getChildAt(i), dark);
            }
        }
    }

    private static void applyTheme(WebView webView, boolean dark) {
        webView.evaluateJavascript("document.documentElement.classList.toggle('dark'," + dark + ")", null);
    }
}
