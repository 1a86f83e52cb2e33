/*
 * Shows the security card, whose body is a web page hosted by a shared WebViewWrapper, and opens
 * the full security-event page on tap. setWebViewWrapper must come before update, because update
 * only stores the info when no wrapper is set. update makes this card the wrapper's callback and
 * page listener, then loads the home URL or reloads it. A load success schedules a move, one
 * second later on the main thread, that puts the web view into the container and hides
 * contentLayout. release detaches the card and cancels that pending move, and as WebJsHost the
 * card hands the page the user ID, token and VAID and shows its toasts.
 */
package com.coloros.melrelio.member.ui.card

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.view.children
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.openid.OpenIdManager
import com.coloros.melrelio.common.utils.NetworkUtils
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.coloros.melrelio.member.MemberResourceIds
import com.coloros.melrelio.member.bean.MemberSecurityInfo
import com.coloros.melrelio.member.databinding.MemberDetailSecurityCardViewContentBinding
import com.coloros.melrelio.member.web.SecureEventWebViewActivity
import com.coloros.melrelio.member.web.js.WebJsHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import evvavan.StringIds
import app.webview.LoadingDialogController
import app.webview.WebViewWrapper
import stat.StatUtil

/**
 * 安全卡片 - 网络加载
 */
class MemberDetailSecurityCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MemberDetailCommonCardView(context, attrs, defStyleAttr), WebJsHost {

    /**
     * Last non-null info given to update; while it is null, both entry taps do nothing and
     * fetchH5Parms passes a null user ID.
     */
    private var securityInfo: MemberSecurityInfo? = null
    private var webViewWrapper: WebViewWrapper? = null
    private lateinit var mLoadingManager: LoadingDialogController

    /**
     * Assigned in createContentView, so every method that touches the container or contentLayout
     * must run after inflation.
     */
    private lateinit var databind: MemberDetailSecurityCardViewContentBinding

    /**
     * At most one pending web-view move; each load success cancels the previous one first.
     */
    private var loadJob: Job? = null

    /**
     * Compares by identity against direct children of the container only; a null view gives false.
     */
    private fun isWebViewAdded(webView: View?): Boolean {
        return (webView != null && databind.container.children.any { it == webView }).also {
            AppLog.i(TAG, "checkWebViewAdded $it")
        }
    }

    /**
     * A missing user ID or URL is sent as an empty string, and any exception while starting the
     * activity is logged, not rethrown.
     */
    private fun openSecureEventWeb(context: Context, member: MemberSecurityInfo?) {
        member?.let {
            try {
                StatUtil.reportSingleKey(BaseApplication.appContext, "event_enter_security")
                val intent = Intent(context, SecureEventWebViewActivity::class.java).apply {
                    putExtra("extra_secure_event_userid", member.originInfo?.userId ?: "")
                    putExtra("extra_secure_event_url", member.securityAllUrl ?: "")
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }
                context.startActivity(intent)
            } catch (e: Exception) {
                AppLog.e(TAG, "openSecureEventWeb exception: $e")
            }
        }
    }

    private fun setContentVisible(show: Boolean) {
        if (show) {
            databind.contentLayout.visibility = VISIBLE
        } else {
            databind.contentLayout.visibility = GONE
        }
    }

    /**
     * A view can have only one parent, so it is detached from any previous parent before addView.
     * contentLayout is hidden even when the view is null or already present.
     */
    fun addWebViewToContent(webView: View?) {
        AppLog.i(TAG, "addWebViewToContent $webView")

        webView?.let {
            if (!isWebViewAdded(it)) {
                (it.parent as? ViewGroup)?.removeView(it)
                databind.container.addView(it)
            }
        }

        setContentVisible(false)
    }

    /**
     * Clearing the callback also makes the next update treat the wrapper as fresh and load the URL
     * again, not reload it.
     */
    fun release() {
        webViewWrapper?.run {
            setCallback(null)
            clearPageListener()
        }
        loadJob?.cancel()
    }

