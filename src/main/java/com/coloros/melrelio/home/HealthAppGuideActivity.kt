/*
 * Shows a remote guide page in a WebView and reveals an open button and a cancel button once the
 * page has fully loaded. onCreate inflates the binding, sets up the WebView and its clients, sets
 * up the toolbar, and then loads a page URL built from the device locale, an intent extra and the
 * current brand. Each progress update moves the progress bar and refreshes the back handler, so
 * back steps through WebView history before the screen closes. The open button starts another app
 * and closes this screen once the user comes back. onDestroy tears the WebView down after the
 * superclass cleanup.
 */
package com.coloros.melrelio.home

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import app.util.RsaEncryptor
import ui.applyStyle
import com.coloros.melrelio.R
import com.coloros.melrelio.common.base.BaseActivity
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.network.EnvironmentSwitch
import com.coloros.familyguard.common.utils.BrandUtils
import com.coloros.melrelio.common.utils.OS16BackPressAdapter
import com.coloros.melrelio.databinding.ActivityHealthAppGuideBinding
import com.garberex.appcompat.toolbar.COUIToolbar
import com.google.android.material.appbar.AppBarLayout
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows the health app authorization guide page in a WebView, with a button
 * that opens the health app and a button that cancels.
 */
class HealthAppGuideActivity : BaseActivity() {

    companion object {
        private const val TAG = "HealthAppGuideActivity"
    }

    /**
     * Assigned in onCreate before any other method reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityHealthAppGuideBinding

    /** Bottom navigation bar height for edge-to-edge root padding. */
    private var bottomInset = 0

    /**
     * Back-gesture state is driven by the WebView history via applyRootViewBackAnim(),
     * so the default is disabled here.
     */
    override val isBackGestureEnabled: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHealthAppGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The WebView clients are attached here, before loadAuthorizationPage starts the first
        // load, so no early progress or render callback is missed.
        initWebView()
        initToolbar()
        loadAuthorizationPage()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        binding.apply {
            webView.setBackgroundColor(Color.TRANSPARENT)
            val settings = webView.settings
            settings.javaScriptEnabled = true
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            settings.setSupportZoom(true)
            settings.allowFileAccess = true
            settings.domStorageEnabled = true
            settings.defaultTextEncodingName = "utf-8"
            settings.textZoom = 100
            settings.setGeolocationEnabled(true)

            webView.webChromeClient = object : WebChromeClient() {
                override fun onGeolocationPermissionsShowPrompt(
                    origin: String?,
                    callback: GeolocationPermissions.Callback?,
                ) {
                    AppLog.i(TAG, "onGeolocationPermissionsShowPrompt")
                    // Grants geolocation to every requesting origin; retain is false, so the grant
                    // is not kept for later requests.
                    callback?.invoke(origin, true, false)
                    super.onGeolocationPermissionsShowPrompt(origin, callback)
                }

                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    // The buttons appear only after a 500 ms pause at 100 percent. The coroutine
                    // runs in lifecycleScope, so it is cancelled if the activity is destroyed.
                    // Repeated reports of 100 only set the same visibilities again.
                    if (newProgress == 100) {
                        lifecycleScope.launch {
                            delay(500L)
                            progressBar.visibility = View.INVISIBLE
                            btnOpen.visibility = View.VISIBLE
                            tvCancel.visibility = View.VISIBLE
                            tvCancel.applyStyle()
                        }
                    } else {
                        progressBar.visibility = View.VISIBLE
                        progressBar.progress = newProgress
                    }
                    // Called on every progress change, so the back animation follows the latest
                    // canGoBack value. The handler steps back through history. When
                    // OS16BackPressAdapter.isAtLeastApi36 is false and canGoBack is still false
                    // after that step, it finishes the activity.
                    enableRootViewBackAnim(
                        webView.canGoBack(),
                    ) {
                        if (webView.canGoBack()) {
                            webView.goBack()
                        }
                        if (!OS16BackPressAdapter.isAtLeastApi36 && !webView.canGoBack()) {
                            finish()
                        }
                    }
                }
            }

