/*
 * A WebView subclass that decides whether and when a page load reaches the platform. Its entry
 * point, checkAndLoadUrl, tests connectivity only when UCRuntimeEnvironment.sIsExp or the
 * environment's DEBUG flag is set. When there is no connection, it reports a status code and
 * message to the supplied client instead of loading. The single-argument loadUrl records http and
 * https URLs as the current URL and forwards only when the score manager returns zero or more;
 * isAvailableDomain later checks that recorded URL. Scroll changes are passed on to an optional
 * listener.
 */
package com.platform.usercenter.uws.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.heytap.webview.extension.fragment.WebExtFragment;
import com.heytap.webview.extension.fragment.WebViewClient;
import com.platform.usercenter.tools.env.EnvConstantManager;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.net.NetInfoHelper;
import com.platform.usercenter.tools.os.UCRuntimeEnvironment;
import com.platform.usercenter.uws.manager.UwsManager;
import com.platform.usercenter.uws.util.UwsNoNetworkUtil;

import java.util.Map;

public class UwsCheckWebView extends WebView {

    /**
     * Holds the last http or https URL given to either loadUrl overload or to setCurShowUrl;
     * non-network URLs such as javascript: leave it unchanged.
     */
    private String mCurShowUrl = "";

    private UwsCheckWebView.OnScrollListener onScrollListener;

    public UwsCheckWebView(Context context) {
        super(context);
    }

    public UwsCheckWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UwsCheckWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //定义获取连接信息的接口,以便在WebViewClient内部进一步使用
    public static abstract class NetCheckWebViewClient extends WebViewClient {
        public NetCheckWebViewClient(WebExtFragment ucHtFragment) {
            super(ucHtFragment);
        }

        /**
         * Called in place of a load when the connectivity check fails; errorCode is the value from
         * UwsNoNetworkUtil.getDeviceNetStatus and errMsg is its text.
         */
        protected abstract void onReceiveNetError(int errorCode, String errMsg);
    }

    //WebView加载网页--入口函数
    public void checkAndLoadUrl(final String url, final int taskStamp, final NetCheckWebViewClient checkWebViewClient) {
        checkNetAvail(url, taskStamp, checkWebViewClient);
    }

    //检查网络是否可用，仅在 sIsExp 或 DEBUG 时检查，否则直接加载
    private void checkNetAvail(final String url, int taskStamp, NetCheckWebViewClient checkWebViewClient) {
        // Outside these two modes no connectivity test runs, so onReceiveNetError is never called
        // on that path.
        if (UCRuntimeEnvironment.sIsExp || EnvConstantManager.getInstance().DEBUG()) {
            final boolean connected = NetInfoHelper.isConnectNet(getContext());
            if (connected) {
                loadUrl(url);
            } else {
                final int netErrorCode = UwsNoNetworkUtil.getDeviceNetStatus(getContext());
                final String msg = UwsNoNetworkUtil.getNetStatusMessage(getContext(), netErrorCode);
                UCLogUtil.d("checkTimeout fail errorCode = " + netErrorCode + " , msg = " + msg);
                // No load happens on this path. The client gets the status code and the message.
                checkWebViewClient.onReceiveNetError(netErrorCode, msg);
            }
        } else {
            loadUrl(url);
        }
    }

    @Override
    public void loadUrl(String url) {
        // URLUtil.isNetworkUrl accepts only http and https URLs. The URL is recorded before the
        // score check, so a URL refused below still becomes the current URL.
        if (URLUtil.isNetworkUrl(url)) {
            mCurShowUrl = url;
        }
        int score = UwsManager.getInstance().getScoreManager().getScoreByUrl(url);
        // A negative score turns the call into a silent no-op with nothing reported to the caller;
        // for example, a score of -1 drops the load while 0 lets it through.
        if (score >= 0) {
            super.loadUrl(url);
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (URLUtil.isNetworkUrl(url)) {
            mCurShowUrl = url;
        }
        // This overload has no score check, so header-carrying loads always reach the platform.
        super.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    @Override
    public void setOverScrollMode(int mode) {
        // The View constructor itself calls setOverScrollMode, so an exception here is logged and
        // swallowed rather than passed to whoever triggered it.
        try {
            super.setOverScrollMode(mode);
        } catch (Exception e) {
            UCLogUtil.detailI(e.getMessage());
        }
    }

    public String getCurShowUrl() {
        return mCurShowUrl;
    }

    public void setCurShowUrl(String url) {
        // Replaces the recorded URL directly, without the network-URL filter the loadUrl overloads
        // apply.
        mCurShowUrl = url;
    }

    public boolean isAvailableDomain() {
        // Judges the recorded URL, which may be one whose load was dropped for a negative score.
        return UwsManager.getInstance().scoreManager.isAvailableDomain(mCurShowUrl);
    }

    /**
     * 保留接口
     */
    public void checkNetStatus(String sCheckUrl, int timeout, NetCheckWebViewClient nclient) {

    }

    /**
     * 设置
     * onScrollListener
     *
     * @param onScrollListener onScrollListener
     */
    public void setOnScrollListener(UwsCheckWebView.OnScrollListener onScrollListener) {
        // Only one listener is kept; passing null stops the callbacks.
        this.onScrollListener = onScrollListener;
    }

    /**
     * 监听webview滚动接口
     */
    public interface OnScrollListener {

        /**
         * 当webview滚动的时候回调
         *
         * @param l    l
         * @param t    t
         * @param oldl oldl
         * @param oldt oldt
         */
        void onScroll(int l, int t, int oldl, int oldt);

    }

}
