/*
 * Fetches time-usage data through TimeApi and reshapes it for display. One shared UsageRepository,
 * obtained through getInstance, holds lastQueryTime and clientUserId. querySevenDayUsages reads
 * both fields, and checkSharedDataPermission reads lastQueryTime, so callers set them before
 * querying. querySevenDayUsages repeats the seven-day query up to a retry cap. It then turns each
 * response into per-day app lists with buildSevenDayAppList and hourly graph entries with
 * buildGraphTimeList. The other methods forward single requests to TimeApi and relay or simplify
 * what comes back.
 */
package com.coloros.timemanagement.data

import android.util.Pair
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.instruction.repository.InstructionRepository
import com.coloros.timemanagement.guareded.DailyAppUsageInfo
import com.coloros.timemanagement.guareded.NotifyPermissionResponse
import com.coloros.timemanagement.guareded.TodayAppUsageInfo
import com.coloros.timemanagement.model.AppTimeUsageItemBean
import com.coloros.timemanagement.net.StatusReporter
import com.coloros.timemanagement.net.TimeApi
import com.coloros.timemanagement.net.ValueReporter
import com.coloros.timemanagement.util.UsageInfoMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import model.StatisticsGroupOverView

/**
 * 数据持有层 - 用于调用网络请求
 */
class UsageRepository private constructor() {

    /**
     * Query start point that querySevenDayUsages and checkSharedDataPermission pass to
     * sevenUsageQuery; it stays 0 until a caller sets it.
     */
    var lastQueryTime: Long = 0
    /**
     * User id sent only by querySevenDayUsages; checkSharedDataPermission and queryDayUsage take
     * their own id as a parameter instead.
     */
    var clientUserId: String = ""

    private val logTag = "TimeManagement_UsageRepository"

    /**
     * 使用单例模式
     */
    companion object {
        private var instance: UsageRepository? = null
        /**
         * @return instance
         */
        fun getInstance(): UsageRepository {
            // The unlocked check skips synchronization once the instance exists; the second check
            // inside the lock stops two threads that both saw null from each creating one.
            if (instance == null) {
                synchronized(UsageRepository::class.java) {
                    if (instance == null) {
                        instance = UsageRepository()
                    }
                }
            }
            return instance!!
        }

        /**
         * 调用InstructionRepository接口
         */
        private val instructionRepository = lazy { InstructionRepository() }

        /**
         * @return instructionRepository
         */
        fun getInstructionRepository(): InstructionRepository {
            // The lazy holder builds one InstructionRepository on first access and returns that
            // same one afterwards.
            return instructionRepository.value
        }

        /**
         * 获取网络请求实例
         */
        fun getTimeApi(): TimeApi {
            // Calls TimeApi.obtain with the application context on every call rather than storing
            // the result here.
            return TimeApi.obtain(BaseApplication.appContext)
        }
    }

    /**
     * build graph list time
     *
     * @param dailyAppUsageInfoList Daily App UsageInfo List
     * @return hourly time list of each day
     */
    fun buildGraphTimeList(dailyAppUsageInfoList: ArrayList<DailyAppUsageInfo>): List<List<StatisticsGroupOverView>> {
        // Holds one inner list per input day, in the same order as dailyAppUsageInfoList.
        val sevenDaysTime = ArrayList<List<StatisticsGroupOverView>>()
        dailyAppUsageInfoList.forEach { daily ->
            val hourly = ArrayList<StatisticsGroupOverView>()
            AppLog.d(logTag, "buildGraphTimeList ${daily.getDate()}")
            daily.getHourUsageList().forEach { oneTime ->
                hourly.add(UsageInfoMapper.toHourUsageEntry(daily.getDate(), oneTime))
                AppLog.d(logTag, "buildGraphTimeList $oneTime")
            }
            // A day with no hourly records gets a single zero-time entry for its date, so every
            // inner list has at least one item; e.g. an empty hour list yields one entry with
            // timeStr 0 and totalTime 0.
            if (hourly.isEmpty()) {
                hourly.add(StatisticsGroupOverView(date = daily.getDate(), timeStr = "0", totalTime = 0))
            }
            sevenDaysTime.add(hourly)
        }
        return sevenDaysTime
    }

    /**
     * 构建七天列表数据
     *
     * @param dailyAppUsageInfoList Daily App UsageInfo List
     * @return AppInfoList
     */
    fun buildSevenDayAppList(dailyAppUsageInfoList: ArrayList<DailyAppUsageInfo>): ArrayList<ArrayList<AppTimeUsageItemBean>> {
        // Unlike buildGraphTimeList, no placeholder is added: a day without app details yields an
        // empty list, which keeps indexes aligned with the input days.
        val sevenDays = ArrayList<ArrayList<AppTimeUsageItemBean>>()
        dailyAppUsageInfoList.forEach { dailyAppUsageInfo ->
            AppLog.d(logTag, "buildSevenDayAppList ${dailyAppUsageInfo.getDate()}")
            val appInfoList = ArrayList<AppTimeUsageItemBean>()
            dailyAppUsageInfo.getAppDetailList().forEach { appDetailInfo ->
                appInfoList.add(UsageInfoMapper.toAppUsageItem(appDetailInfo))
                AppLog.d(logTag, "buildSevenDayAppList $appDetailInfo")
            }
            sevenDays.add(appInfoList)
        }
        return sevenDays
    }

