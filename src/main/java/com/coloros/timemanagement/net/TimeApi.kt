/*
 * Creates the Retrofit AppUsageApi service and, when its invocation handler can be read,
 * re-proxies it through ProxyHandler so suspend calls pass through the resolver wrapping. Each
 * public suspend method builds a request bean, awaits the response body and turns it into reporter
 * callbacks or a Pair/Long result. Server code 0 means success. A null body maps to code -1, and
 * reporter paths then use the request_exception string. One instance is shared process-wide
 * through obtain().
 */
package com.coloros.timemanagement.net

import android.content.Context
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.member.AbnormalSceneManager
import com.coloros.familyguard.common.network.ApiService
import com.coloros.timemanagement.guareded.AppInfo2
import com.coloros.timemanagement.guareded.DailyAppUsageInfo
import com.coloros.timemanagement.guareded.NotifyPermissionResponse
import com.coloros.timemanagement.guareded.TodayAppUsageInfo
import com.coloros.timemanagement.guareded.UploadAppHourUseInfo
import family.restriction.RestrictionPeriodSetting
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import kotlinx.coroutines.delay
import res.AppStrings

class TimeApi(private val context: Context) {
    private val api: AppUsageApi

    private val appId = "appId"

    init {
        // Proxy.getInvocationHandler throws if the Retrofit service is not a
        // java.lang.reflect.Proxy. The failure is only logged, handler stays null, and the
        // unwrapped service is used.
        var service = ApiService.instance.retrofit.create(AppUsageApi::class.java)
        var handler: InvocationHandler? = null
        runCatching {
            handler = Proxy.getInvocationHandler(service)
        }.onFailure {
            AppLog.e("proxyRetrofit", "throw ${it.message}")
        }
        // Wrap the Retrofit handler so suspend calls get a resolving continuation
        if (handler != null) {
            // The new proxy implements only AppUsageApi, so every API call goes through
            // ProxyHandler and then into Retrofit's own handler.
            service = Proxy.newProxyInstance(
                AppUsageApi::class.java.classLoader,
                arrayOf(AppUsageApi::class.java),
                ProxyHandler(handler)
            ) as AppUsageApi
        }
        api = service
    }

    /**
     * timestamp is sent in the bean's familyIdBean field. Code 0 calls report(0), another code
     * calls reportError with the message or "", and a null body calls reportError(-1, ...).
     */
    suspend fun appUsageUploadInitiative(
        appInfoList: List<AppInfo2>,
        timestamp: Long,
        reporter: StatusReporter<Any>,
    ) {
        val x =
            api.uploadAppInfo(UploadAppLimitBean(list = appInfoList, familyIdBean = timestamp))
                .body()
        if (x != null) {
            if (x.code == 0) {
                reporter.report(x.code)
            } else {
                reporter.reportError(x.code, x.message.orEmpty())
            }
        } else {
            reporter.reportError(-1, context.getString(AppStrings.request_exception))
        }
    }

    suspend fun appUsageGetPreSignUrl(
        appIds: List<String>,
        timestamp: Long
    ): BaseResponse<Map<String, String>>? {
        // No code check is done here; the caller gets the raw body, or null.
        return api.getPreSignUrl(GetPreSignUrlBean(appIds, timestamp)).body()
    }

    /**
     * Returns (success, code) alongside the reporter call. For example, server code 5 gives
     * reportError(5, message, data) and Pair(false, 5), and a null body gives Pair(false, -1).
     */
    suspend fun sevenAppUsageUpload(
        startTime: Long,
        appHourUseInfo: List<UploadAppHourUseInfo>,
        reporter: ValueReporter<Any>
    ): Pair<Boolean, Int> {
        val x = api.uploadUsage(
            UploadAppSettingBean(
                familyId = startTime,
                appInfoVOList = appHourUseInfo
            )
        ).body()
        return if (x != null) {
            if (x.code == 0) {
                reporter.report(x.code)
                Pair(true, 0)
            } else {
                reporter.reportError(x.code, x.message, x.data)
                Pair(false, x.code)
            }
        } else {
            reporter.reportError(-1, context.getString(AppStrings.request_exception), null)
            Pair(false, -1)
        }
    }

    suspend fun uploadUsageCapacityLack(
        status: Boolean,
        familyId: String,
    ): Pair<Boolean, Int> {
        // familyId is sent as instructionId. The result is true only for code 0, and a null body
        // yields Pair(false, -1).
        val response = api.uploadCapacityLack(
            UploadUsageCapacityBean(
                appUsagePermissionLack = status,
                instructionId = familyId
            )
        ).body()

        var result = false

        if (response != null) {
            result = response.code == 0

            AppLog.d(TAG, "uploadUsageCapacityLack return. result = $result")
        }
        return Pair(result, response?.code ?: -1)
    }