            webView.webViewClient = GuideWebViewClient()
            ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets ->
                val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                // Padding is reset only when the bottom inset changes. The insets are returned
                // unconsumed, so child views still receive them.
                if (bottomInset != bottom) {
                    bottomInset = bottom
                    root.setPaddingRelative(root.paddingStart, root.paddingTop, root.paddingEnd, bottomInset)
                }
                insets
            }
        }
    }

    fun initToolbar() {
        val appBarLayout = findViewById<AppBarLayout>(R.id.appBarLayout)
        addTopViewToAppBar(appBarLayout)
        setSupportActionBar(findViewById<COUIToolbar>(R.id.toolbar))
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            setDisplayShowTitleEnabled(true)
        }
        // Opens the health app, then finishes once this activity is resumed again.
        binding.btnOpen.setOnClickListener {
            launchHealthApp()
            // startActivity pauses this activity, so finish waits until the user returns. If no
            // app was launched, the activity stays resumed and finishes after about 500 ms.
            invokeWhenResumed {
                finish()
            }
        }
        binding.tvCancel.setOnClickListener { finish() }
    }

    /**
     * Assembles and loads the authorization H5 page, appending lang, share,
     * and brand query parameters.
     */
    private fun loadAuthorizationPage() {
        val url = StringBuilder()
        url.append(EnvironmentSwitch.getH5BaseUrl())
            .append("/authorization").append("?")
        // share is 2 when the intent has no such extra.
        val share = intent.getIntExtra("share", 2)
        val language = Locale.getDefault().language
        val region = Locale.getDefault().country
        var local = language + "_" + region
        // Only Chinese keeps the device locale. For example, zh with CN gives "zh_CN" and de with
        // DE gives "en_US". zh with no country gives "zh_".
        if (language != "zh") {
            local = Locale.US.language + "_" + Locale.US.country
        }
        // The result is, for example, base + "/authorization?lang=zh_CN&share=2&brand=" + brand.
        // The values are appended without URL encoding.
        url.append("lang").append("=").append(local).append('&')
            .append("share").append("=").append(share).append('&')
            .append("brand").append("=").append(BrandUtils.getCurrentBrand())
        // The URL is logged only in its RsaEncryptor-encrypted form.
        AppLog.d(TAG, "loadUrl -${RsaEncryptor.encryptData(url.toString())}")
        binding.webView.loadUrl(url.toString())
    }

    /**
     * Launches the health app via its launcher intent, if it is installed.
     */
    private fun launchHealthApp() {
        val packageName = "com.heytap.health"
        // getLaunchIntentForPackage returns null when the package has no launcher activity. The
        // chain then stops and nothing is started.
        packageManager.getLaunchIntentForPackage(packageName)?.apply {
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
        }?.also {
            startActivity(it)
        }
    }

    /** Back key navigates the WebView history if available. */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back keys are consumed only while history exists. Otherwise the superclass handles the
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK && binding.webView.canGoBack()) {
            binding.webView.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /** Handles the Toolbar Home/back click by delegating to [finish]. */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        // The superclass result is returned even after finish has been called for the home item.
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The chrome client is detached before the WebView is destroyed, so later progress
        // callbacks no longer touch the progress bar or the buttons. Clearing window.callback
        // drops the window's reference to this activity.
        binding.webView.webChromeClient = null
        binding.webView.removeAllViews()
        binding.webView.destroy()
        binding.progressBar.d()
        binding.content.removeAllViews()
        window.callback = null
    }

    /**
     * Runs [callback] on the main thread once the activity is resumed, after a short delay.
     */
    private fun invokeWhenResumed(callback: () -> Unit) {
        // The 500 ms wait runs on the IO dispatcher. launchWhenResumed then suspends until the
        // lifecycle is RESUMED, and withContext moves the callback to the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            delay(500L)
            lifecycleScope.launchWhenResumed {
                withContext(Dispatchers.Main) {
                    callback()
                }
            }
        }
    }

    /**
     * Removes and destroys the WebView when the system kills its render process.
     */
    inner class GuideWebViewClient : WebViewClient() {

        override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
            // When didCrash is false, the system killed the renderer. The WebView is detached from
            // its parent and destroyed, and nothing here creates a new one. Returning true tells
            // WebView the app handled the loss. Returning false for a real crash leaves the
            // default behavior, which terminates the app process.
            if (!detail.didCrash()) {
                AppLog.e(TAG, "System killed the WebView rendering process to reclaim memory. Recreating...")
                val parent = binding.webView.parent
                if (parent is ViewGroup) {
                    parent.removeView(binding.webView)
                }
                binding.webView.destroy()
                return true
            } else {
                AppLog.e(TAG, "The WebView rendering process crashed!")
                return false
            }
        }
    }
}
