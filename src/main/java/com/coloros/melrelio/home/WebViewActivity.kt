/*
 * Hosts a WebView page whose address, title and exit animation come from intent extras. onCreate
 * inflates the binding first, then runs initWebView and initToolbar, which both read it, and then
 * loads the "url" extra. The chrome client drives the progress bar, asks the user before sharing
 * location, and passes the current back-history state to the base activity on each progress
 * update. The inner WebClient keeps http and https navigation inside the WebView and hands any
 * other non-null URL to an external ACTION_VIEW intent, re-encoding webUrl for hap links.
 */
package com.coloros.melrelio.home

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.coloros.melrelio.R
import com.coloros.melrelio.common.base.BaseActivity
import com.coloros.familyguard.common.extension.getStringWithAppName
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.OS16BackPressAdapter
import com.coloros.melrelio.databinding.ActivityConvenientLivesBinding
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.toolbar.COUIToolbar
import com.google.android.material.appbar.AppBarLayout
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class WebViewActivity : BaseActivity() {
    private lateinit var binding: ActivityConvenientLivesBinding
    companion object {
        private const val TAG = "WebViewActivity"
    }

    /**
     * Last applied bottom navigation-bar inset in pixels; it starts at 0, so a zero inset on the
     * first dispatch changes no padding.
     */
    private var navBarBottom = 0

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        binding.webview.setBackgroundColor(Color.TRANSPARENT)
        val webSetting = binding.webview.settings
        webSetting.javaScriptEnabled = true
        webSetting.useWideViewPort = true
        webSetting.loadWithOverviewMode = true
        webSetting.setSupportZoom(true)
        // Cached copies are used even when expired; the network is used only when nothing is
        // cached.
        webSetting.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        webSetting.allowFileAccess = true
        webSetting.domStorageEnabled = true
        webSetting.defaultTextEncodingName = "utf-8"
        // Fixed at 100 percent, so the system font-size setting does not scale page text.
        webSetting.setTextZoom(100)
        webSetting.setGeolocationEnabled(true)
        binding.webview.webChromeClient = object : WebChromeClient() {
            override fun onGeolocationPermissionsShowPrompt(
                origin: String?,
                callback: GeolocationPermissions.Callback?
            ) {
                AppLog.i2(TAG, "onGeolocationPermissionsShowPrompt")
                // The user is asked; the answer holds for this request only.
                COUIAlertDialogBuilder(this@WebViewActivity)
                    .setTitle(getString(R.string.permission_location_notice_title, origin))
                    .setPositiveButton(R.string.permission_notice_continue) { _, _ -> callback?.invoke(origin, true, false) }
                    .setNegativeButton(R.string.permission_notice_cancel) { _, _ -> callback?.invoke(origin, false, false) }
                    .show()
                // This runs right after the dialog is shown, before the user answers; the callback
                // is invoked later from the button handlers.
                super.onGeolocationPermissionsShowPrompt(origin, callback)
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                if (newProgress == 100) {
                    // 监听页面加载完成时，延迟隐藏进度条
                    this@WebViewActivity.lifecycleScope.launch {
                        // Launched in lifecycleScope, so the 500 ms delayed hide is cancelled if
                        // the activity is destroyed first; INVISIBLE keeps the bar's layout space.
                        delay(500)
                        binding.progressBar.visibility = View.INVISIBLE
                    }
                } else {
                    // 页面正在加载时显示进度条
                    binding.progressBar.visibility = View.VISIBLE
                    binding.progressBar.progress = newProgress
                }

                // Runs on every progress update, so the canGoBack value passed here follows the
                // latest navigation; the lambda re-checks it when invoked.
                this@WebViewActivity.enableRootViewBackAnim(binding.webview.canGoBack()) {
                    if (binding.webview.canGoBack()) {
                        binding.webview.goBack()
                    }
                    // After stepping back the history is read again; below API 36, per the adapter
                    // flag, the activity finishes once no earlier page remains, so back on the
                    // first loaded page closes it.
                    if (!OS16BackPressAdapter.isAtLeastApi36) {
                        if (!binding.webview.canGoBack()) {
                            this@WebViewActivity.finish()
                        }
                    }
                }
            }
        }
        binding.webview.webViewClient = WebClient()

        ViewCompat.setOnApplyWindowInsetsListener(binding.root, ::applyWindowInsets)
    }

    override val isBackGestureEnabled: Boolean = false

    private fun applyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        // Re-pads only on change, keeping start, top and end padding: a 48 px bar sets bottom
        // padding to 48, a repeated 48 is skipped, and a later 0 clears it.
        if (navBarBottom != systemBars.bottom) {
            navBarBottom = systemBars.bottom
            val root = binding.root
            root.setPaddingRelative(
                root.paddingStart,
                root.paddingTop,
                root.paddingEnd,
                navBarBottom
            )
        }
        // Returned unconsumed, so child views still receive the same insets.
        return insets
    }

    fun initToolbar() {
        // The !! throws at once if the layout has no appBarLayout.
        val appBarLayout = findViewById<AppBarLayout>(R.id.appBarLayout)!!
        addTopViewToAppBar(appBarLayout)
        val toolbar = findViewById<COUIToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        // A "title_content" string wins; otherwise the "title" resource id, defaulting to
        // convenient_life, is resolved through getStringWithAppName.
        val titleResId = intent.getIntExtra("title", R.string.convenient_life)
        val title = intent.getStringExtra("title_content")
            ?: getStringWithAppName(this, titleResId)
        setTitle(title)
        val toolbarConfig = supportActionBar
        if (toolbarConfig != null) {
            toolbarConfig.setDisplayHomeAsUpEnabled(true)
            toolbarConfig.setHomeButtonEnabled(true)
            toolbarConfig.setDisplayShowTitleEnabled(true)
        }
    }

    override fun finish() {
        // The transition is overridden right after super.finish so it replaces the close
        // animation; without the extra the default one plays.
        super.finish()
        val shouldUseAnimation = intent.getBooleanExtra("should_use_exit_animation", false)
        if (shouldUseAnimation) {
            overridePendingTransition(R.anim.close_slide_enter, R.anim.close_slide_exit)
        }
    }

    @SuppressLint("WebViewInject")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityConvenientLivesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initWebView()
        initToolbar()

        // A missing "url" extra falls back to an empty string, which is passed to loadUrl
        // unchanged.
        val url = intent.getStringExtra("url") ?: ""
        binding.webview.loadUrl(url)
    }

    override fun onDestroy() {
        super.onDestroy()

        // The chrome client is cleared first so no progress or geolocation callback reaches this
        // activity during teardown; the window callback is dropped last.
        with(binding) {
            webview.webChromeClient = null
            webview.removeAllViews()
            webview.destroy()
            progressBar.d()
            content.removeAllViews()
        }
        window.callback = null
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key steps through web history first and consumes the event; only with no
            // history does the default handling run.
            if (binding.webview.canGoBack()) {
                binding.webview.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            else -> {}
        }
        // The up button finishes the activity, but the base result is still returned rather than
        // true.
        return super.onOptionsItemSelected(item)
    }

    /*
    * 非http、https链接交给外部应用打开，hap协议时重新编码webUrl参数
    */
    inner class WebClient : WebViewClient() {
        override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
            // didCrash is false when the system killed the renderer to reclaim memory; the WebView
            // is then detached and destroyed, and true tells the framework the app handled it.
            if (!detail.didCrash()) {
                AppLog.e(TAG, "System killed the WebView rendering process to reclaim memory. Recreating...")
                val swWebView = binding.webview

                // 1. Remove WebView from parent
                if (swWebView.parent is android.view.ViewGroup) {
                    (swWebView.parent as android.view.ViewGroup).removeView(swWebView)
                }

                // 2. Destroy the killed WebView instance
                swWebView.destroy()
                return true
            } else {
                AppLog.e(TAG, "The WebView rendering process crashed!")
                // Returning false on a real renderer crash lets the framework terminate the app
                // process.
                return false
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            url?.let {
                // http and https go to the default handling, which lets the WebView load them
                // itself.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return super.shouldOverrideUrlLoading(view, url)
                }
                var uri = Uri.parse(url)
                try {
                    if (url.startsWith("hap")) { //处理hap协议
                        uri = Uri.parse(url)
                        val webUrl = uri.getQueryParameter("webUrl")
                        if (webUrl != null) {
                            val encodedWebUrl = URLEncoder.encode(webUrl, "utf-8")
                            val buidler = uri.buildUpon()
                            buidler.clearQuery()
                            val st = uri.queryParameterNames
                            // Keys are re-added in order of first occurrence, and a key repeated
                            // in the URL keeps only its first value.
                            for (key in st) {
                                if ("webUrl" == key) {
                                    buidler.appendQueryParameter(key, encodedWebUrl)
                                } else {
                                    buidler.appendQueryParameter(key, uri.getQueryParameter(key))
                                }
                            }
                            uri = buidler.build()
                        }
                    }
                } catch (e: UnsupportedEncodingException) {
                } catch (e: UnsupportedOperationException) {
                }
                // If encoding fails, or getQueryParameter throws UnsupportedOperationException on
                // a non-hierarchical URI, the original parsed uri is opened unchanged.
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                } catch (e: ActivityNotFoundException) {
                }
                // With no app to handle the intent the exception is swallowed, and true is still
                // returned so the WebView never loads the scheme itself.
                return true
            }
            // A null url reaches the default handling.
            return super.shouldOverrideUrlLoading(view, url)
        }
    }
}
