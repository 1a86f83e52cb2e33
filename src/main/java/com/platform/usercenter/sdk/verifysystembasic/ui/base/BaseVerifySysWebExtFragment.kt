/*
 * Base for the verify web pages, built on a UWS web fragment. Its shared web client reads two
 * query flags from each URL. isHTSystemDarkMode switches forced dark on or off. interruptbackkey
 * sets checkBackPress, which subclasses check to decide whether Back runs the page's JavaScript
 * back() or leaves the page. A load error clears that flag until the next page starts. The class
 * also configures the WebView, throttles JavaScript calls, and pushes or pops fragments on the
 * activity's back stack.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui.base

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.UrlQuerySanitizer
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import com.heytap.webview.extension.theme.H5ThemeHelper
import com.platform.usercenter.sdk.verifysystembasic.R
import com.platform.usercenter.sdk.verifysystembasic.utils.KeyBoardReSizeUtil
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.tools.os.Version
import com.platform.usercenter.uws.view.UwsWebExtFragment
import com.platform.usercenter.uws.view.web_client.UwsWebViewClient

abstract class BaseVerifySysWebExtFragment : UwsWebExtFragment() {

    /**
     * Query parameter name read by initInterruptBackPress.
     */
    protected val KEY_INTERUPT_BACK_KEY = "interruptbackkey"
    /**
     * Calls the page's back() only if the page defines it.
     */
    protected val KEY_JS_BACK_PRESS = "javascript:if(window.back){back()}"
    private val KEY_IS_DARK_MODE_KEY = "isHTSystemDarkMode"
    /**
     * Time of the last accepted runJSMethod call, used for its 200 ms throttle.
     */
    private var mCurTimestamp: Long = 0
    /**
     * Cleared in onPageStarted and set in onReceivedError. It keeps onPageFinished from turning on
     * back interruption for a page that failed to load.
     */
    private var mOnReceivedError = false
    private lateinit var mKeyBoardReSizeUtil: KeyBoardReSizeUtil
    /**
     * 是否拦截 back 按钮操作的标志位
     */
    var checkBackPress = false

    private val mUwsWebViewClient = object : UwsWebViewClient(this) {
        override fun onPageFinished(webView: WebView, url: String) {
            UCLogUtil.e("onPageFinished,mOnReceivedError:$mOnReceivedError")
            checkSupport(url)
            // After an error, checkBackPress keeps the false value that onReceivedError set.
            if (!mOnReceivedError) {
                checkBackPress = initInterruptBackPress(url)
            }
            super.onPageFinished(webView, url)
        }


        override fun onPageStarted(webView: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(webView, url, favicon)
            mOnReceivedError = false
            UCLogUtil.e("onPageStarted,mOnReceivedError:$mOnReceivedError")
        }

        override fun onReceivedError(webView: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(webView, request, error)
            UCLogUtil.e("onReceivedError")
            mOnReceivedError = true
            checkBackPress = false
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            UCLogUtil.e("shouldOverrideUrlLoading url")
            checkSupport(url)
            return super.shouldOverrideUrlLoading(view, url)
        }

    }

    private fun checkSupport(s: String?) {
        if (!TextUtils.isEmpty(s)) {
            // For a URL ending in ?isHTSystemDarkMode=TRUE, getValue returns "TRUE" and forced
            // dark is turned on. If the parameter is absent, getValue gives null, the comparison
            // is false, and forced dark is turned off.
            setForkDark("true".equals(UrlQuerySanitizer(s).getValue(KEY_IS_DARK_MODE_KEY), ignoreCase = true))
        }
    }

    fun backStack(activity: FragmentActivity) {
        val fragmentCount = activity.supportFragmentManager.backStackEntryCount
        // With two or more entries the top fragment is popped. With one or zero entries the whole
        // activity finishes instead.
        if (fragmentCount > 1) {
            activity.supportFragmentManager.popBackStack()
        } else {
            activity.finish()
        }
    }

    /**
     * Returns true only when interruptbackkey equals "true" in any letter case. A parse exception
     * is logged and yields false.
     */
    protected fun initInterruptBackPress(s: String?): Boolean {
        if (!TextUtils.isEmpty(s)) {
            try {
                return "true".equals(UrlQuerySanitizer(s).getValue(KEY_INTERUPT_BACK_KEY), ignoreCase = true)
            } catch (e: Exception) {
                UCLogUtil.e(e)
            }
        }
        return false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        activity?.let {
            H5ThemeHelper.notifyThemeChanged(it, newConfig)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mKeyBoardReSizeUtil.release()

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created per view here and released in onDestroy. onDestroy depends on this having run
        // first.
        mKeyBoardReSizeUtil = KeyBoardReSizeUtil(activity)
        mKeyBoardReSizeUtil.init()
    }

    override fun onCreateUcWebViewClient(): UwsWebViewClient {
        // Always returns the same client instance, so its overrides drive checkBackPress and the
        // dark-mode updates.
        return mUwsWebViewClient
    }

    protected fun runJSMethod(jsMethod: String) {
        val delTime = System.currentTimeMillis() - mCurTimestamp
        val effectRefreshTime = 200L
        // Example: accepted calls at 1000 ms and 1150 ms are 150 ms apart, so the second call is
        // dropped.
        if (delTime < effectRefreshTime) {
            return
        }
        // The timestamp is set before the added and prefix checks. A call rejected by those checks
        // still starts a new 200 ms window.
        mCurTimestamp = System.currentTimeMillis()
        if (isAdded()&&isJSMethod(jsMethod) ){
            UCLogUtil.i("run js method = $jsMethod")
            mWebView?.loadUrl(jsMethod)
        }
    }

    private fun isJSMethod(str: String): Boolean {
        // Only strings with the javascript: prefix are passed to loadUrl.
        return !TextUtils.isEmpty(str) && str.startsWith("javascript:")
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun setWebViewSettings() {
        super.setWebViewSettings()
        mWebView?.settings?.let {
            it.javaScriptEnabled = true
            it.loadsImagesAutomatically = true
            it.useWideViewPort = true // 打开此选项后可以正确识别viewport tag
            it.allowContentAccess = false
            it.allowFileAccessFromFileURLs = false
            it.allowUniversalAccessFromFileURLs = false
            it.loadWithOverviewMode = true
            it.defaultZoom = WebSettings.ZoomDensity.MEDIUM
            it.setSupportZoom(false)
            it.setSupportMultipleWindows(true)
            // The subclass builds the final user agent from the WebView's current one.
            it.userAgentString = customUaString(it.userAgentString)
            it.allowFileAccess = false
            it.allowContentAccess = false
            //数据库支持
            it.domStorageEnabled = true
            it.databaseEnabled = true
            // Web database files go in the app-private "database" directory.
            it.databasePath = mWebView?.context?.getDir("database", Context.MODE_PRIVATE)?.path
        }

        //cookie 支持
        if (Version.hasL()) {
            // Third-party cookies are accepted only where Version.hasL() holds.
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true)
        }
        // 初始化主题默认配置
        H5ThemeHelper.initTheme(mWebView, false)
        //android 10 的强制暗黑变亮
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Android Q and above, forced dark starts off here. checkSupport can later switch
            // it per URL.
            setForkDark(false)
        }
    }

    /**
     * Returns the user agent string to set. It receives the WebView's existing one.
     */
    abstract fun customUaString(originUA: String?): String?

    fun showNewFragment(
        activity: FragmentActivity, fragment: Fragment?, containerViewId: Int, bundle: Bundle?,
        animation: Boolean
    ) {
        // A null fragment is ignored. A null bundle leaves the fragment's existing arguments in
        // place.
        if (fragment == null) {
            return
        }
        if (bundle != null) {
            fragment.arguments = bundle
        }
        activity.supportFragmentManager.run {
            val ft: FragmentTransaction = beginTransaction()
            try {
                if (animation) {
                    // Only the exit and pop-exit slots get animations; 0 in the enter and
                    // pop-enter slots means no animation.
                    ft.setCustomAnimations(
                        0, R.anim.verify_sys_slide_in_left, 0,
                        R.anim.verify_sys_slide_out_right
                    )
                }
                // add keeps the current fragment underneath. The back-stack entry is what lets
                // backStack pop back to it.
                ft.add(containerViewId, fragment).addToBackStack(null)
                // Allows committing after state is saved. Such a transaction may be lost if the
                // state is restored.
                ft.commitAllowingStateLoss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
