/*
 * Decides whether the device-side limit feature runs, and keeps its locally stored status in step
 * with the server. Support needs API 33 or higher, the OsUtils check, and the
 * support_family_defend metadata flag in three packages. sendCheckSystemLimit and
 * sendSyncScreenTimeShareStatus launch background work on the given dispatcher, optionally after
 * one second, and route it to handleScene or the screen-time sync. Results are stored through
 * SystemLimitSettingUtils and reported through AccountLimitStats. enterCrash counts crashes per
 * version code and writes SystemLimitBean(0) once the count reaches five.
 */
package com.coloros.melrelio.dalnonex

import android.content.Context
import android.os.Build
import app.analytics.limit.AccountLimitStats
import com.coloros.familyguard.account.data.MemberRepository
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.familyguard.common.extension.parseResponse
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.member.bean.ListdFollowContentResponse
import com.coloros.familyguard.common.network.ApiService
import com.coloros.melrelio.common.utils.ApkInfoHelper
import com.coloros.melrelio.common.utils.OsUtils
import com.coloros.melrelio.common.utils.SingleThreadDispatcher
import com.coloros.melrelio.dalnonex.bean.SystemLimitBean
import com.coloros.melrelio.dalnonex.bean.SystemLimitCrashBean
import com.coloros.familyguard.dalnonex.utils.SystemLimitSettingUtils
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import dalnonex.api.SystemLimitApi
import dalnonex.api.SystemLimitRepository

object SystemLimitManager {

    @JvmStatic
    val appContext: Context
        get() = BaseApplication.appContext

    /**
     * Built on first access, so the API service is created only when a scene needs a server
     * request.
     */
    val systemLimitRepository by lazy {
        SystemLimitRepository(ApiService.createService(SystemLimitApi::class.java))
    }

    @JvmStatic
    private suspend fun handleScene(scene: Int) {
        // Scenes 0, 1, 2, 3 and 6 fetch the status from the server. Scenes 4, 5 and 8 clear it
        // locally. Any other value does nothing.
        when (scene) {
            0,
            1,
            2,
            3,
            6 -> {
                requestSyncLimitStatus(scene)
            }

            4,
            5,
            8 -> {
                // 重置本地限制状态和崩溃计数
                AccountLimitStats.logSet(scene, value = 0)
                SystemLimitSettingUtils.setSystemLimitStatus(
                    appContext,
                    SystemLimitBean()
                )
                SystemLimitSettingUtils.setLimitCrashCount(appContext, SystemLimitCrashBean())
            }
        }
    }

    @JvmStatic
    fun enterCrash(context: Context, versionCode: Int) {
        val support = isSupported()
        AppLog.i2("SystemLimitManager", "enterCrash support:$support")
        if (!support) return
        val limitCrashCountBean = SystemLimitSettingUtils.getLimitCrashCount(context)
        if (limitCrashCountBean.versionCode != versionCode) {
            limitCrashCountBean.versionCode = versionCode
            limitCrashCountBean.crashCount = 1
        } else {
            limitCrashCountBean.crashCount++
        }

        if (limitCrashCountBean.crashCount >= 5) {
            SystemLimitSettingUtils.setSystemLimitStatus(
                context,
                SystemLimitBean(0)
            )
            AccountLimitStats.logSet(
                source = 7,
                value = 0
            )
        }
        SystemLimitSettingUtils.setLimitCrashCount(context, limitCrashCountBean)
    }

    @JvmStatic
    private suspend fun requestSyncLimitStatus(scene: Int) {
        // A result is used only when parsing gives a non-null response, its isSuccess() is true
        // and its data is non-null. Otherwise the stored status stays as it was and the failure is
        // logged.
        val parseResponse = parseResponse(systemLimitRepository.getSystemLimit())
        val data = if (parseResponse?.isSuccess() == true)
            parseResponse.data
        else
            null

        if (data == null) {
            AppLog.e(
                "SystemLimitManager",
                "requestSyncLimitStatus failed: $parseResponse"
            )
        } else {
            AppLog.i2("SystemLimitManager", "requestSyncLimitStatus server: $data")
            // The value logged for the scene is whatever setSystemLimitStatus returns after it
            // stores the server data.
            AccountLimitStats.logSet(
                scene,
                SystemLimitSettingUtils.setSystemLimitStatus(appContext, data)
            )
        }
    }

