/*
 * Tracks the app's activities through the platform lifecycle callbacks and acts on foreground and
 * background changes. Counters for created, started and resumed activities decide when the app
 * counts as in the background, which starts or cancels instruction polling, clears caches and
 * reports stay time. An ordered list of live activities supports top-activity lookup, bulk
 * finishing, and closing other pages when the login or schedule list page opens. On resume,
 * account dialogs are tried first, and the privacy update sheet is offered only when none of them
 * was shown.
 */
package com.coloros.melrelio

import android.app.Activity
import android.app.Application
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.coloros.familyguard.MelreLioApplication
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.common.app.ActivityStack
import com.coloros.melrelio.common.loader.CommonImageLoader
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.OsUtils
import com.coloros.melrelio.home.HomeActivity
import com.coloros.melrelio.instruction.InstructionManager
import com.coloros.familyguard.login.NewLoginActivity
import com.coloros.melrelio.member.ShareDataStateCache
import com.coloros.melrelio.privacy.PrivacyUpdateDialog
import com.coloros.melrelio.privacy.data.DeclarationRepo
import com.coloros.ocalendar.detail.DetailActivity
import com.coloros.ocalendar.list.ScheduleListActivity
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.responsiveui.config.ResponsiveUIConfig
import com.garberex.responsiveui.config.UIConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import stat.StatUtil

/**
 * Constructing an instance is enough to start receiving callbacks, because init registers it with
 * the application.
 */
class ActivityLifecycleProcessor(private val mApplication: MelreLioApplication) : Application.ActivityLifecycleCallbacks {

    private val mDeclarationRepo = DeclarationRepo()

    companion object {
        private const val TAG = "ActivityLifecycleProcessor"
        // These two counts live in the companion object, so they are shared across instances,
        // unlike startedActivityCount.
        private var aliveActivityCount = 0
        private var resumedActivityCount = 0
    }

    private var startedActivityCount = 0

    /**
     * Time of the start that began the current foreground period; it is compared against the
     * 3-second threshold in onActivityStarted.
     */
    private var lastStartTime = 0L

    private var needStayTimeReport = false

    /**
     * Holds the privacy sheet currently shown so a newer one can dismiss it; it is reset to null
     * when the user answers.
     */
    var bottomSheetDialog: COUIBottomSheetDialog? = null
    /**
     * Activities in creation order, bottom to top; entries are removed only in
     * onActivityDestroyed.
     */
    private val mActivityStack = ArrayList<Activity>()
    /**
     * Bound to the looper of the thread that constructs this object; it runs the delayed release.
     */
    private val mHandler = Handler()

    /**
     * 账号状态变化观察者
     */
    var mAccountStatusObserver: AccountStatusObserver? = null

    private val mReleaseRunnable = Runnable {
        // Rechecked after the delay so the cache is kept if an activity was created during the 5
        // seconds.
        val isBackground = !hasAliveActivities()
        if (isBackground) {
            AppLog.d(TAG, "onActivityDestroyed----")
            //内存优化
            CommonImageLoader.clearCache()
        }
    }

    init {
        mApplication.registerActivityLifecycleCallbacks(this)
    }

    // 关闭所有页面
    fun finishAllActivities() {
        // Walks from top to bottom; finish() does not remove entries at once, because removal
        // waits for onActivityDestroyed, so the indices stay valid.
        for (index in mActivityStack.size - 1 downTo 0) {
            val activity = mActivityStack[index]
            activity.finish()
        }
    }

    // 返回当前堆栈中的 top Activity
    fun getTopActivity(): Activity? {
        for (index in mActivityStack.size - 1 downTo 0) {
            val activity = mActivityStack[index]
            // Finishing or destroyed activities stay in the list until their destroy callback, so
            // they are skipped here.
            if (!activity.isFinishing && !activity.isDestroyed) {
                return activity
            }
        }
        return null
    }

