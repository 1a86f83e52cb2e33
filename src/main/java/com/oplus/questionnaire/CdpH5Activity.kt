/*
 * Hosts a web questionnaire page in a WebView that is built in code and placed under a native app
 * bar. onCreate reads the intent extras, chooses between the native bar and the page's own title
 * bar, sets up the WebView and its two JavaScript bridges, adds query parameters to some URLs and
 * starts the load. The inner WebViewClient sends main-frame and SSL errors to showNoNetwork, which
 * swaps the WebView for an error layout. It sends history changes to updateBackCallback, which on
 * API 33+ keeps a back callback registered only while the page has history. Key, legacy and
 * callback back events all go through handleBack. releaseWebView tears the WebView down on destroy
 * or when its render process dies.
 */
package com.oplus.questionnaire

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.res.Configuration
import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.net.http.SslError
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.WindowInsets
import android.view.animation.LinearInterpolator
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.window.OnBackInvokedCallback

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

import com.customer.feedback.sdk.R
import com.google.android.material.appbar.AppBarLayout
import com.oplus.feedback.common.view.FbLoadingView
import com.oplus.questionnaire.utils.AppInfoUtils
import com.oplus.questionnaire.utils.StatusBarUtils

import kotlinx.coroutines.runBlocking
import app.cydeno.BackInvokeApi33
import device.DeviceProperties as BuildInfoHelper
import com.oplus.questionnaire.CdpApi
import log.AppLogger
import log.DarkModeUtil
import feature.FeatureSupport

class CdpH5Activity : AppCompatActivity() {

    /**
     * View references are filled in onCreate. releaseWebView sets webView back to null, so every
     * use goes through safe calls.
     */
    private var contentLayout: ConstraintLayout? = null
    private var appBarLayout: AppBarLayout? = null
    private var toolbar: Toolbar? = null
    private var webView: WebView? = null
    /**
     * Read by animateContentIn through the activity it is passed.
     */
    internal var loadingView: FbLoadingView? = null
    private var errorLayout: View? = null
    private var noNetworkImage: ImageView? = null
    private var url: String? = null
    /**
     * Bundle.getInt returns 0 for a missing key, so serviceId and contentType are null only when
     * the intent has no extras at all; serviceId is passed on to NativeApiBridge.
     */
    private var serviceId: Int? = null
    private var contentType: Int? = null
    private var title: String? = null
    internal var pendingReload = false
    /**
     * True means the page draws its own title bar, so the native app bar is hidden.
     */
    private var hasTitleBar = false
    /**
     * Set only by showNoNetwork; animateContentIn checks it so a failed page is not faded back in.
     */
    private var isNoNetwork = false

    private val webViewClient: CdpH5WebViewClient = CdpH5WebViewClient()
    /**
     * Created lazily on API 33+ and reused for every register and unregister call.
     */
    var backCallback: OnBackInvokedCallback? = null

    inner class CdpH5WebViewClient : WebViewClient() {

        /**
         * 释放webView
         */
        override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
            // Returning true tells WebView the app handled the renderer crash so the process is
            // not killed; false is returned only when the WebView was already released.
            AppLogger.e(TAG, "onRenderProcessGone: $detail")
            if (webView != null) {
                releaseWebView()
                return true
            }
            return false
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            AppLogger.d(TAG, "onPageStarted -> $url")
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            AppLogger.d(TAG, "onPageFinished -> $url")
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            AppLogger.e(TAG, "onReceivedError: ${error?.description}")
            // Only main-frame failures switch to the error screen; failed subresources such as
            // images are just logged.
            if (request?.isForMainFrame == true) {
                showNoNetwork()
            }
        }

        override fun onReceivedSslError(
            view: WebView,
            handler: SslErrorHandler,
            error: SslError
        ) {
            // The default implementation cancels the request, so the page never loads over a
            // certificate error and the error screen is shown instead.
            super.onReceivedSslError(view, handler, error)
            AppLogger.e(TAG, "onReceivedSslError: $error")
            showNoNetwork()
        }

