/*
 * Sets up the process-wide application: crash handling, networking, SDKs, push, databases and the
 * session token. attachBaseContext runs first and installs the crash handler and a weak static
 * context. onCreate then builds the activity lifecycle processor that later account and foreground
 * checks depend on. getInitLatch runs the consent-gated SDK setup once and shares a one-count
 * latch so that other callers can wait for it to finish. It also schedules a delayed token refresh
 * that saves a new token only when the account SDK reports success.
 */
package com.coloros.familyguard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import androidx.core.util.Consumer
import androidx.multidex.MultiDex
import androidx.work.Configuration
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.common.extension.getDataStore2
import com.coloros.melrelio.common.extension.readBooleanSync
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.member.FollowPermissionManager
import com.coloros.familyguard.common.network.ApiService
import com.coloros.familyguard.common.network.EnvironmentSwitch
import com.coloros.familyguard.common.network.ResponseCallback
import com.coloros.melrelio.common.openid.OpenIdManager
import com.coloros.melrelio.db.TimeManagementDatabase
import com.coloros.familyguard.login.NewLoginActivity
import com.coloros.familyguard.member.manager.MemberDetailInstructionManager
import com.coloros.familyguard.member.manager.MemberManager
import com.coloros.melrelio.member.securityevent.manager.SecurityEventManager
import com.coloros.melrelio.notification.manager.NotificationManager
import com.coloros.melrelio.privacy.DeclarationActivity
import com.coloros.melrelio.push.PushManager
import com.coloros.melrelio.dalnonex.CrashExceptionHandler
import com.coloros.familyguard.utils.DorroToDbUtils
import com.coloros.melrelio.Hilt_MelreLioApplication
import com.coloros.melrelio.ActivityLifecycleProcessor
import com.coloros.melrelio.AccountStatusObserver
import com.coloros.melrelio.MemberCountObserver
import com.coloros.ocalendar.CalendarManager
import com.customer.feedback.sdk.FeedbackHelper
import com.heytap.msp.sdk.AccountSdk
import com.heytap.msp.sdk.SdkAgent
import com.heytap.msp.sdk.account.AccountConfig
import com.heytap.msp.sdk.account.AccountExtension
import com.heytap.msp.sdk.test.MspEnvUtils
import com.oplus.compat.utils.util.AdapterHelper
import com.oplus.questionnaire.CdpSdk
import app.fence.FenceMapUtil
import glide.GlideHelper
import java.lang.ref.WeakReference
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tracelog.LoggerOptions
import app.preferences.PreferenceKeys
import app.preferences.SessionState
import app.dorroto.bridge.DorroToBridge
import stat.StatUtil