    /**
     * 监听[UIConfig.Status]实时变化进行横竖屏切换。
     */
    fun observeUiConfig(activity: Activity) {
        // Applies the current status at once, then again on each change, with the observer tied to
        // the activity's lifecycle.
        applyOrientation(activity, ResponsiveUIConfig.getDefault(activity).uiStatus.value)
        if (activity is LifecycleOwner) {
            ResponsiveUIConfig.getDefault(activity).uiStatus.observe(activity as LifecycleOwner) { status ->
                AppLog.d(TAG, "notify changed")
                applyOrientation(activity, status)
            }
        } else {
            AppLog.i(TAG, "${activity.javaClass.canonicalName} is not AppCompatActivity")
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        AppLog.d(TAG, "onActivityCreated----")
        aliveActivityCount++

        mActivityStack.add(activity)
        ActivityStack.onActivityCreated(activity)
        observeUiConfig(activity)

        // 登录页创建时关闭其他页面
        if (activity is NewLoginActivity) {
            // The new login activity is already in the list and is skipped only by the type check;
            // every other tracked page is finished.
            for (index in 0 until mActivityStack.size) {
                val openActivity = mActivityStack[index]
                if (openActivity !is NewLoginActivity) {
                    AppLog.i(TAG, "need finish ${openActivity.localClassName}")
                    openActivity.finish()
                }
            }
            (activity as LifecycleOwner).lifecycleScope.launch(Dispatchers.Main) {
                // Runs in the login activity's lifecycleScope, so the one-second delayed dialog
                // check is dropped if that activity ends first.
                delay(1000)
                mAccountStatusObserver?.showLoginDialogIfNeeded(activity)
            }
        } else if (activity is ScheduleListActivity) {
            // Opening the schedule list closes any detail page still in the stack.
            mActivityStack.forEach {
                (it as? DetailActivity)?.finish()
            }
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        mActivityStack.remove(activity)
        ActivityStack.onActivityDestroy(activity)

        aliveActivityCount--
        if (!hasAliveActivities()) {
            // Cleanup is deferred 5 seconds, and the runnable checks the count again before
            // clearing the image cache.
            mHandler.postDelayed(mReleaseRunnable, 5000)
            AppLog.flush()
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // Resumed and paused callbacks come in pairs, so this count is the number of resumed
        // activities and drives isForeground.
        resumedActivityCount--
        ActivityStack.onActivityPause(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        // This check runs before the increment, so a zero count here means the app is returning
        // from the background.
        if (!isForeground()) {
            AppLog.i(TAG, "onActivityResumed----app from background coming back")
        }
        resumedActivityCount++
        ActivityStack.onActivityResumed(activity)

        // Dialogs are tried in order: dissolved, removed, then cellular; the first one shown ends
        // the method and skips the privacy check.
        if (mAccountStatusObserver?.showDissolvedDialogIfNeeded(activity) == true) {
            return
        }

        if (mAccountStatusObserver?.showRemovedDialogIfNeeded(activity) == true) {
            return
        }

        if (mAccountStatusObserver?.showCellularDialogIfNeeded(activity) == true) {
            return
        }

        AppLog.i(TAG, "onActivityResumed family normal")
        if (activity is NewLoginActivity || activity is HomeActivity) {
            activity as AppCompatActivity
            if (OsUtils.isSupported()) {
                activity.lifecycleScope.launchWhenResumed {
                    mDeclarationRepo.getPrivacyUpdateAgreementFlow().collectLatest {
                        var shouldSkip = false
                        withContext(Dispatchers.IO) {
                            // When the flag is true and isAboveOs131 is false, the agreement is
                            // saved on IO and no sheet is shown.
                            if (it && !OsUtils.isAboveOs131()) {
                                shouldSkip = true
                                mDeclarationRepo.savePrivacyUpdateAgreement()
                            }
                        }
                        if (shouldSkip) return@collectLatest

                        withContext(Dispatchers.Main) {
                            if (it) {
                                if (bottomSheetDialog?.isShowing == true) {
                                    bottomSheetDialog?.dismiss(false)
                                }
                                // Any sheet already showing is dismissed first, so at most one is
                                // kept in bottomSheetDialog.
                                bottomSheetDialog = PrivacyUpdateDialog(activity).showPrivacyUpdateSheet { agree ->
                                    bottomSheetDialog = null
                                    AppLog.d(TAG, "onActivityResumed privacy $agree")
                                    if (agree) {
                                        // Saving runs in GlobalScope, so it is not tied to the
                                        // activity's lifecycle.
                                        GlobalScope.launch {
                                            mDeclarationRepo.savePrivacyUpdateAgreement()
                                        }
                                    }
                                }
                            }
                        }
                        // Cancels the launchWhenResumed coroutine, so only the first emitted value
                        // is handled per resume.
                        cancel()
                    }
                }
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
        // A zero count means no activity was started, so the app is coming to the foreground.
        if (startedActivityCount == 0) { // 所有界面退到后台时才判断加载定时拉取
            val userToken = SingletonRepository.getInstance().userToken.value
            if (!userToken.isNullOrEmpty()
                    && !InstructionManager.isLoopPullActive()) { // 避免已经在拉取的情况下，重复开启
                InstructionManager.loopPullInstructions()
            }
            // 发送页面停留时间
            val currentTimeMillis = System.currentTimeMillis()
            // The start time is reset only if more than 3 seconds have passed. For example, a
            // start at 0 s, a stop at 2 s (not reported) and a restart at 2.5 s keep the start
            // time at 0 and leave the report flag false.
            if (currentTimeMillis - lastStartTime > 3 * 1000) {
                lastStartTime = currentTimeMillis
                needStayTimeReport = true
            }
        }
        startedActivityCount++

        ActivityStack.onActivityStarted(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        // Never drops below zero, even if a stop arrives without a matching start.
        if (startedActivityCount > 0) {
            startedActivityCount--
        }
        ActivityStack.onActivityStopped(activity)

        if (startedActivityCount == 0) { // 所有界面都退到后台时认为应用在后台
            AppLog.d(TAG, "onActivityStopped----")
            ShareDataStateCache.clearAll()
            if (needStayTimeReport) {
                needStayTimeReport = false
                // Integer division truncates, so 3999 ms gives 3 and is not reported, while 4000
                // ms gives 4 and is reported.
                val duration = ((System.currentTimeMillis() - lastStartTime) / 1000).toInt()
                if (duration > 3) {
                    StatUtil.reportFlag(activity, "id_family_guard_app_stay_time", duration)
                }
            }
            if (InstructionManager.isLoopPullActive()) {
                InstructionManager.cancelLoopPull()
            }
        }
        // 关闭对话框
        mAccountStatusObserver?.dismissDissolvedDialog(activity.localClassName)
        mAccountStatusObserver?.dismissRemovedDialog(activity.localClassName)
        mAccountStatusObserver?.dismissCellularDialog(activity)
    }

    private fun applyOrientation(activity: Activity, status: UIConfig.Status?) {
        // Only UNFOLD allows sensor rotation; any other status, null included, locks the activity
        // to portrait.
        val orientation = if (status == UIConfig.Status.UNFOLD) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        AppLog.d(TAG, "new UIConfig.Status status = ${status?.name}")
        activity.requestedOrientation = orientation
    }

    fun isForeground(): Boolean {
        return resumedActivityCount > 0
    }

    /**
     * Based on started rather than resumed activities, so it stays true while a started activity
     * is paused.
     */
    fun hasStartedActivity(): Boolean {
        return startedActivityCount > 0
    }

    fun hasAliveActivities(): Boolean {
        return aliveActivityCount > 0
    }
}
