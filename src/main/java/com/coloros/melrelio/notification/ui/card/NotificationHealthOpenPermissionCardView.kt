/*
 * Shows a notification card that reports whether health data can be read, and offers one button to
 * clear whatever is blocking it. checkCurrentStatus runs HealthAuthUtils.checkHealthDataCapacity
 * in a coroutine and passes the result to updateStatus on the main thread. updateStatus picks one
 * PermissionState object and calls its applyState. Each state fills in the content text, button
 * label and click action, and those actions install or update an app, launch it, or start
 * authorization. A check runs when the view is initialized, when an Int payload changes the
 * requested capacity, and when the window regains focus.
 */
package com.coloros.melrelio.notification.ui.card

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import app.resources.ResourceIds
import app.strings.AppStrings
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.SingleThreadDispatcher
import com.coloros.melrelio.health.HealthAuthUtils
import com.coloros.melrelio.health.HealthStrings
import com.coloros.melrelio.health.models.HealthDataCapacityLackRequestBean
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.coloros.melrelio.notification.databinding.NotificationDetailHealthOpenPermissionContentBinding
import com.heytap.databaseengine.apiv2.common.util.InstallUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NotificationHealthOpenPermissionCardView : NotificationCommonCardView {

    /**
     * Last focus value seen by onWindowFocusChanged, kept so repeated callbacks with the same
     * value don't start new checks.
     */
    var hasWindowFocus: Boolean = false

    /**
     * Capacity value passed to every status check. It stays -1 until an Int payload arrives, so
     * the check started from initView uses -1.
     */
    var healthFitnessSubscribe: Int = -1 //请求的Capacity 功能

    /**
     * Resolves an Activity from the view's context: either the context itself or the base context
     * of a wrapper. It yields null when neither is an Activity, so callers go through safe calls.
     */
    val activity: Activity?
        get() {
            return when {
                context is Activity -> {
                    context as Activity
                }

                // Only one level is unwrapped, so a wrapper around another wrapper yields null
                // here.
                context is android.content.ContextWrapper -> {
                    (context as? android.content.ContextWrapper)?.baseContext as? Activity
                }

                else -> {
                    val fragment = context as? androidx.fragment.app.Fragment
                    fragment?.requireActivity()
                }
            }.apply { AppLog.i2("NotificationHealthOpenPermissionCardView", "getActivity $this $context") }
        }


    companion object {}

    override fun createLayoutParams(): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun createContentView(layoutInflater: LayoutInflater): View {
        // Stored in contentBinding because every state's applyState writes to it, so no state may
        // be applied before this runs.
        contentBinding = NotificationDetailHealthOpenPermissionContentBinding.inflate(layoutInflater)
        return contentBinding.root
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Starts the first status check as soon as the view is set up, before any payload has set
     * healthFitnessSubscribe.
     */
    override fun initView(context: Context) {
        super.initView(context)
        checkCurrentStatus()
    }

    override fun bind(detail: NotificationDetail) {
        super.bind(detail)
        // Fills the permission title format with the detail's userName.
        binding.subtitleView.text = context.resources.getString(ResourceIds.openPermissionTitle, detail.userName)
    }

    lateinit var contentBinding: NotificationDetailHealthOpenPermissionContentBinding

    /**
     * A payload that is not an Int is ignored. An Int replaces the requested capacity and triggers
     * a fresh check with it.
     */
    override fun onPayloadChanged(data: Any?) {
        super.onPayloadChanged(data)
        val subscribe = data as? Int
        AppLog.i2("NotificationHealthOpenPermissionCardView", "updateExtraData $subscribe")
        subscribe?.let {
            healthFitnessSubscribe = it
            checkCurrentStatus()
        }
    }

    override fun hasInstructionStatus(): Boolean {
        return false
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        AppLog.i2("NotificationHealthOpenPermissionCardView", "onWindowFocusChanged $hasWindowFocus")
        // Acts only on a real change and rechecks only on gaining focus. Coming back to the window
        // after using a button refreshes the card, while losing focus does nothing.
        if (hasWindowFocus != this.hasWindowFocus) {
            this.hasWindowFocus = hasWindowFocus
            if (hasWindowFocus) {
                checkCurrentStatus()
            }
        }
    }

    /**
     * Joins the display names of the set low bits with the list separator, in bit order. For
     * example, flags 5 (bits 1 and 4) give name1, separator, name4. Flags 0 give an empty string,
     * and bits above 0x10 are ignored.
     */
    private fun buildCapacityLackText(capacityFlag: Int): String {
        val stringBuilder = StringBuilder()
        if (capacityFlag and 1 != 0) {
            stringBuilder.append(context.resources.getString(HealthStrings.capacityBit1Name))
        }
        if (capacityFlag and 2 != 0) {
            // The separator is added only when an earlier name is already present, so the result
            // never starts with a separator.
            if (stringBuilder.length > 0) {
                stringBuilder.append(context.getString(AppStrings.listSeparator))
            }
            stringBuilder.append(context.resources.getString(HealthStrings.capacityBit2Name))
        }
        if (capacityFlag and 4 != 0) {
            if (stringBuilder.length > 0) {
                stringBuilder.append(context.getString(AppStrings.listSeparator))
            }
            stringBuilder.append(context.resources.getString(HealthStrings.capacityBit4Name))
        }
        if (capacityFlag and 8 != 0) {
            if (stringBuilder.length > 0) {
                stringBuilder.append(context.getString(AppStrings.listSeparator))
            }
            stringBuilder.append(context.resources.getString(HealthStrings.capacityBit8Name))
        }
        if (capacityFlag and 0x10 != 0) {
            if (stringBuilder.length > 0) {
               stringBuilder.append(context.getString(AppStrings.listSeparator))
            }
            stringBuilder.append(context.resources.getString(HealthStrings.capacityBit16Name))
        }
        return stringBuilder.toString()
    }


    /**
     * Launches the named package through its launcher intent. If the package manager returns no
     * intent, for example because the app is not installed, nothing happens.
     */
    private fun openHealthApp() {
        val intent = context.packageManager.getLaunchIntentForPackage("com.heytap.health")
        if (intent != null) {
            intent.action = Intent.ACTION_MAIN
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            context.startActivity(intent)
        }
    }


    /**
     * 健康安装未安装 or 版本号太低，跳转健康市场
     */
    fun installOrUpdateHealth() {
        // Read once so the logged value and the one used are the same; with no Activity, nothing
        // is launched.
        val activity = this.activity
        AppLog.i2("NotificationHealthOpenPermissionCardView", "launchMarkUpdateOrDownloadHealth activity $activity")
        activity?.let {
            InstallUtils.DownloadApp(it)
        }
    }

    /**
     * 拉起健康去登录
     */
    fun openHealthAppToLogin() {
            openHealthApp()
    }

    /**
     * Same launch as openHealthAppToLogin; the two states differ only in which of these methods
     * their button calls.
     */
    fun openHealthAppToRun() {
            openHealthApp()
    }

    /**
     * Handle of the running check, kept so the next call can cancel it.
     */
    var checkStatusJob: Job? = null

    fun checkCurrentStatus() {
        // Cancels the previous check first, so an older check still in flight is superseded by the
        // new one using the current healthFitnessSubscribe.
        checkStatusJob?.cancel()
        checkStatusJob = GlobalScope.launch(SingleThreadDispatcher.dispatcher) {
            val result = HealthAuthUtils.checkHealthDataCapacity(context, "", healthFitnessSubscribe)
            // Only the UI update is switched to the main thread, since updateStatus writes to
            // views.
            withContext(Dispatchers.Main) {
                updateStatus(result)
            }
        }
    }

    fun requestHealthAuth() {
        // Starts authorization only when an Activity can be resolved; otherwise the click does
        // nothing.
        this.activity?.run { HealthAuthUtils.startHealthAuth(this) }
    }

    /**
     * Maps the check result to a state. Five fixed codes each pick one state (for example, 100004
     * selects nonLoginState), and any other code falls through to the second element of the pair.
     */
    fun updateStatus(pair: Pair<Int, HealthDataCapacityLackRequestBean?>) {
        AppLog.i2("NotificationHealthOpenPermissionCardView", "updateStatus ${pair.first}")
        when (pair.first) {
            100007 -> {
                notInstallState.applyState()
            }
            100008 -> {
                versionLowState.applyState()
            }
            100004 -> {
                nonLoginState.applyState()
            }
            100006 -> {
                nonRunPermissionState.applyState()
            }
            100000 -> {
                permissionOkState.applyState()
            }
            else -> {
                // A null second element leaves the card unchanged. Otherwise capacityLackAll picks
                // the all-missing state; if it is false, the lacking flags are stored first so the
                // description built in applyState can name them.
                pair.second?.let {
                    if (it.capacityLackAll) {
                        nonAuthAllState.applyState()
                    } else {
                        nonAuthSomeState.setCapacityFlags(it.fitnessCapacityLack)
                        nonAuthSomeState.applyState()
                    }
                }
            }
        }
    }

    //region //state

    var permissionOkState: PermissionState = PermissionOkState()
    /**
     * One reusable instance per status. nonAuthSomeState keeps its concrete type so updateStatus
     * can call setCapacityFlags on it.
     */
    var notInstallState: PermissionState = NotInstalledState()
    var versionLowState: PermissionState = VersionLowState()
    var nonLoginState: PermissionState = NonLoginState()
    var nonRunPermissionState: PermissionState = NonRunPermissionState()
    var nonAuthSomeState: NonAuthSomeState = NonAuthSomeState()
    var nonAuthAllState: PermissionState = NonAuthAllState()

    /**
     * Inner base class, so states read the card's context and bindings. Subclasses supply the
     * label, description and click action, and applyState writes them into the shared bindings.
     */
    abstract inner class PermissionState {

        open fun applyState() {
            AppLog.i2("NotificationHealthOpenPermissionCardView", "init button:${getButtonText()}")
            // The outer applyState receives 1 when the label is non-empty and 4 when it is empty;
            // the label text is the only thing that decides between them.
            if (getButtonText().isNotEmpty()) {
                this@NotificationHealthOpenPermissionCardView.applyState(1)
            } else {
                this@NotificationHealthOpenPermissionCardView.applyState(4)
            }
            // Content is made visible on every apply because PermissionOkState hides it, and any
            // later state must show it again.
            contentBinding.root.visibility = View.VISIBLE
            contentBinding.contentText.text = getDescription()
            // Re-enabled for the same reason: PermissionOkState disables the button, and it would
            // otherwise stay disabled after a later status change.
            binding.primaryButton.isEnabled = true
            binding.primaryButton.text = getButtonText()
            // Each apply replaces the previous listener with a new one from getClickListener.
            binding.primaryButton.setOnClickListener(getClickListener())
        }

        abstract fun getButtonText(): String

        abstract fun getClickListener(): View.OnClickListener

        abstract fun getDescription(): String

    }


    /**
     * 健康未安装
     */
    inner class NotInstalledState : PermissionState() {

        override fun getButtonText(): String {
            return context.resources.getString(ResourceIds.permissionButtonInstall)
        }

        override fun getDescription(): String {
            return context.resources.getString(ResourceIds.permissionContentInstall)
        }

        override fun getClickListener(): View.OnClickListener {
            return View.OnClickListener { installOrUpdateHealth() }
        }
    }

    /**
     * 版本号太低
     */
    inner class VersionLowState : PermissionState() {

        override fun getButtonText(): String {
            return context.resources.getString(ResourceIds.permissionButtonUpdate)
        }

        override fun getDescription(): String {
            return context.resources.getString(ResourceIds.permissionContentUpdate)
        }

        /**
         * Same action as NotInstalledState, since installOrUpdateHealth serves both a missing app
         * and an outdated one.
         */
        override fun getClickListener(): View.OnClickListener {
            return View.OnClickListener { installOrUpdateHealth() }
        }
    }

    /**
     * 健康未登录
     */
    inner class NonLoginState : PermissionState() {
        override fun getButtonText(): String {
            return context.resources.getString(ResourceIds.permissionButtonLogin)
        }

        override fun getDescription(): String {
            return context.resources.getString(ResourceIds.permissionContentLogin)
        }

        override fun getClickListener(): View.OnClickListener {
            return View.OnClickListener { openHealthAppToLogin() }
        }
    }

    /**
     * 健康缺少运行权限
     */
    inner class NonRunPermissionState : PermissionState() {
        override fun getButtonText(): String {
            return context.resources.getString(ResourceIds.contentButtonOpen)
        }

        override fun getDescription(): String {
            return context.resources.getString(ResourceIds.permissionContentRunPer)
        }

        override fun getClickListener(): View.OnClickListener {
            return View.OnClickListener { openHealthAppToRun() }
        }
    }

    /**
     * 健康未授权部分数据
     */
    inner class NonAuthSomeState : PermissionState() {

        /**
         * Lacking-capacity bits set by updateStatus before applyState. It starts at 0, which gives
         * an empty name list in the description.
         */
        private var capacityFlags = 0

        /**
         * Inserts the joined capacity names into the permissionContentSome format. For example,
         * flags 3 yield the bit 1 and bit 2 names joined by the list separator.
         */
        override fun getDescription(): String {
            val text = buildCapacityLackText(capacityFlags)
            return context.resources.getString(ResourceIds.permissionContentSome, text)
        }

        override fun getButtonText(): String {
            return context.resources.getString(ResourceIds.contentButtonSet)
        }

        override fun getClickListener(): View.OnClickListener {
            return View.OnClickListener { requestHealthAuth() }
        }

        fun setCapacityFlags(flags: Int) {
            capacityFlags = flags
        }
    }

    /**
     * 健康未授权全部数据
     */
    inner class NonAuthAllState : PermissionState() {

        /**
         * Shares its label and authorization action with NonAuthSomeState; only the description
         * differs.
         */
        override fun getButtonText(): String {
            return context.resources.getString(ResourceIds.contentButtonSet)
        }

        override fun getDescription(): String {
            return context.resources.getString(ResourceIds.permissionContentShareAll)
        }

        override fun getClickListener(): View.OnClickListener {
            return View.OnClickListener { requestHealthAuth() }
        }
    }

    /**
     * 健康全部权限已授权
     */
    inner class PermissionOkState : PermissionState() {
        /**
         * Runs the common setup first and then overrides parts of it. It hides the content area
         * and forces the outer applyState(1) whatever the label. It also disables the button, so
         * the empty click listener is never triggered.
         */
        override fun applyState() {
            super.applyState()
            contentBinding.root.visibility = View.GONE
            this@NotificationHealthOpenPermissionCardView.applyState(1)
            binding.primaryButton.text = getButtonText()
            binding.primaryButton.isEnabled = false
        }

        override fun getButtonText(): String {
            return context.resources.getString(ResourceIds.contentButtonOpenAlready)
        }

        override fun getDescription(): String {
            // Empty because the content area is hidden in this state.
            return ""
        }

        override fun getClickListener(): View.OnClickListener {
            return View.OnClickListener {}
        }
    }

}
