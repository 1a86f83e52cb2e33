// Stand-in for the account platform web bridge library (uws): the chrome client of its pages; the
// page's title becomes the toolbar title unless the URL named one (htTitle).
package com.platform.usercenter.uws.view.web_client;

import android.text.TextUtils;
import android.webkit.WebView;

import com.heytap.webview.extension.fragment.WebChromeClient;
import com.platform.usercenter.uws.view.UwsWebExtFragment;

public class UwsWebViewChromeClient extends WebChromeClient {
    protected final UwsWebExtFragment mFragment;

    public UwsWebViewChromeClient(UwsWebExtFragment fragment) {
        super(fragment);
        mFragment = fragment;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (mFragment.mToolbar != null && TextUtils.isEmpty(mFragment.mUrlHtTitle) && !TextUtils.isEmpty(title)) {
            mFragment.mToolbar.setTitle(title);
        }
    }
}
