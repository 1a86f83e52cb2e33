// Stand-in for the account platform web bridge library (uws): sets up and tears down the page's
// web view (settings, forced dark mode).
package com.platform.usercenter.uws.view.observer;

import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.platform.usercenter.uws.util.UwsDayNightThemeUtils;
import com.platform.usercenter.uws.view.UwsWebExtFragment;

public class UwsWebExtObserver extends UwsBaseObserver {
    public WebSettings mWebSettings;

    public UwsWebExtObserver(UwsWebExtFragment fragment) {
        if (fragment.mWebView != null) {
            mWebSettings = fragment.mWebView.getSettings();
            mWebSettings.setJavaScriptEnabled(true);
            mWebSettings.setDomStorageEnabled(true);
        }
        fragment.addLifecycleObserver(this);
    }

    @SuppressWarnings("deprecation")
    public void setForkDark(WebView webView, boolean forkDark) {
        if (webView != null) {
            webView.getSettings().setForceDark(forkDark ? WebSettings.FORCE_DARK_ON : WebSettings.FORCE_DARK_OFF);
        }
    }

    /** Forces the page dark in night mode; true when it did. */
    public boolean initDarkMode(WebView webView, String url) {
        boolean night = webView != null && !UwsDayNightThemeUtils.getDarkLightStatus(webView.getContext());
        setForkDark(webView, night);
        return night;
    }

    public void onDestroyWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        webView.destroy();
    }
}