    suspend fun todayUsageQuery(
        deviceId: Long,
        memberId: String,
        reporter: ValueReporter<TodayAppUsageInfo>,
        isForce: Boolean = false
    ) {
        // Polls until the server stops asking to wait. If code is 0 but data is null, the method
        // returns without any reporter call.
        val x = api.todayUsage(FamilyIdBean(deviceId, memberId)).body()
        if (x != null) {
            if (x.code == 0) {
                val data = x.data ?: return
                if (data.needWaiting) {
                    AppLog.i(
                        TAG, "needWaiting = ${data.needWaiting} " +
                                "delayMills = ${data.delayMillis} " +
                                "lackOfCapacity = ${data.lackOfCapacity} "
                    )
                    val res = AbnormalSceneManager.queryAbnormalSceneAppStatus(
                        deviceId, memberId
                    )
                    val status = res?.data
                    // Only the first, caller-forced call can stop early here, when the
                    // abnormal-scene status is non-null and not normal. The data is then marked
                    // not waiting and not successful, the status is attached, and the data is
                    // reported once.
                    if (isForce && (status != null && !status.isNormalStatus())) {
                        data.needWaiting = false
                        data.isInstructionSuccess = false
                        data.abnormalAppStatus = status
                        reporter.report(data)
                    } else {
                        // Reports interim data, suspends for delayMillis, then polls again. The
                        // recursive call omits isForce, so it defaults to false and later rounds
                        // never take the early-stop branch.
                        reporter.report(data)
                        delay(data.delayMillis)
                        todayUsageQuery(deviceId, memberId, reporter)
                    }
                } else {
                    if (!data.isInstructionSuccess) {
                        val res = AbnormalSceneManager.queryAbnormalSceneAppStatus(
                            deviceId, memberId
                        )
                        // x.data is the same object as data, so the status (possibly null) is
                        // attached to what gets reported.
                        x.data?.abnormalAppStatus = res?.data
                        reporter.report(data)
                    } else {
                        reporter.report(data)
                    }
                }
            } else {
                // On an error code the abnormal-scene status is still fetched and attached to any
                // returned data before reportError.
                val res = AbnormalSceneManager.queryAbnormalSceneAppStatus(deviceId, memberId)
                x.data?.abnormalAppStatus = res?.data
                reporter.reportError(x.code, x.message, x.data)
            }
        } else {
            reporter.reportError(-1, context.getString(AppStrings.request_exception), null)
        }
    }

    suspend fun sevenUsageQuery(deviceId: Long,
                                memberId: String,
                                reporter: StatusReporter<ArrayList<DailyAppUsageInfo>>) {
        val x = api.sevenDayUsage(FamilyIdBean(deviceId, memberId)).body()
        if (x != null) {
            // A code-0 response with null data is still treated as a failure and reported as -1.
            if (x.code == 0) {
                val data = x.data
                if (data != null) {
                    reporter.report(data)
                } else {
                    reporter.reportError(-1, context.getString(AppStrings.request_exception))
                }
            } else {
                reporter.reportError(x.code, x.message.orEmpty())
            }
        } else {
            reporter.reportError(-1, context.getString(AppStrings.request_exception))
        }
    }

    suspend fun notifyChangePermission(
        familyId: String,
    ): BaseResponse<NotifyPermissionResponse>? {
        val response = api.notifyChangePermission(ClientUserBean(familyId)).body()
        response?.let {
            AppLog.d(TAG, "uploadUsageCapacityLack return. result = ${response.code == 0} code = ${response.code}")
        }
        return response
    }

    suspend fun uploadDisableTimeSetting(settings: RestrictionPeriodSetting) {
        // The response body is not read; only the HTTP status code is logged, and failures are not
        // reported to the caller.
        val res = api.uploadRestrictionPeriod(settings)
        AppLog.d(TAG, "uploadDisableTimeSetting: ${res.code()}")
    }

    suspend fun queryNotifyPermission(
        familyId: String,
    ): Long {
        val response = api.queryNotifyPermissionCountDown(ClientUserBean(familyId)).body()
        // Returns -1 for a null body, a non-zero code, or missing data or countdown. For example,
        // code 3 returns -1 before data is read.
        var result: Long = -1
        response?.let {
            if (response.code != 0) return -1
            result = response.data?.countDownMillis ?: -1
        }
        return result
    }

    companion object {
        private const val TAG = "TimeApi"

        @Volatile
        private var instance: TimeApi? = null

        fun obtain(context: Context): TimeApi {
            return instance ?: synchronized(this) {
                instance ?: TimeApi(context).also { instance = it }
            }
        }
    }
}
