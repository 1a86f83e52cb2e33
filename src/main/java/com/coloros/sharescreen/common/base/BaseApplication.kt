/*
 * Application base that, in the main process, creates a fixed list of feature config classes by
 * reflection and forwards app events to them. initConfigs creates each class that implements
 * IApplicationConfig, attaches the application, then registers activity lifecycle callbacks. Those
 * callbacks keep a list of live activities and counts of started and resumed activities. When the
 * started count goes from 0 to 1, configs get onSettingChanged(1) and a launch is tracked; when it
 * drops back to 0, they get onSettingChanged(0). Configuration changes reach configs through
 * dispatchConfigChanged, and the companion exposes the application once onCreate has run.
 */
package com.coloros.sharescreen.common.base

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import com.coloros.sharescreen.common.statistics.StatisticsManager
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.common.utils.RuntimeSwitch
import com.oplus.compat.utils.util.AdapterHelper
import res.Bools

open class BaseApplication : Application() {

    /**
     * Loaded in this order. A name that cannot be loaded or instantiated is logged and skipped,
     * and an instance that is not an IApplicationConfig is dropped without a log.
     */
    private val configClassNames = listOf(
        "com.coloros.sharescreen.connecting.ConnectingApplication",
        "com.coloros.sharescreen.request.RequestApplication",
        "com.coloros.sharescreen.floatwindow.FloatWindowApplication",
        "com.coloros.sharescreen.statemanager.StateManagerApplicationConfig",
        "com.coloros.sharescreen.sharing.SharingApplication"
    )
    private val configs = mutableListOf<IApplicationConfig>()

    /**
     * Activities between onActivityCreated and onActivityDestroyed, in creation order.
     */
    private val activities = ArrayList<Activity>()

    private var resumedActivityCount = 0
    private var startedActivityCount = 0

    private fun onEnterForeground() {
        // Only reaching exactly one started activity counts as entering the foreground. Starting a
        // second activity makes the count 2 and does nothing.
        if (startedActivityCount == 1) {
            if (!configs.isEmpty()) {
                configs.forEach {
                    it.onSettingChanged(1)
                }
            }

            StatisticsManager.trackLaunchApplication()
        }
    }

    private fun onEnterBackground() {
        if (startedActivityCount == 0) {
            notifyConfigsBackground()
        }
    }

    private fun notifyConfigsBackground() {
        if (!configs.isEmpty()) {
            configs.forEach {
                it.onSettingChanged(0)
            }
        }
    }

    private val lifecycleCallbacks = object : ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
            addActivity(activity)
        }

        override fun onActivityStarted(activity: Activity) {
            startedActivityCount++
            onEnterForeground()
        }

        override fun onActivityResumed(activity: Activity) {
            resumedActivityCount++
        }

        override fun onActivityPaused(activity: Activity) {
            resumedActivityCount--
        }

        override fun onActivityStopped(activity: Activity) {
            startedActivityCount--
            if (startedActivityCount < 0) {
                startedActivityCount = 0
            }
            onEnterBackground()
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            removeActivity(activity)
        }
    }

    private fun dispatchConfigChanged(newConfig: Configuration) {
        LogUtils.logMessage(TAG, "onConfigChangedInternal() $newConfig")
        // Re-read on each change because the boolean resource may differ between configurations.
        RuntimeSwitch.setEnabled(appContext.resources.getBoolean(Bools.switchEnabled))
        if (!configs.isEmpty()) {
            configs.forEach {
                it.onConfigurationChanged(newConfig)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dispatchConfigChanged(newConfig)
    }

    override fun onCreate() {
        super.onCreate()
        LogUtils.logMessage(TAG, "onCreate()")
        // Set first, so code run by the later steps can already use appContext and instance.
        appContext = this
        configMonitor = this

        AdapterHelper.init(this)

        // Configs, lifecycle callbacks and statistics are set up only in the process whose name
        // equals the package name. Other processes get only the companion references and
        // AdapterHelper.
        if (getProcessName() == packageName) {
            initConfigs(this)
            StatisticsManager.init(this)
        }
    }

    private fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    private fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    /**
     * The counters change only after initConfigs registers the callbacks. Before that, this
     * returns false and isInBackground returns true.
     */
    fun hasResumedActivity(): Boolean {
        return resumedActivityCount > 0
    }

    fun isInBackground(): Boolean {
        return startedActivityCount <= 0
    }

    /**
     * Returns the first tracked activity, in creation order, whose class name matches exactly;
     * otherwise null.
     */
    fun findActivityByName(activityName: String): Activity? {
        activities.forEach { activity ->
            if (TextUtils.equals(activityName, activity.javaClass.name)) {
                return activity
            }
        }
        return null
    }

    /**
     * Each call creates fresh instances, appends them to configs and registers lifecycleCallbacks
     * again. The given application also replaces appContext.
     */
    fun initConfigs(application: Application) {
        appContext = application
        configMonitor = this
        RuntimeSwitch.setEnabled(appContext.resources.getBoolean(Bools.switchEnabled))
        configClassNames.forEach {
                try {
                    val instance = Class.forName(it).newInstance()
                    if (instance is IApplicationConfig) {
                        configs.add(instance)
                    }
                } catch (e: Exception) {
                    LogUtils.logFatal(TAG, "onCreate() Exception: $e")
                }
            }

        // Attaching starts only after every class has been tried, so all configs exist before any
        // is attached.
        configs.forEach {
            it.onAttachContext(application)
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    /**
     * Routes the given application's configuration changes into this instance's
     * dispatchConfigChanged. Low-memory events are ignored.
     */
    fun registerConfigCallback(application: Application) {
        LogUtils.logMessage(TAG, "registerConfigCallback()")
        application.registerComponentCallbacks(object : ComponentCallbacks {
            override fun onConfigurationChanged(newConfig: Configuration) {
                dispatchConfigChanged(newConfig)
            }

            override fun onLowMemory() {
            }
        })
    }

    companion object {
        private const val TAG = "BaseApplication"

        /**
         * Reading either lateinit property before onCreate or initConfigs sets it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var configMonitor: BaseApplication
            private set
        /**
         * The renamed JVM getter avoids a clash with the getAppContext() function below.
         */
        @get:JvmName("appContext")
        lateinit var appContext: Application
            private set

        @JvmStatic
        fun getAppContext(): Application = appContext

        val instance: BaseApplication
            get() = configMonitor
    }
}
