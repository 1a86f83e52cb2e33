// Stand-in for the account platform web bridge library (uws): the web-view client of its pages. It
// records when the page started loading (System.nanoTime, read by the load-time monitor), shows
// the fragment's loading view while a page loads and tells the monitor when it has finished.
package com.platform.usercenter.uws.view.web_client;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.heytap.webview.extension.fragment.WebViewClient;
import com.platform.usercenter.uws.view.UwsWebExtFragment;

public class UwsWebViewClient extends WebViewClient {
    protected final UwsWebExtFragment mFragment;
    public long pageStartTime;

    public UwsWebViewClient(UwsWebExtFragment fragment) {
        super(fragment);
        mFragment = fragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        pageStartTime = System.nanoTime();
        if (mFragment.mIsLoadingDefault && mFragment.mErrorView != null) {
            mFragment.mErrorView.startLoading();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mFragment.mErrorView != null && mFragment.mErrorView.isLoading()) {
            mFragment.mErrorView.endLoading();
        }
        if (mFragment.mMonitorObserver != null) {
            mFragment.mMonitorObserver.onPageFinish(url);
        }
    }
}