    @JvmStatic
    fun sendCheckSystemLimit(
        scene: Int,
        dispatcher: ExecutorCoroutineDispatcher = SingleThreadDispatcher.getDispatcher(),
        delay: Boolean = false
    ) {
        val support = isSupported()
        AppLog.i2("SystemLimitManager", "sendCheckSystemLimit support:$support scene:$scene")
        // When the feature is unsupported but the OS check passes, source 9 is logged and the
        // status is reset to a default bean with the extra true argument. Below that OS level
        // nothing is written.
        if (!support) {
            if (OsUtils.isAboveOs131()) {
                AccountLimitStats.logSet(
                    source = 9,
                    value = 0
                )
                SystemLimitSettingUtils.setSystemLimitStatus(
                    appContext,
                    SystemLimitBean(),
                    true
                )
            }
            return
        }
        // The launched job is not tied to the caller's lifetime. The optional one-second wait
        // happens before the scene is handled.
        GlobalScope.launch(dispatcher) {
            if (delay) {
                delay(1000)
            }
            runBlocking {
                async {
                    handleScene(scene)
                }.await()
            }
        }
    }

    // 从服务端同步屏幕使用时间共享状态
    @JvmStatic
    fun sendSyncScreenTimeShareStatus(
        dispatcher: ExecutorCoroutineDispatcher = SingleThreadDispatcher.getDispatcher(),
        delay: Boolean = false
    ) {
        AppLog.i2("SystemLimitManager", "sendSyncScreenTimeShareStatus")
        GlobalScope.launch(dispatcher) {
            if (delay) {
                delay(1000)
            }
            runBlocking {
                async {
                    syncScreenTimeShareStatusFromServer()
                }.await()
            }
        }
    }

    @JvmStatic
    fun isSupportedByOtherApps(): Boolean {
        // Each flag falls back to false when the package info, its metadata or the key is absent.
        // So one missing package is enough to disable support.
        val settingAppInfo =
            ApkInfoHelper.getApplicationInfo2(appContext, "com.android.settings")?.metaData?.getBoolean(
                "support_family_defend"
            ) ?: false
        val launcherAppInfo =
            ApkInfoHelper.getApplicationInfo2(appContext, "com.android.launcher")?.metaData?.getBoolean(
                "support_family_defend"
            ) ?: false
        val remoteAppInfo =
            ApkInfoHelper.getApplicationInfo2(appContext, "com.coloros.remoteguardservice")?.metaData?.getBoolean(
                "support_family_defend"
            ) ?: false
        AppLog.i2(
            "SystemLimitManager",
            "supportByOtherApp $settingAppInfo $launcherAppInfo $remoteAppInfo"
        )
        return settingAppInfo && launcherAppInfo && remoteAppInfo
    }

    @JvmStatic
    fun isSupported(): Boolean {
        // The conditions short-circuit, so the package lookups run only on API 33+ devices that
        // pass the OS check.
        return  Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                OsUtils.isAboveOs131() && isSupportedByOtherApps()
    }

    @JvmStatic
    private suspend fun syncScreenTimeShareStatusFromServer() {
        // Any Throwable from the request, the parsing or the store call is caught and only logged.
        try {
            val response = MemberRepository.getInstance().fetchFollowContentAll()
            
            val responseBody = response.body()
            AppLog.i2("SystemLimitManager", "syncScreenTimeShareStatusFromServer, response code: ${responseBody?.code}")
            // Only a non-null body with code 0 leads to a sync. The list passed on can still be
            // null if parsing yields no data.
            if (responseBody != null && responseBody.code == 0) {
                val parsedResponse = parseResponse(response)
                val list = parsedResponse?.data
                AppLog.d("SystemLimitManager", "syncScreenTimeShareStatusFromServer, response data: ${parseResponse(response)?.data}")
                SystemLimitSettingUtils.syncScreenTimeShareStatus(appContext, list)
            }
        } catch (e: Throwable) {
            AppLog.e("SystemLimitManager", "syncScreenTimeShareStatusFromServer failed: ${e.message}")
        }
    }

    @JvmStatic
    fun syncScreenTimeShareStatusWithData(list: List<ListdFollowContentResponse>?) {
        AppLog.i2("SystemLimitManager", "syncScreenTimeShareStatusWithData permissionList size=${list?.size}")
        // Uses the same store path as the server sync, for callers that already hold the list. A
        // null list is passed through as is.
        SystemLimitSettingUtils.syncScreenTimeShareStatus(appContext, list)
    }
}
