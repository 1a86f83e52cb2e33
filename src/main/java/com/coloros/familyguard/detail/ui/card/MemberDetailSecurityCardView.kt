/*
 * Shows a member's security summary as an embedded web page inside a list card, and opens a full
 * security event web screen when the card is tapped. bindMemberInfo keeps the member. It then
 * either builds a WebViewWrapper for the security home URL and registers it in
 * WebViewWrapperRegistry under the member's userId, or reloads a wrapper already registered there.
 * When a page this view started finishes loading, the wrapper's web view replaces the contents of
 * rootLayout. The view also acts as the page's H5ViewController, supplying parameters, toasts and
 * safe-event navigation. On detach it recycles and unregisters its wrapper, and on the next attach
 * it binds the saved member again.
 */
package com.coloros.familyguard.detail.ui.card

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.coloros.familyguard.R
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.familyguard.common.statistics.Analytics
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.openid.OpenIdHelper
import com.coloros.familyguard.common.repository.account.AccountRepository
import com.coloros.melrelio.common.utils.NetworkUtils
import com.coloros.familyguard.common.utils.ToastUtils
import com.coloros.familyguard.databinding.MemberDetailSecurityCardBinding
import com.coloros.familyguard.detail.utils.SecurityTextFormatter
import com.coloros.melrelio.detail.bean.MemberInfo
import com.coloros.familyguard.web.LoadingManager
import com.coloros.familyguard.web.SecureEventWebViewActivity
import com.coloros.familyguard.web.WebViewWrapper
import com.coloros.familyguard.web.WebViewWrapperRegistry
import com.coloros.familyguard.web.js.H5ViewController

class MemberDetailSecurityCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle), H5ViewController {
    /**
     * Last member passed to bindMemberInfo. While it is null, the title click and clickSafeEvent
     * open nothing, and fetchH5Parms reports a null userId.
     */
    private var memberInfo: MemberInfo? =
        null
    private lateinit var mLoadingManager: LoadingManager
    /**
     * Set only when this view creates a wrapper itself. When bindMemberInfo reuses a registered
     * wrapper, this field keeps its earlier value, so detach recycles and unregisters only
     * wrappers held here.
     */
    private var webViewWrapper: WebViewWrapper? = null
    /**
     * Set on detach only when a wrapper was released, and cleared on the next attach after it
     * triggers a rebind.
     */
    private var rebindOnAttach = false
    lateinit var databind: MemberDetailSecurityCardBinding

    init {
        setupView(context)
    }

    private fun setupView(context: Context) {
        // Inflating with attachToParent true makes the layout root a child of this FrameLayout.
        databind = DataBindingUtil.inflate<MemberDetailSecurityCardBinding>(LayoutInflater.from(context), R.layout.member_detail_security_card, this, true)
        // The card is sized as a RecyclerView item: full width, with height wrapping its content.
        layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)

        mLoadingManager = LoadingManager(context, this)

