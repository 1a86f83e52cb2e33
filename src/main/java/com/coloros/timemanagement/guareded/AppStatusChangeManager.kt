/*
 * Reacts to app-related intents by collecting per-package usage-limit settings from the well-being
 * content provider and uploading them through AppUsageUploader. uploadAppInfo is the main path: an
 * optional server sync, then a provider query chosen by intent action, merging cursor rows into
 * one AppInfo2 per package, enriching target packages, and a blocking upload. The two presenters
 * supplied at construction do the syncing. Separate methods clear the limit and disabled-time
 * tables, reset the upload timestamps, and sync then upload disabled-time settings.
 */
package com.coloros.timemanagement.guareded

import android.annotation.SuppressLint
import android.content.ContentProviderClient
import android.content.Intent
import android.database.Cursor
import android.text.TextUtils
import android.util.ArrayMap
import appguard.ProtectedAppReader
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.log.AppLog
import com.coloros.timemanagement.applimit.presenter.AppLimitPresenter
import com.coloros.timemanagement.disabledtime.presenter.DisableTimePresenter
import com.coloros.timemanagement.dorretra.core.client.ClientApplyDorreTraPresenter
import com.coloros.timemanagement.util.AppUsageDbUtil
import com.coloros.timemanagement.util.PackageUtil
import com.coloros.timemanagement.util.WellBeingProviderUris
import com.coloros.timemanagement.util.nullToFalse
import kotlinx.coroutines.runBlocking
import app.network.RetrofitServices

/**
 * Blocks the calling thread with runBlocking in uploadAppInfo and handleDisableTimeSetting, so
 * those methods return only after their suspend work finishes.
 */
class AppStatusChangeManager(private val appLimitPresenter: AppLimitPresenter, private val disableTimePresenter: DisableTimePresenter) {
    companion object {
        private const val TAG = "AppStatusChangeManager"
    }

    /**
     * Built on first access, so its cloud API exists only once a user-bind intent reaches
     * uploadAppInfo or an outside caller uses it.
     */
    val dorreTraPresenter: ClientApplyDorreTraPresenter by lazy { ClientApplyDorreTraPresenter(RetrofitServices.createCloudApi()) }

    /**
     * 获取 provider 客户端
     */
    private fun createProviderClient(): ContentProviderClient? {
        return GuardedUsageUploadUtils.acquireProviderClient(BaseApplication.appContext, WellBeingProviderUris.baseUri)
    }

    /**
     * 查询 provider，获取应用设定状态游标
     */
    private fun queryAppStatusCursor(intent: Intent): Cursor? {
        // Bind and upload actions read every limit row, while install and remove read only the
        // intent's package. Any other action, or a failed query, returns null and leaves the
        // worker map empty.
        when (intent.action) {
            "coloros.melrelio.action.APP_USER_BIND", "coloros.melrelio.action.UPLOAD_APP_INFO" -> {
                try {
                    return createProviderClient()
                        ?.query(
                            WellBeingProviderUris.appUseLimitSettingsUri,
                            null, null, null, null)
                } catch (e: Exception) {
                    AppLog.e(TAG, "exception $e")
                }
            }
            "coloros.melrelio.action.APP_STATUS_CHANG_INSTALLED", "coloros.melrelio.action.APP_STATUS_CHANG_REMOVE" -> {
                val packageName = intent.extras?.getString("packageName")
                try {
                    return createProviderClient()
                        ?.query(
                            WellBeingProviderUris.appUseLimitSettingsUri,
                            null, "app_package=?", arrayOf(packageName), null)
                } catch (e: Exception) {
                    AppLog.e(TAG, "exception $e")
                }
            }
        }
        return null
    }

    fun clearAppLimitAndDisableTimeSetting() {
        AppLog.i(TAG, "clearAppLimitAndDisableTimeSetting")
        try {
            // Each delete opens its own client, and use closes it afterwards. If the first delete
            // throws, the second is skipped.
            createProviderClient()?.use { it.delete(
                WellBeingProviderUris.appUseLimitSettingsUri, null, null) }
            createProviderClient()?.use { it.delete(
                WellBeingProviderUris.disabledTimeUri, null, null) }
        } catch (e: Exception) {
            AppLog.e(TAG, "clearAppLimitAndDisableTimeSetting: ${e.message}")
        }
    }

    /**
     * 还原最近向服务器上传限额使用数据的时间戳缓存
     */
    fun resetUploadStamps() {
        // Both stamps are written as the string "0" in the settings store.
        AppUsageDbUtil.setSettingsValue(BaseApplication.appContext, "upload_day_stamp", "0")
        AppUsageDbUtil.setSettingsValue(BaseApplication.appContext, "upload_hour_stamp", "0")
    }

