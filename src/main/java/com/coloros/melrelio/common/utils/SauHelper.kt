/*
 * Keeps one process-wide SAU update helper that registers a single observer with the update agent,
 * remembers whether the latest check reported an update, and passes the version name and status
 * codes to one optional listener. init must run before startDownload, because the agent field is
 * only assigned there. Repeat calls to init do nothing. The observer's callbacks write
 * updateAvailable and apkVersionName, and they read the listener slot, which
 * registerSauStatusListener and clearStatusListener replace or empty.
 */
package com.coloros.melrelio.common.utils

import android.app.Activity
import android.content.Context
import com.coloros.melrelio.common.log.AppLog
import sau.AppUpdateListener
import sau.SauAppUpdateAgent
import sau.SauUpdateDialog
import theme.DialogThemeRes

class SauHelper private constructor() {
    /**
     * This is lateinit and is assigned only in init, so calling startDownload before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sauAppUpdateAgent: SauAppUpdateAgent
    private lateinit var appUpdateObserver: AppUpdateObserver

    /**
     * Holds the application context rather than the passed one, so the singleton keeps no Activity
     * alive.
     */
    private lateinit var mContext: Context

    /**
     * There is a single slot, so registering a new listener replaces the previous one.
     */
    private var statusListener: SauStatusListener? = null
    private var apkVersionName = ""
    /**
     * Guards init so that a second call does not register another observer with the agent.
     */
    private var initialized: Boolean = false

    /**
     * This is false until the first check result arrives, and after that it reflects only the
     * latest result.
     */
    var updateAvailable: Boolean = false
        private set

    interface SauStatusListener {
        fun onVersionNameReady(versionName: String)
        fun onStatusChanged(status: Int)
    }

    fun init(context: Context) {
        AppLog.d(TAG, "init")
        if (!initialized) {
            mContext = context.applicationContext
            appUpdateObserver = AppUpdateObserver()
            sauAppUpdateAgent = SauAppUpdateAgent.getInstance(mContext)
            sauAppUpdateAgent.registerAppUpdateObserver(appUpdateObserver)
            initialized = true
        }
    }

    fun startUpdate(activity: Activity) {
        AppLog.d(TAG, "startUpdate")
        // This does not touch the agent, so it works even before init has run.
        SauUpdateDialog.Builder(activity, DialogThemeRes.dialogTheme).setUpdateMethod(1).useDefaultStyle().show()
    }

    fun startDownload(packageName: String) {
        sauAppUpdateAgent.downloadUpdate(packageName)
    }

    private inner class AppUpdateObserver : AppUpdateListener() {
        override fun onAppCheckUpdateResult(packageName: String?, result: Int) {
            AppLog.d(TAG,
                    "onAppCheckUpdateResult\n packageName:$packageName," +
                            "result:$result" +
                            "\nversionCode = ${sauAppUpdateAgent.getVersionCode(packageName)}," +
                            "\nversionName = ${sauAppUpdateAgent.getApkVersionName(packageName)}," +
                            "\ndescription = ${sauAppUpdateAgent.getDescription(packageName)}," +
                            "\ntotalSize = ${sauAppUpdateAgent.getTotalSize(packageName)}" +
                            "\nresult = $result")
            // A result of 1 sets the flag, and any other value clears it.
            updateAvailable = result == 1
            if (updateAvailable) {
                // Only refreshed when an update is available, so otherwise the previous name
                // remains.
                apkVersionName = sauAppUpdateAgent.getApkVersionName(packageName)
                statusListener?.onVersionNameReady(apkVersionName)
            }
        }

        override fun onAppInstallResult(packageName: String?, result: Int) {
            super.onAppInstallResult(packageName, result)
            AppLog.d(TAG, "onAppInstallResult\npackageName:$packageName,result:$result")
            // Install results go through the same onStatusChanged as download status, so the
            // listener cannot tell which source a code came from.
            statusListener?.onStatusChanged(result)
        }

        override fun onAppUpdateDownloadSize(packageName: String?, cur: Long, total: Long, real: Long, status: Int) {
            super.onAppUpdateDownloadSize(packageName, cur, total, real, status)
            AppLog.d(TAG, "onAppUpdateDownloadSize\n packageName = $packageName" +
                    ",currentSize = $cur" +
                    ",totalSize = $total" +
                    ",speed = $real" +
                    ",status = $status")
            // Fires on every size update, so the listener may receive the same status many times
            // during one download.
            statusListener?.onStatusChanged(status)
        }
    }

    /**
     *
     * @param listener sau status listener to retrieve actual version
     */
    fun registerSauStatusListener(listener: SauStatusListener) {
        statusListener = listener
    }

    fun clearStatusListener() {
        statusListener = null
    }

    companion object {
        private const val TAG = "SauHelper"
        /**
         * SYNCHRONIZED mode ensures that concurrent first calls create only one instance.
         */
        private val lazyInstance: Lazy<SauHelper> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SauHelper() }
        fun getInstance(): SauHelper = lazyInstance.value
    }

}