    /**
     * 请求七天用户时间数据
     */
    suspend fun querySevenDayUsages(): Pair<List<List<StatisticsGroupOverView>>, List<List<AppTimeUsageItemBean>>>? {
        AppLog.d(logTag, "querySevenDayUsages()")

        return withContext(Dispatchers.IO) {

            var appUsageList: List<ArrayList<AppTimeUsageItemBean>> = ArrayList()
            var graphList: List<List<StatisticsGroupOverView>> = ArrayList()
            // Caps the query at three attempts: the loop pre-decrements, so it runs with remaining
            // at 2, 1 and 0.
            var remaining = 3
            var success = true

            val statusReporter = object : StatusReporter<ArrayList<DailyAppUsageInfo>> {
                override suspend fun reportError(code: Int, error: String) {
                    AppLog.w(logTag, "requestQueryDayUsage code : $code" + " error = $error")
                    // A later successful attempt sets this back to true. An error leaves remaining
                    // unchanged, so the loop still retries.
                    success = false
                }

                override suspend fun report(status: ArrayList<DailyAppUsageInfo>) {
                    AppLog.d(logTag, "querySevenDayUsages success $status")
                    success = true
                    val usages = buildSevenDayAppList(status)
                    // Any app with a null name makes this attempt count as incomplete, but its
                    // lists are still kept in case no later attempt does better.
                    val nameMissing = usages.any { day -> day.any { it.appName == null } }
                    if (nameMissing) {
                        // 存在名称为空的应用，等待后重试
                        delay(3000)
                    } else {
                        // Setting 0 ends the loop because the next pre-decrement gives -1; e.g.
                        // complete names on the first response mean only one query.
                        remaining = 0
                    }
                    appUsageList = usages
                    graphList = buildGraphTimeList(status)
                }
            }

            // If every response has a missing name, the query runs three times with a 3-second
            // wait after each, and the last response's lists are the ones used.
            while (--remaining >= 0) {
                AppLog.d(logTag, "querySevenDayUsages: $remaining")
                getTimeApi().sevenUsageQuery(
                    lastQueryTime,
                    clientUserId,
                    statusReporter
                )
            }

            // success reflects the latest reporter call, so an error on the final attempt returns
            // null even after an earlier success; if the reporter is never called, success stays
            // true and empty lists are returned.
            if (success) {
                appUsageList.forEach { dayUsage ->
                    val iterator = dayUsage.iterator()
                    while (iterator.hasNext()) {
                        val bean = iterator.next()
                        // Beans still lacking a name after the retries are removed from their
                        // day's list rather than returned.
                        if (bean.appName == null) {
                            AppLog.w(logTag, "requestQueryDayUsage remove: ${bean.packageName}")
                            iterator.remove()
                        }
                    }
                }
                Pair(
                    graphList,
                    appUsageList
                )
            } else {
                null
            }
        }
    }

    /**
     * 请求当天用户数据
     *
     * @param lastQueryTime 上一次查询的时间
     * @param clientUserId 查询用户ID
     * @param queryCallback 请求回调
     */
    suspend fun queryDayUsage(
        lastQueryTime: Long,
        clientUserId: String,
        queryCallback: ValueReporter<TodayAppUsageInfo>
    ) {
        // The wrapper only adds logging; success and error values reach queryCallback unchanged.
        getTimeApi().todayUsageQuery(
            lastQueryTime,
            clientUserId,
            object : ValueReporter<TodayAppUsageInfo> {
                override suspend fun report(status: TodayAppUsageInfo) {
                    AppLog.w(logTag, "requestQueryDailyUsage() onSuccess waiting : ${status.needWaiting}")
                    queryCallback.report(status)
                }

                override suspend fun reportError(code: Int, error: String?, status: TodayAppUsageInfo?) {
                    AppLog.w(logTag, "requestQueryDayUsage(): code = $code error = $error")
                    queryCallback.reportError(code, error, status)
                }
            },
            true
        )
    }

    /**
     * 检测家长是否共享数据查询权限
     *
     * @return Boolean
     */
    suspend fun checkSharedDataPermission(clientUserId: String): Boolean {
        // Runs one seven-day query and keeps only its outcome, discarding the usage data it
        // returns.
        return withContext(Dispatchers.IO) {
            var permission = true

            val statusReporter = object : StatusReporter<ArrayList<DailyAppUsageInfo>> {
                override suspend fun reportError(code: Int, error: String) {
                    AppLog.w(logTag, "requestQueryDayUsage code : $code" + " error = $error")
                    // Only this code marks permission as denied; any other error leaves permission
                    // true.
                    if (code == 6008004) {
                        // 家长未共享数据
                        permission = false
                    }
                }

                override suspend fun report(status: ArrayList<DailyAppUsageInfo>) {
                    AppLog.d(logTag, "querySevenDayUsages success $status")
                    permission = true
                }
            }

            // Uses the stored lastQueryTime together with the clientUserId argument, not the
            // clientUserId field.
            getTimeApi().sevenUsageQuery(lastQueryTime, clientUserId, statusReporter)
            permission
        }
    }

    suspend fun queryNotifyPermission(clientUserId: String): BaseResponse<NotifyPermissionResponse> {
        // A null result from TimeApi becomes a default BaseResponse, so callers never receive
        // null.
        return getTimeApi().notifyChangePermission(clientUserId) ?: BaseResponse()
    }

    suspend fun queryTimestamp(clientUserId: String): Long {
        // Returns the value from TimeApi.queryNotifyPermission unchanged as the timestamp.
        return getTimeApi().queryNotifyPermission(clientUserId)
    }
}