    /**
     * 上传所有时长限额设定数据到服务器
     */
    @SuppressLint("Range")
    fun uploadAppInfo(intent: Intent?) {
        intent?.let { ints ->
            AppLog.d(TAG, "uploadAppInfo " + "onStartCommand action : ${ints.action}")
            if ("coloros.melrelio.action.APP_USER_BIND" == ints.action) {
                // The sync runs before the provider query below, so the cursor reflects settings
                // just pulled from the server.
                runBlocking {
                    appLimitPresenter.syncAppLimitSetting(BaseApplication.appContext)
                    dorreTraPresenter.handleSynServerDataToWellBeing(BaseApplication.appContext)
                }
            }
            val workMap = ArrayMap<String, AppInfo2>()
            val protectedApps = ProtectedAppReader().getProtectedApps(BaseApplication.appContext)
            // The first row of a package fills in all fields of its AppInfo2. Later rows for the
            // same package only OR their days_in_week into the mask.
            queryAppStatusCursor(ints)?.use { cursor ->
                while (cursor.moveToNext().nullToFalse()) {
                    val packageName = cursor.getString(cursor.getColumnIndex("app_package"))
                    var workInfo = workMap[packageName]
                    if (null == workInfo) {
                        workInfo = AppInfo2(packageName)
                        workMap[packageName] = workInfo
                        // Status is 2 only for the remove action and 1 for every other action.
                        workInfo.setStatus(when (ints.action) {
                            "coloros.melrelio.action.APP_STATUS_CHANG_REMOVE" -> {
                                2
                            }
                            else -> {
                                1
                            }
                        })
                        workInfo.setDayMask(cursor.getInt(cursor.getColumnIndex("days_in_week")))
                        workInfo.setLimitMode(cursor.getInt(cursor.getColumnIndex("limit_mode")))
                        // 模式大于 1 时记录可用时长（毫秒）
                        if (workInfo.getLimitMode() > 1) {
                            // Hours and minutes are summed in Long milliseconds before narrowing
                            // to Int; for example, 1 hour and 30 minutes gives 3,600,000 +
                            // 1,800,000 = 5,400,000.
                            val activeMinutes = cursor.getInt(cursor.getColumnIndex("active_hours")) * 3600000L + cursor.getInt(cursor.getColumnIndex("active_minutes")) * 60000L
                            workInfo.setActiveTime(activeMinutes.toInt())
                        }
                        // 模式为 1 或 3 时读取 round_number
                        if (workInfo.getLimitMode() == 1 || workInfo.getLimitMode() == 3) {
                            workInfo.setRoundNumber(cursor.getInt(cursor.getColumnIndex("round_number")))
                        }
                        workInfo.setProtected(protectedApps.contains(workInfo.getPackageName()))
                        // The method column is optional, and pcRule is true only when its value
                        // equals 1.
                        val methodIndex = cursor.getColumnIndex("method")
                        if (methodIndex > -1) {
                            workInfo.setPcRule(cursor.getInt(methodIndex) == 1)
                        } else {
                            AppLog.w(TAG, "method is not exist.")
                        }
                        AppLog.d(TAG, "install add $workInfo")
                    }
                    // 合并同一应用多行记录的 days_in_week
                    workInfo.setDayMask(workInfo.getDayMask() or cursor.getInt(cursor.getColumnIndex("days_in_week")))
                }
            }
            // 安装、卸载事件只处理对应包名，否则处理全部桌面应用
            val targetPkgs: Iterable<String>? = when (ints.action) {
                "coloros.melrelio.action.APP_STATUS_CHANG_INSTALLED" -> {
                    // Install and remove act on the package named in the extras; the !! throws if
                    // that extra is missing.
                    listOf(ints.extras?.getString("packageName")!!)
                }
                "coloros.melrelio.action.APP_STATUS_CHANG_REMOVE" -> {
                    listOf(ints.extras?.getString("packageName")!!)
                }
                else -> {
                    // Every other action targets the launcher app list, which can include apps
                    // that have no settings row.
                    PackageUtil.getLauncherAppList(BaseApplication.appContext)
                }
            }
            targetPkgs?.let {
                it.forEach { pkg ->
                    if (TextUtils.equals(pkg, "com.coloros.digitalwellbeing")) {
                        // The well-being app's own package is skipped and gets no entry from this
                        // loop.
                        return@forEach
                    }
                    // A target package without a settings row gets a fresh AppInfo2, so it is
                    // still uploaded with status and label.
                    val workInfo = workMap[pkg] ?: AppInfo2(pkg).also { workMap[pkg] = it }
                    workInfo.setStatus(when (ints.action) {
                        "coloros.melrelio.action.APP_STATUS_CHANG_REMOVE" -> {
                            2
                        }
                        else -> {
                            1
                        }
                    })
                    workInfo.setAppLabel(GuardedUsageUploadUtils.getAppLabel(BaseApplication.appContext, pkg))
                    workInfo.setProtected(protectedApps.contains(pkg))
                    // Integer division halves the mask, dropping its lowest bit; 126 (binary
                    // 1111110) becomes 63. This runs only for target packages, so cursor packages
                    // outside the target list keep their unhalved mask.
                    workInfo.setDayMask(workInfo.getDayMask() / 2)
                }
            }
            runBlocking {
                // Holds every map entry, including cursor packages that were not in the target
                // list.
                val appInfoList = ArrayList<AppInfo2>().apply {
                    workMap.toList().forEach { pair ->
                        this.add(pair.second)
                    }
                }
                AppUsageUploader.uploadAppLimitInfo(appInfoList, ints)
            }
        }?: AppLog.w(TAG, "intent is null")
        AppLog.d(TAG, "uploadAppInfo end")
    }

    fun handleDisableTimeSetting(intent: Intent?) {
        runBlocking {
            disableTimePresenter.syncDisableTimeSetting(BaseApplication.appContext)
            // Runs after the sync completes. use closes the client once the upload returns, and a
            // null client is passed through as is.
            createProviderClient().use { disableTimePresenter.uploadDisabledTimeSetting(BaseApplication.appContext, it) }
        }
    }
}