    /**
     * A null info keeps the previous one. An empty home URL stores the info but loads nothing.
     */
    fun update(info: MemberSecurityInfo?) {
        if (info == null) {
            AppLog.i(TAG, "update null return")
            return
        }
        securityInfo = info

        AppLog.d(TAG, "update url empty:${TextUtils.isEmpty(info.securityHomeUrl)}")

        if (TextUtils.isEmpty(info.securityHomeUrl)) {
            return
        }

        // needInit is read before setCallback(this). For example, update then update gives load
        // then reload, while update, release, update gives load then load.
        webViewWrapper?.let {
            val needInit = it.callback == null
            it.setCallback(this)
            it.setPageListener(object : WebViewWrapper.PageListener {
                override fun onStart() {
                }

                override fun onLoadError() {
                }

                // Repeated successes within one second leave only the last move. GlobalScope does
                // not follow the view's lifetime, so only release or a later success cancels it.
                override fun onLoadSuccess() {
                    loadJob?.cancel()
                    loadJob = GlobalScope.launch(Dispatchers.Main) {
                        delay(1000)
                        addWebViewToContent(it.webView)
                    }
                }

            })

            if (needInit) {
                AppLog.d(TAG, "update webViewWrapper set uiCommandInterface")
                // contentLayout is shown only while the web view is not yet in the container.
                if (!isWebViewAdded(it.webView)) {
                    setContentVisible(true)
                }

                it.setMode(3)
                val url = WebViewWrapper.appendArrowFlag(info.securityHomeUrl)
                it.loadUrl(url)
            } else {
                it.reload()
                AppLog.d(TAG, "update webViewWrapper reuse")
            }
        }
    }

    /**
     * Replacing the wrapper does not clear the callback or listener on the previous one.
     */
    fun setWebViewWrapper(webViewWrapper: WebViewWrapper) {
        AppLog.i(TAG, "updateWebViewWrapper")
        this.webViewWrapper = webViewWrapper
    }

    // security default click
    override fun onSafeEventClick() {
        AppLog.i(TAG, "clickSafeEvent")

        // Without a connection only a network_invalid toast appears.
        if (NetworkUtils.isNetworkConnected(context)) {
            openSecureEventWeb(context, securityInfo)
        } else {
            context.getString(StringIds.network_invalid).let {
                CancelPrevToast.showToastText(context, it)
            }
        }
    }

    override fun onDataCircleClick() {
    }

    /**
     * The token is read from the repository at call time, and a null callback does nothing.
     */
    override fun fetchH5Parms(callback: WebJsHost.H5ParamsCallback?) {
        callback?.onFetched(
            securityInfo?.originInfo?.userId,
            SingletonRepository.getInstance().userToken.value,
            OpenIdManager.getVaid(false)
        )
    }

    override fun reportStatistics(type: Int) {
    }

    /**
     * A null message is ignored.
     */
    override fun showToast(toast: String?) {
        toast?.let {
            CancelPrevToast.showToastText(context, it, Toast.LENGTH_SHORT)
        }
    }

    override fun createContentView(layoutInflater: LayoutInflater): View {
        return MemberDetailSecurityCardViewContentBinding.inflate(layoutInflater)
            .also { databind = it }.root
    }

    override fun getCategory(): String =
        resources.getString(MemberResourceIds.card_frame_secure_event)

    override fun getViewType(): Int =
        3

    /**
     * mLoadingManager is created here, so setLoadingVisible before initExtra throws
     * UninitializedPropertyAccessException.
     */
    override fun initExtra(context: Context) {
        super.initExtra(context)
        mLoadingManager = LoadingDialogController(context, this)
        parentBinding.run {
            mainFrameContentLayout.run {
                (layoutParams as LinearLayout.LayoutParams).run {
                    topMargin = 0
                    layoutParams = this
                }
            }
            headerDivider.visibility = View.GONE

            // This entry opens the page without the network check that onSafeEventClick makes.
            securityEntry.setOnClickListener {
                openSecureEventWeb(context, securityInfo)
            }
        }
    }

    override fun setLoadingVisible(show: Boolean) {
        AppLog.d(TAG, "showLoadingView $show")
        if (show) {
            mLoadingManager.show()
        } else {
            mLoadingManager.hide()
        }
    }

    companion object {
        private const val TAG = "MemberDetailSecurityCardView"
    }

}