class MelreLioApplication :
    Hilt_MelreLioApplication(),
    ResponseCallback,
    Configuration.Provider {
    /**
     * Assigned in onCreate, so getInitLatch, the account extension callbacks and onAppBackground
     * must not run before onCreate.
     */
    private lateinit var lifecycleProcessor: ActivityLifecycleProcessor
    lateinit var calendarManager: CalendarManager
    lateinit var memberDetailInstructionManager: MemberDetailInstructionManager

    companion object {
        private const val TAG = "MelreLioApplication"
        /**
         * Held weakly, so context can return null once the application object is collected or
         * before attachBaseContext has run.
         */
        private var contextRef: WeakReference<Context>? = null
        val context: Context?
            get() = contextRef?.get()

        /**
         * Volatile so the unlocked read in the log line of getInitLatch sees the latest value; the
         * check that matters is repeated inside the lock.
         */
        @Volatile
        private var afterUserAgreeInit: Boolean = false
        /**
         * Has a count of one and is counted down only at the end of the first getInitLatch call,
         * so any await on it blocks until that setup completes.
         */
        private val initLatch = CountDownLatch(1)
    }

    /**
     * All three identifiers come from the same OpenIdManager.getVaid(true) call, so loggers
     * receive one identical value for guid, ouid and duid.
     */
    class DeviceIdProvider : LoggerOptions.OpenIdProvider {
        override fun getGuid() = OpenIdManager.getVaid(true)

        override fun getOuid() = OpenIdManager.getVaid(true)

        override fun getDuid() = OpenIdManager.getVaid(true)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        ApiService.init(this)
        // Multidex support
        MultiDex.install(this)
        // store context
        contextRef = WeakReference(this)
        GlideHelper.init(this)
        // The previous default handler is read before it is replaced and passed into
        // CrashExceptionHandler, so that handler can be chained rather than lost.
        val uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(
            CrashExceptionHandler(
                base,
                16004001,
                uncaughtExceptionHandler,
            ),
        )
    }

    /**
     * Errors from WorkManager initialization or scheduling are only logged with their message and
     * are not rethrown.
     */
    override val workManagerConfiguration: Configuration
        get() =
            Configuration.Builder()
                .setInitializationExceptionHandler(
                    Consumer<Throwable> { throwable ->
                        AppLog.e(TAG, "setInitializationExceptionHandler ${throwable.message}")
                    },
                )
                .setSchedulingExceptionHandler { throwable ->
                    AppLog.e(TAG, "setSchedulingExceptionHandler ${throwable.message}")
                }
                .build()

    override fun getInitLatch(): CountDownLatch {
        AppLog.i(TAG, "initAfterUserAgree :$afterUserAgreeInit")
        // Only the first caller gets past this block and runs the setup. Any later caller gets the
        // same latch back immediately, even while the setup is still running, and must await it to
        // be sure the setup is done.
        synchronized(initLatch) {
            if (afterUserAgreeInit) {
                return initLatch
            }
            afterUserAgreeInit = true
        }
        if (!EnvironmentSwitch.isReleaseEnvironment()) {
            MspEnvUtils.setupEnv(1)
        }
        // The response from SDK initialization is only logged at error level, whatever its
        // content.
        SdkAgent.init(this) { response ->
            AppLog.e(TAG, response.toString())
        }
        AccountSdk.init(
            this,
            AccountConfig.Builder()
                .useHeytapAccount(true)
                .extension(
                    object : AccountExtension() {
                        // Both overrides report the lifecycle processor's foreground state, so the
                        // account SDK treats showing its page as allowed exactly when the app is
                        // in the foreground.
                        override fun isForeground(): Boolean {
                            AppLog.i(TAG, "account sdk isForeground()")
                            return lifecycleProcessor.isForeground()
                        }

                        override fun isShowAcPage(): Boolean {
                            AppLog.i(TAG, "account sdk isShowAcPage()")
                            return lifecycleProcessor.isForeground()
                        }
                    },
                )
                .build(),
        )
        StatUtil.init(this)
        PushManager.init(this)
        PushManager.registerPush(this)
        OpenIdManager.initialize()

        FenceMapUtil.updatePrivacy(BaseApplication.appContext)
        FenceMapUtil.setApiKey2(BaseApplication.appContext)

        // Runs on the main dispatcher. The safe call skips the loop check if the observer was
        // never set, although onCreate always sets it.
        GlobalScope.launch(Dispatchers.Main) {
            lifecycleProcessor.mAccountStatusObserver?.startInstructionLoopCheck()
        }
        reqReSignIn()
        SecurityEventManager.register()
        // Counted down only after every step above has returned, so waiters see push, account and
        // statistics setup already done.
        initLatch.countDown()
        return initLatch
    }

    override fun onConfigurationChanged(newConfig: android.content.res.Configuration) {
        super.onConfigurationChanged(newConfig)
        AppLog.i(TAG, "onConfigurationChanged uimode: ${newConfig.uiMode}")
        calendarManager.onConfigurationChanged(newConfig)
        // Forwards the new configuration to the responsive UI config obtained for the weakly held
        // context.
        com.garberex.responsiveui.config.a_2.f(MelreLioApplication.context).o(newConfig)
    }

    override fun onCreate() {
        super.onCreate()
        AppLog.i(TAG, "onCreate build type:release")
        // The token value is written before any other onCreate setup, so the code below sees it
        // already set.
        SessionState.storedToken = "16.4.1"
        DorroToBridge.init()
        // init lifecycle
        lifecycleProcessor = ActivityLifecycleProcessor(this)
        MemberManager.init(this)
        // The observer takes the processor just built, so this line must stay after the
        // ActivityLifecycleProcessor construction.
        lifecycleProcessor.mAccountStatusObserver = AccountStatusObserver(this, lifecycleProcessor)
        AdapterHelper.init(this)
        FeedbackHelper.setNetworkUserAgree(true)
        // Release and test environments get separate CdpSdk credentials. Only the test path also
        // calls sendStatus.
        if (EnvironmentSwitch.isReleaseEnvironment()) {
            CdpSdk.init(this, "YOUR_CDP_APP_KEY", "YOUR_CDP_APP_SECRET", "YOUR_CDP_APP_CODE")
        } else {
            CdpSdk.init(this, "YOUR_TEST_CDP_APP_KEY", "YOUR_TEST_CDP_APP_SECRET", "YOUR_TEST_CDP_APP_CODE")
            CdpSdk.sendStatus(1)
        }
        AppLog.setTagPrefix("16.4.1")
        // destroy is called on the injected manager at every startup, before notifications and
        // permissions are registered.
        memberDetailInstructionManager.destroy()
        NotificationManager.register()
        FollowPermissionManager.init()
        calendarManager.captureLanguageTags(this)
        DorroToDbUtils.checkDorroToDb(this)

        MemberCountObserver(BaseApplication.appContext)
        TimeManagementDatabase.initDB(this)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        GlideHelper.onLowMemory(this)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        GlideHelper.onTrimMemory(this, level)
    }

    /**
     * back to login activity
     */
    fun backToLogin(showingActivity: Activity) {
        AppLog.i(TAG, "backToLogin")
        // If the user is already on the login or declaration screen, the method returns without
        // relaunching login.
        if (showingActivity is NewLoginActivity || showingActivity is DeclarationActivity) {
            AppLog.d("showingActivity is LoginActivity or DeclarationActivity")
            return
        }
        val intent = Intent(BaseApplication.appContext, NewLoginActivity::class.java)
        // NEW_TASK together with CLEAR_TASK makes login the only activity in a fresh task, so Back
        // cannot return to screens that need a session.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        showingActivity.startActivity(intent)
    }

    override fun setToken(token: String) {
        SingletonRepository.getInstance().saveUserToken(token)
    }

    override fun getToken(): String {
        return SingletonRepository.getInstance().getUserTokenValue()
    }

    override fun onResponse(baseResponse: BaseResponse<*>?) {
        SingletonRepository.getInstance().handleNetworkResponse(baseResponse)
    }

    /**
     * Kept as the same digits passed to CrashExceptionHandler in attachBaseContext.
     */
    override fun getClientVersionCode() = "16004001"

    override fun getLogConfig(): LoggerOptions.OpenIdProvider {
        return DeviceIdProvider()
    }

    /**
     * Tests the DEBUGGABLE bit of the installed application's flags. For example, flags with only
     * that bit set give true, and flags of zero give false.
     */
    override fun isDebugBuild(): Boolean = (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    fun onAppBackground() {
        // Delegates to the lifecycle processor, which owns the set of open activities.
        lifecycleProcessor.finishAllActivities()
    }

    override fun buildHeader(isLoadBalance: Boolean): String {
        // The load-balance flag is passed straight through as getVaid's argument, unlike
        // DeviceIdProvider, which always passes true.
        return OpenIdManager.getVaid(isLoadBalance)
    }

    private fun reqReSignIn() {
        GlobalScope.launch {
            // Waits five seconds before the check runs, so the re-sign-in happens after startup
            // rather than during it.
            delay(5000L)
            val isAccountAuthed =
                getDataStore2(this@MelreLioApplication).readBooleanSync(
                    PreferenceKeys.accountAuthedKey,
                )
            val oldToken = getToken()
            val hasOldToken = oldToken.isNotEmpty()
            AppLog.i(
                TAG,
                "reqReSignIn isAccountAuthed：$isAccountAuthed, oldToken non empty: $hasOldToken",
            )
            // A refresh is requested when either the stored authed flag is set or a non-empty
            // token already exists. With no flag and an empty token, nothing is requested.
            if (isAccountAuthed || hasOldToken) {
                AccountSdk.getToken { bizResponse ->
                    AppLog.i(TAG, "reqReSignIn, code: ${bizResponse.code}")
                    val token = bizResponse.response?.token
                    // The token is saved only if it is non-null, differs from the old one and the
                    // response code is 0. For example, an old token "a" and a new token "b" with
                    // code 0 are saved, while a new token "a", or any other code, leaves the
                    // stored token unchanged.
                    if (token != null && token != oldToken) {
                        if (bizResponse.code == 0) {
                            AppLog.i(TAG, "reqReSignIn, save")
                            // The repository write is moved to the IO dispatcher instead of
                            // running inside the SDK callback.
                            GlobalScope.launch(Dispatchers.IO) {
                                setToken(token)
                            }
                        }
                    }
                }
            }
        }
    }
}