        override fun shouldOverrideUrlLoading(
            view: WebView,
            url: String
        ): Boolean {
            AppLogger.i(TAG, "shouldOverrideUrlLoading url=$url")
            // Returning false keeps every navigation inside this WebView instead of handing it to
            // another app.
            return false
        }

        override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
            super.doUpdateVisitedHistory(view, url, isReload)
            AppLogger.d(TAG, "webview canGoBack: ${view?.canGoBack()}")
            // History changes are where canGoBack can flip, so the back callback is re-evaluated
            // here.
            updateBackCallback()
        }
    }

    override fun getResources(): Resources {
        // Each call applies a fresh default Configuration, so resource lookups use default values
        // such as a font scale of 1 instead of the system settings.
        val res = super.getResources()
        val config = Configuration()
        config.setToDefaults()
        res.updateConfiguration(config, res.displayMetrics)
        return res
    }

    @SuppressLint("ScreencaptureDetector")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.questionnaire_activity)
        contentLayout = findViewById(R.id.content)
        appBarLayout = findViewById(R.id.appbar)
        toolbar = findViewById(R.id.toolbar)
        loadingView = findViewById(R.id.loading_view)
        errorLayout = findViewById(R.id.error_rl)
        noNetworkImage= findViewById(R.id.iv_no_network)

        contentLayout?.let { layout ->
            webView = WebView(CdpApi.hostContext ?: this).apply {
                visibility = View.GONE
            }
            webView?.setBackgroundColor(Color.TRANSPARENT);
            // Height 0 with top and bottom constraints means match-constraints, so the WebView
            // fills the space from the bottom of the app bar to the bottom of the layout.
            val layoutParam = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, 0
            )
            layoutParam.bottomToBottom = layout.id
            appBarLayout?.let { appBar ->
                layoutParam.topToBottom = appBar.id
            }
            AppLogger.d(TAG, "addWebView")
            layout.addView(webView, layoutParam)
        }

        url = intent.extras?.getString("url")
        serviceId = intent.extras?.getInt("id")
        contentType = intent.extras?.getInt("content_type")
        title = intent.extras?.getString("title")
        hasTitleBar = intent.extras?.getBoolean("is_has_title_bar", false) ?: false
        AppLogger.i(
            TAG,
            "getDataFromIntent url = $url, serviceId = $serviceId, contentType = $contentType, title = $title, " +
                    "isH5HasTitleBar = $hasTitleBar"
        )

        // Skill pages hide the loading view immediately.
        if (url?.contains("skill") == true) {
            loadingView?.visibility = View.GONE
        }

        if (hasTitleBar) {
            // is H5 has title bar
            AppLogger.d(TAG, "hideAppBar")
            appBarLayout?.visibility = View.GONE
            // The status bar is made transparent below, so this top padding keeps the page's own
            // title bar out from under it.
            contentLayout?.setPadding(0, DarkModeUtil.getStatusBarHeight(), 0, 0)
        } else {
            // is H5 does not has title bar
            showAppBar()
        }

        // JavaScript and DOM storage are on, while file access, file-URL cross access and
        // geolocation are off.
        webView?.settings?.apply {
            javaScriptEnabled = true
            builtInZoomControls = true
            displayZoomControls = true
            domStorageEnabled = true
            allowFileAccess = false
            setAllowFileAccessFromFileURLs(false)
            setAllowUniversalAccessFromFileURLs(false)
            setGeolocationEnabled(false)
        }

        webView?.webViewClient = webViewClient
        webView?.webChromeClient = CdpWebChromeClient(this)
        // Exposed to page scripts as window.nativeApiBridge and window.userSkillNativeApiBridge.
        webView?.addJavascriptInterface(NativeApiBridge(this, serviceId), "nativeApiBridge")
        webView?.addJavascriptInterface(
            UserSkillApiBridge(this),
            "userSkillNativeApiBridge"
        )

        WebView.setWebContentsDebuggingEnabled(false)


        // Forced darkening applies only in night mode, and the strategy lets a page's own dark
        // theme take precedence over algorithmic darkening.
        if (resources.configuration.uiMode and UI_MODE_NIGHT_MASK == UI_MODE_NIGHT_YES) {
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                WebSettingsCompat.setForceDark(webView?.settings!!, WebSettingsCompat.FORCE_DARK_ON)
            }
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)) {
                WebSettingsCompat.setForceDarkStrategy(
                    webView?.settings!!,
                    WebSettingsCompat.DARK_STRATEGY_PREFER_WEB_THEME_OVER_USER_AGENT_DARKENING
                )
            }
        }
        var enhanceUrl = url
        if (!enhanceUrl.isNullOrEmpty()) {
            if (enhanceUrl.contains("skill")) {
                // If it is user skill questionnaire, it needs to add js url params.
                val questionnaireUrlBuilder = StringBuilder(enhanceUrl)
                // Example: with buildInfo "V13.1" and package "com.example.app", the URL gains
                // "?ov=13.1&dv=…&cvn=…&cosv=V13.1&tags=com_example_app".
                questionnaireUrlBuilder.append("?ov=").append(BuildInfoHelper.buildInfo.value.replace("V", ""))
                    .append("&dv=").append(BuildInfoHelper.productName.value)
                    .append("&cvn=").append(AppInfoUtils.getVersionCode(this))
                    .append("&cosv=").append(BuildInfoHelper.buildInfo.value)
                    .append("&tags=").append(packageName.replace(".", "_"))
                enhanceUrl = questionnaireUrlBuilder.toString()
            } else if (enhanceUrl.contains("wj") && enhanceUrl.contains("heytap")) {
                // If it is wj questionnaire, it needs to add app version name to url.
                val appVer = packageManager?.getPackageInfo(packageName, 0)?.versionName ?: ""
                // Copied into a val because the captured var enhanceUrl cannot be smart-cast to
                // non-null inside the lambda.
                val questionnaireUrl = enhanceUrl
                // runBlocking blocks the main thread until Fb.appendAppVersion returns, and its
                // result replaces the URL. A missing versionName is passed as an empty string.
                enhanceUrl = runBlocking {
                    Fb.appendAppVersion(
                        questionnaireUrl,
                        this@CdpH5Activity,
                        appVer
                    )
                }
            }
        }
        AppLogger.i(TAG, "load url = $enhanceUrl")
        // A null URL leaves the WebView blank.
        enhanceUrl?.let { webView?.loadUrl(it) }

        StatusBarUtils.setTransparentStatusBar(this)

        val rootView = window.decorView.findViewById<View>(android.R.id.content)
        // Left, right and bottom system insets become padding while the existing top padding is
        // kept, because the top is handled by the status-bar padding set earlier. The insets are
        // returned unconsumed.
        rootView.setOnApplyWindowInsetsListener { v: View, insets: WindowInsets ->
            v.setPadding(
                insets.systemWindowInsetLeft,
                v.paddingTop,
                insets.systemWindowInsetRight,
                insets.systemWindowInsetBottom
            )
            insets
        }

        // At this point the WebView has no history, so on API 33+ this creates the callback and
        // leaves it unregistered.
        updateBackCallback()
    }

    /**
     * 显示AppBar
     */
    private fun showAppBar() {
        // Also reached from showNoNetwork, so the error screen always has the native bar and up
        // arrow even for pages with their own title bar.
        AppLogger.d(TAG, "showAppBar")
        appBarLayout?.visibility = View.VISIBLE
        appBarLayout?.setPadding(0, DarkModeUtil.getStatusBarHeight(), 0, 0)
        contentLayout?.setPadding(0, 0, 0, 0)

        toolbar?.title = if (title.isNullOrBlank()) {
            getString(R.string.questionnaire_page_title)
        } else {
            title
        }
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    internal fun animateContentIn(activity: CdpH5Activity) {

        // Both fades are linear and last 100 ms. The loading view always fades out, while the
        // WebView fades in only when no error was shown.
        val loadingAlphaAnmi: ObjectAnimator =
            ObjectAnimator.ofFloat(activity.loadingView, "alpha", 1.0f, 0.0f)
        loadingAlphaAnmi.duration = 100L
        loadingAlphaAnmi.interpolator = LinearInterpolator()
        loadingAlphaAnmi.addListener(LoadingFadeListener(activity.loadingView))
        loadingAlphaAnmi.start()

        if (!activity.isNoNetwork) {
            val alphaAnmi: ObjectAnimator =
                ObjectAnimator.ofFloat(activity.webView, "alpha", 0.0f, 1.0f)
            alphaAnmi.duration = 100L
            alphaAnmi.interpolator = LinearInterpolator()
            alphaAnmi.addListener(WebViewFadeListener(activity.webView))
            alphaAnmi.start()
        }

    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun showNoNetwork() {
        AppLogger.d(TAG, "noNetworkAnim()")
        // Also hides the WebView, so the page is not shown again even if it later finishes
        // loading.
        isNoNetwork = true
        showAppBar()
        webView?.visibility = View.GONE
        errorLayout?.visibility = View.VISIBLE
        // Picks the day or night illustration and starts it when the drawable is animatable.
        if (resources.configuration.uiMode and UI_MODE_NIGHT_MASK == UI_MODE_NIGHT_YES) {
            noNetworkImage?.setImageDrawable(getDrawable(R.drawable.fb_no_network_night))
        } else {
            noNetworkImage?.setImageDrawable(getDrawable(R.drawable.fb_no_network_light))
        }
        (noNetworkImage?.drawable as? Animatable)?.start()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow closes the activity directly, skipping web history.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    @SuppressLint("NewApi")
    fun updateBackCallback() {
        // On API 33+, the callback is registered at priority 0 only while the page can go back, so
        // system back steps through web history. Once it is unregistered, default back handling
        // closes the activity. Older versions rely on onKeyDown and onBackPressed.
        if (FeatureSupport.isAtLeastT) {
            if (backCallback == null) {
                backCallback = BackInvokeApi33.createCallback {
                    handleBack()
                }
            }

            if (webView?.canGoBack() == true) {
                BackInvokeApi33.registerCallback(
                    onBackInvokedDispatcher,
                    0,
                    backCallback
                )
            } else {
                BackInvokeApi33.unregisterCallback(
                    onBackInvokedDispatcher,
                    backCallback
                )
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Consumes every back key press so it is routed through handleBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        AppLogger.d(TAG, "onBackPressed")
        handleBack()
    }

    private fun handleBack() {
        AppLogger.d(TAG, "backEvent")
        // Steps back in web history when possible; otherwise it falls through to the activity's
        // default back handling.
        if (webView?.canGoBack() == true) {
            webView?.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also reached after a render-process crash has already released the WebView; the null
        // check in releaseWebView makes that second call do nothing.
        releaseWebView()
    }

    private fun releaseWebView() {
        webView?.let { view ->
            AppLogger.d(TAG, "releaseWebView")
            // Loading is stopped and JavaScript turned off before the bridge is removed and caches
            // and history are cleared. destroy runs before the view is removed from the layout,
            // and the field is cleared last.
            view.stopLoading()
            view.settings.javaScriptEnabled = false
            view.webChromeClient = null
            view.removeJavascriptInterface("userSkillNativeApiBridge")
            view.clearCache(true)
            view.clearHistory()
            view.removeAllViews()
            view.destroy()
            contentLayout?.removeView(view)
        }
        webView = null
    }

    companion object {
        private const val TAG = "QuestionnaireActivity"
        private const val DEFAULT_VALUE = 0
    }

}
