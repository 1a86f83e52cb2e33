// Stand-in for the account platform web bridge library (uws): tells a page when its fragment is
// shown or hidden (window.onResume / window.onPause, where the page defines them) and runs page
// script.
package com.platform.usercenter.uws.view.observer;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.platform.usercenter.uws.view.UwsWebExtFragment;

public class UwsLifecycleObserver extends UwsBaseObserver {
    private final UwsWebExtFragment mFragment;

    public UwsLifecycleObserver(UwsWebExtFragment fragment) {
        mFragment = fragment;
        fragment.addLifecycleObserver(this);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        runJSMethod("javascript:if(window.onResume){onResume()}");
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        runJSMethod("javascript:if(window.onPause){onPause()}");
    }

    public void runJSMethod(String script) {
        if (mFragment.mWebView != null && script != null) {
            mFragment.mWebView.evaluateJavascript(script.startsWith("javascript:")
                    ? script.substring("javascript:".length()) : script, null);
        }
    }
}