        // Only the title text opens the security screen; taps elsewhere on the card do not.
        databind.titleText.setOnClickListener {
            onSecureEventClick(context, it)
        }
    }

    private fun onSecureEventClick(context: Context, v: View) {
        openSecureEventWeb(context, memberInfo)
    }

    fun bindMemberInfo(memberAllInfo: MemberInfo) {
        memberInfo = memberAllInfo

        // Without securityInfo nothing changes, not even the update time. With an empty home URL
        // no page is loaded, but the update time is still set.
        memberAllInfo.securityInfo?.let { securityInfo ->
            if (!TextUtils.isEmpty(securityInfo.securityHomeUrl)) {
                // Wrappers are cached per user so the loaded page can be reused
                var webviewWrapper = WebViewWrapperRegistry.getWrapper(securityInfo.userId)
                if (webviewWrapper == null) {
                    AppLog.debug(TAG, "update webViewWrapper new")
                    val listener = object : WebViewWrapper.LoadListener {
                        override fun onPageReady() {

                        }

                        override fun onPageDone() {
                            // Reads the captured local variable, which is assigned before loading
                            // starts, so it points to this wrapper by the time the page is done.
                            setCardContent(webviewWrapper?.getWebView())
                        }

                        override fun onPageError() {
                        }
                    }
                    // Passes this view as the controller the page calls back into.
                    webviewWrapper = WebViewWrapper(context, this)
                    webviewWrapper?.let {
                        webViewWrapper = it
                        it.setListener(listener)
                        it.setProgress(3)
                        it.loadUrl3(securityInfo.securityHomeUrl)
                        // Registered after loading starts, so a later bind for the same userId
                        // takes the reuse branch below.
                        WebViewWrapperRegistry.putWrapper(securityInfo.userId, it)
                    }
                } else {
                    // The reuse path sets no listener and leaves the webViewWrapper field
                    // unchanged.
                    webviewWrapper.reload()
                    AppLog.debug(TAG, "update webViewWrapper reuse")
                }
            }
            databind.updateTimeText.text = SecurityTextFormatter.getUpdateTimeText(context)
        }
    }

    /**
     * Null is ignored. Otherwise every child of rootLayout is removed first, so the web view is
     * its only child.
     */
    fun setCardContent(webView: View?) {
        webView?.let {
            databind.rootLayout.removeAllViews()
            databind.rootLayout.addView(it)
        }
    }

    override fun onPageReady() {
    }

    override fun setNightMode(isnightmode: Boolean) {
        if (isnightmode) {
            mLoadingManager.show()
        } else {
            mLoadingManager.hide()
        }
    }

    /**
     * Passes the member's origin userId, the account LiveData's current value (null if none has
     * been set yet) and the open id from OpenIdHelper.
     */
    override fun fetchH5Parms(callback: H5ViewController.FetchCallback?) {
        if (callback != null) {
            callback.onFetched(
                    memberInfo?.originInfo?.userId,
                    AccountRepository.getInstance().getAccountLiveData().value,
                    OpenIdHelper.getOpenId(false))
        }
    }

    override fun showToast(message: String?) {
        if (null != message) {
            ToastUtils.showToast(context, message, Toast.LENGTH_SHORT)
        }
    }

    override fun onProgressChanged(value: Int) {
        setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
            }
        })
    }

    /**
     * The network is checked first. When offline, the network_invalid toast is shown instead of
     * opening the screen.
     */
    override fun clickSafeEvent() {
        AppLog.info("MemberDetailAppUsageCardView", "CardFrameView clickSafeEvent()")
        if (NetworkUtils.isNetworkAvailable(context)) {
            openSecureEventWeb(context, memberInfo)
        } else {
            ToastUtils.showToast(context, context.getString(R.string.network_invalid))
        }
    }

    /**
     * Does nothing for a null member. A missing userId or URL is sent as an empty string.
     */
    private fun openSecureEventWeb(context: Context, memberAllInfo: MemberInfo?) {
        try {
            memberAllInfo?.let {

                // The analytics event is recorded before the activity starts, so it is logged even
                // when the start then fails.
                Analytics.onEvent(BaseApplication.getInstance(), "event_enter_security")

                val intent = Intent(context, SecureEventWebViewActivity::class.java)
                intent.putExtra("extra_secure_event_userid", it.originInfo?.userId ?: "")
                intent.putExtra("extra_secure_event_url", it.securityInfo?.securityAllUrl ?: "")
                // SINGLE_TOP reuses the security activity if it is already on top instead of
                // stacking another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            // Failures such as no matching activity are logged and not rethrown, so a tap never
            // crashes the list.
            AppLog.error(TAG, "openSecureEventWeb exception: $e")
        }
    }

    override fun onDetachedFromWindow() {
        AppLog.info(TAG, "onDetachedFromWindow")
        // Recycle first, then clear the registry entry, so a later bind for this userId creates a
        // new wrapper rather than reusing the recycled one.
        webViewWrapper?.let { it.recycle2() }
        webViewWrapper?.let {
            memberInfo?.securityInfo?.let { securityInfo ->
                WebViewWrapperRegistry.putWrapper(securityInfo.userId, null)
            }
            webViewWrapper = null
            rebindOnAttach = true
        }
        super.onDetachedFromWindow()
    }

    /**
     * super runs first. The flag is cleared before rebinding, so each detach leads to at most one
     * rebind.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (rebindOnAttach) {
            rebindOnAttach = false
            memberInfo?.let { bindMemberInfo(it) }
        }
    }

    fun reload() {
        AppLog.info(TAG, "reload")
    }

    companion object {
        private val TAG = "MemberDetailSecurityCardView"
    }
}
