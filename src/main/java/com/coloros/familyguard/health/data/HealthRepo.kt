/*
 * Reads today's health readings from the on-device HeytapHealthApi store, reduces each reading
 * type to a summary bean and uploads them. It also polls the server for a family member's observed
 * health data and publishes each response to healthDataFlow. Each getX method builds a
 * DataReadRequest over a time window, readRawData suspends until ReadCallback answers, and the
 * matching convertX walks every element of every data point to fold values into latest, average,
 * max and min. uploadHealthData runs the five reads in parallel, then uploads, checks capacity and
 * reports the instruction's status. updateHealthData calls itself again while the server says the
 * query is still waiting, and caches the final successful body in MemberGuardDao through
 * cacheData.
 */
package com.coloros.familyguard.health.data

import net.norrerix.HealthApi
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.familyguard.common.extension.parseResponse
import com.coloros.familyguard.common.extension.parseResponseOrEmpty
import com.coloros.melrelio.common.groupmanager.data.GuardDataOV
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.member.AbnormalSceneManager
import com.coloros.melrelio.health.HealthAuthUtils
import com.coloros.familyguard.health.bean.FitnessSubscribeQueryRequest
import com.coloros.familyguard.health.bean.FitnessSubscribeResponse
import com.coloros.melrelio.health.models.BloodOxygenSaturationInfoBean
import com.coloros.melrelio.health.models.HealthBean
import com.coloros.melrelio.health.models.HealthDataBean
import com.coloros.melrelio.health.models.HealthOpenPermissionRequestBean
import com.coloros.melrelio.health.models.HealthOpenPermissionResponseBean
import com.coloros.melrelio.health.models.HeartRateInfoBean
import com.coloros.melrelio.health.models.QueryHealthBean
import com.coloros.melrelio.health.models.SleepInfoBean
import com.coloros.melrelio.health.models.StepInfoBean
import com.coloros.familyguard.health.models.StressInfoBean
import com.coloros.melrelio.instruction.InstructionManager
import com.coloros.melrelio.instruction.net.response.Instruction
import com.heytap.databaseengine.HeytapHealthApi
import com.heytap.databaseengine.apiv2.HResponse
import com.heytap.databaseengine.apiv3.DataReadRequest
import com.heytap.databaseengine.apiv3.data.DataSet
import com.heytap.databaseengine.apiv3.data.DataType
import com.heytap.databaseengine.apiv3.data.Element
import com.heytap.databaseengine.utils.GsonUtil
import app.guard.dao.MemberGuardDao
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import retrofit2.Response
import app.util.RsaEncryptor
import java.util.Calendar
import kotlin.coroutines.resume

/**
 * Holds the network service for server calls and the DAO for cached JSON; health-store reads go
 * through the HeytapHealthApi singleton rather than a constructor parameter.
 */
class HealthRepo(val apiService: HealthApi, private val guardDataDao: MemberGuardDao) {

    /**
     * Starts as a successful Response with a null body, so collectors see a non-null value before
     * any poll; updateHealthData emits every interim and final response here, including failed
     * ones.
     */
    val healthDataFlow = MutableStateFlow<Response<BaseResponse<HealthDataBean?>>?>(Response.success(null))

    private fun cacheData(userId: String, familyId: String, jsonType: String, json: String) {
        // Inserts one row keyed by user, family and jsonType; getDbCacheData reads it back by the
        // same three keys.
        guardDataDao.insert(GuardDataOV(userId, familyId, jsonType, json))
    }

    /**
     * 返回当日开始时间（0点0分0秒）的毫秒时间戳
     */
    private fun getTodayStartMillis(): Long {
        // Uses the default time zone, so the result is local midnight; uploadHealthData passes
        // this one value as the start of every read.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /**
     * For each blood-oxygen element it stores the reading in heart (the last one wins), adds it to
     * total, widens max and min, and keeps that point's start time; type is the last ELEMENT_TYPE
     * value seen. Readings 97, 98, 96 give last 96, average 291 / 3 = 97 by integer division, max
     * 98 and min 96.
     */
    fun convertBloodOxygen(dataSetList: List<DataSet>?): BloodOxygenSaturationInfoBean? {
        var bloodOxygenSaturationInfoBean: BloodOxygenSaturationInfoBean? = null

        var heart = 0
        var type = 0
        var total = 0
        var max = 0
        var min = Int.MAX_VALUE
        var count = 0
        var timeStamp = 0L

        dataSetList?.forEach { dataSet ->
            dataSet.dataPoints.forEach { dp ->
                dp.dataType.elements.forEach { elements ->
                    if (elements.name == Element.ELEMENT_BLOOD_OXYGEN.name) {
                        // A missing value becomes 0 and is still counted, so it can pull min to 0
                        // and lower the average.
                        heart = dp.getValue(elements)?.asInt() ?: 0
                        total += heart
                        max = max.coerceAtLeast(heart)
                        min = min.coerceAtMost(heart)
                        count++
                        timeStamp = dp.startTimeStamp
                    }

                    if (elements.name == Element.ELEMENT_TYPE.name) {
                        type = dp.getValue(elements)?.asInt() ?: 0
                    }
                }
            }
        }
        AppLog.d(TAG, "convertBlood: $heart, $total, $max, $min, $count, $type")
        // count guards the division below; with no blood-oxygen element, or a null list, the
        // method returns null and min never leaves Int.MAX_VALUE.
        if (count > 0) {
            AppLog.d(TAG, "convertBlood: timeStamp--$timeStamp")
            bloodOxygenSaturationInfoBean = BloodOxygenSaturationInfoBean(
                heart,
                type,
                timeStamp,
                total / count,
                max,
                min
            )
        }
        return bloodOxygenSaturationInfoBean
    }

    /**
     * latestHeart keeps the last non-zero reading, while timeStamp keeps the start time of the
     * last matching point.
     */
    fun convertHeartRate(dataSetList: List<DataSet>?): HeartRateInfoBean? {
        // Zero readings are still added to total and count and can set min, so readings 70, 0, 80
        // give latest 80, average 150 / 3 = 50, max 80 and min 0.
        var heartRateInfoBean: HeartRateInfoBean? = null
        var latestHeart = 0
        var total = 0
        var max = 0
        var min = Int.MAX_VALUE
        var count = 0
        var timeStamp = 0L

        dataSetList?.forEach { dataSet ->
            dataSet.dataPoints.forEach { dp ->
                dp.dataType.elements.forEach { elements ->
                    if (elements.name == Element.ELEMENT_HEART_RATE.name) {
                        val heart = dp.getValue(elements)?.asInt() ?: 0
                        // A reading of 0 is skipped, so latestHeart keeps the last non-zero reading.
                        if (heart != 0) {
                            latestHeart = heart
                        }
                        total += heart
                        max = max.coerceAtLeast(heart)
                        min = min.coerceAtMost(heart)
                        count++
                        timeStamp = dp.startTimeStamp
                    }
                }
            }
        }
        AppLog.d(TAG, "convertHeart: $latestHeart, $total, $max, $min, $count")
        if (count > 0) {
            AppLog.d(TAG, "convertHeart: timeStamp--$timeStamp")
            // The second constructor argument is always 0 here, where convertBloodOxygen passes
            // the reading type.
            heartRateInfoBean = HeartRateInfoBean(
                latestHeart,
                0,
                timeStamp,
                total / count,
                max,
                min
            )
        }
        return heartRateInfoBean
    }

    /**
     * Keeps only the last ELEMENT_TOTAL value seen rather than summing across points, truncating
     * its float to Int, so 412.7 becomes 412.
     */
    fun convertSleep(dataSetList: List<DataSet>?): SleepInfoBean? {
        var sleepInfoBean: SleepInfoBean? = null
        var total = 0
        dataSetList?.forEach { dataSet ->
            dataSet.dataPoints.forEach { dp ->
                dp.dataType.elements.forEach { elements ->
                    if (elements.name == Element.ELEMENT_TOTAL.name) {
                        total = dp.getValue(elements)?.asFloat()?.toInt() ?: 0
                    }
                }
            }
        }
        AppLog.d(TAG, "convertSleep: $total")
        // A total of zero or less yields null; the bean's timestamp is the moment of conversion,
        // not the time of the sleep data.
        if (total > 0) {
            sleepInfoBean = SleepInfoBean(sleepMinutes = total, sleepMinutesCreateTimestamp = System.currentTimeMillis())
        }
        return sleepInfoBean
    }

    /**
     * Sums every step element across all points, so points of 3000 and 1500 give 4500. timeStamp
     * takes the first non-zero timeStamp of any data point, whatever its elements, and only serves
     * as a presence check.
     */
    fun convertStep(dataSetList: List<DataSet>?): StepInfoBean? {
        var stepInfoBean: StepInfoBean? = null

        var dayStep = 0
        var timeStamp = 0L
        dataSetList?.forEach { dataSet ->
            dataSet.dataPoints.forEach { dp ->
                if (timeStamp == 0L) {
                    timeStamp = dp.timeStamp
                }
                dp.dataType.elements.forEach { element ->
                    if (element.name == Element.ELEMENT_STEP.name) {
                        dayStep += dp.getValue(element)?.asInt() ?: 0
                    }
                }
            }
        }
        AppLog.d(TAG, "convertStep: $dayStep, $timeStamp")
        // A bean is returned once any point had a non-zero timeStamp, even if no step element was
        // found and dayStep stays 0; its timestamp is the conversion time.
        if (timeStamp > 0) {
            stepInfoBean = StepInfoBean(dayStep, stepCreateTimestamp = System.currentTimeMillis())
        }
        return stepInfoBean
    }

    /**
     * Same fold as the heart-rate converter, but latestPres keeps the last pressure even when it
     * is 0, and timeStamp comes from the point's timeStamp rather than its startTimeStamp.
     * Readings 30, 50, 40 give latest 40, average 120 / 3 = 40, max 50 and min 30.
     */
    fun convertStress(dataSetList: List<DataSet>?): StressInfoBean? {
        var stressInfoBean: StressInfoBean? = null

        var latestPres = 0
        var total = 0
        var max = 0
        var min = Int.MAX_VALUE
        var count = 0
        var timeStamp = 0L
        dataSetList?.forEach { dataSet ->
            dataSet.dataPoints.forEach { dp ->
                dp.dataType.elements.forEach { element ->
                    if (element.name == Element.ELEMENT_PRESSURE.name) {
                        val pressure = dp.getValue(element)?.asInt() ?: 0
                        latestPres = pressure
                        total += pressure
                        max = max.coerceAtLeast(pressure)
                        min = min.coerceAtMost(pressure)
                        count++
                        timeStamp = dp.timeStamp
                    }
                }
            }
        }
        AppLog.d(TAG, "convertStress: $latestPres, $total, $max, $min, $count")
        if (count > 0) {
            // The first argument is always 0 and the latest reading goes second.
            stressInfoBean = StressInfoBean(
                0,
                latestPres,
                timeStamp,
                total / count,
                max,
                min
            )
        }
        return stressInfoBean
    }

    /**
     * 获取血氧饱和度信息
     * @param startTimeStamp 开始时间
     * @return 血氧饱和度信息
     */
    suspend fun getBloodOxygenSaturation(startTimeStamp: Long): BloodOxygenSaturationInfoBean? {
        val nowTimeStamp = System.currentTimeMillis()
        val bloodRequest =
            DataReadRequest.Builder()
                .read(DataType.TYPE_BLOOD_OXYGEN)
                .setTimeRange(startTimeStamp, nowTimeStamp)
                .build()
        // A failed read yields null, which the converter treats like an empty list and turns into
        // a null bean.
        return convertBloodOxygen(readRawData(bloodRequest))
    }

    /**
     * Returns the JSON stored by cacheData under the same three keys, or null when no row matches.
     */
    suspend fun getDbCacheData(userId: String, familyId: String, jsonType: String): String? {
        val findByUserFamilyType = guardDataDao.findByUserFamilyType(userId, familyId, jsonType)
        return findByUserFamilyType?.jsonData
    }

    /**
     * 获取最新心率
     * @param startTimeStamp 开始时间
     * @return 心跳信息
     */
    suspend fun getHeartRate(startTimeStamp: Long): HeartRateInfoBean? {
        val nowTimeStamp = System.currentTimeMillis()
        val heartRequest =
            DataReadRequest.Builder()
                .read(DataType.TYPE_HEART_RATE)
                .setTimeRange(startTimeStamp, nowTimeStamp)
                .build()
        return convertHeartRate(readRawData(heartRequest))
    }

    /**
     * Turns the callback-based read into a suspend call: the coroutine waits until ReadCallback
     * resumes it with the data sets or, on failure, with null.
     */
    suspend fun readRawData(request: DataReadRequest): List<DataSet>? =
        suspendCancellableCoroutine { coroutine ->
            HeytapHealthApi.getInstance().dataApi()
                .read(request, ReadCallback(request, coroutine))
        }

    /**
     * Each read gets its own callback, which holds the request only for logging; both outcomes
     * resume normally, so a read failure never throws to the caller.
     */
    private class ReadCallback(
        private val request: DataReadRequest,
        private val coroutine: CancellableContinuation<List<DataSet>?>
    ) : HResponse<List<DataSet>> {

        override fun onSuccess(result: List<DataSet>?) {
            AppLog.d(TAG, "getRawData onSuccess: ${request.dataType}, $result")
            coroutine.resume(result)
        }

        override fun onFailure(errorCode: Int) {
            AppLog.d(TAG, "getRawData onFailure: ${request.dataType}, $errorCode")
            // The error code is only logged, so callers cannot tell a failure from an empty
            // result.
            coroutine.resume(null)
        }
    }

    /**
     * 获取睡眠信息
     * @param startTimeStamp 开始时间
     * @return SleepInfoBean?
     */
    suspend fun getSleepInfo(startTimeStamp: Long): SleepInfoBean? {
        // 查询范围：前一天20点至当天20点
        val newStartTimeStamp = startTimeStamp - 4 * 60 * 60 * 1000L
        // With startTimeStamp at local midnight, the start moves back 4 h (14,400,000 ms) and the
        // end forward 20 h (72,000,000 ms), a 24-hour window; unlike the other reads, its end does
        // not depend on the current time.
        val endTimeStamp = startTimeStamp + 20 * 60 * 60 * 1000L
        val sleepRequest =
            DataReadRequest.Builder()
                .read(DataType.TYPE_SLEEP_COUNT)
                .setTimeRange(newStartTimeStamp, endTimeStamp)
                .build()
        return convertSleep(readRawData(sleepRequest))
    }

    /**
     * 获取步数信息
     * @param startTimeStamp 开始时间
     * @return StepInfoBean?
     */
    suspend fun getStep(startTimeStamp: Long): StepInfoBean? {
        // The window runs from the given start to the moment of the call; convertStep then picks
        // the step elements out of the daily activity counts.
        val nowTimeStamp = System.currentTimeMillis()
        val stepRequest =
            DataReadRequest.Builder()
                .read(DataType.TYPE_DAILY_ACTIVITY_COUNT)
                .setTimeRange(startTimeStamp, nowTimeStamp)
                .build()
        return convertStep(readRawData(stepRequest))
    }

    /**
     * 获取压力信息
     * @param startTimeStamp 开始时间
     * @return StressInfoBean?
     */
    suspend fun getStress(startTimeStamp: Long): StressInfoBean? {
        val nowTimeStamp = System.currentTimeMillis()
        val stressRequest =
            DataReadRequest.Builder()
                .read(DataType.TYPE_PRESSURE)
                .setTimeRange(startTimeStamp, nowTimeStamp)
                .build()
        return convertStress(readRawData(stressRequest))
    }

    suspend fun notifyOpenHealthPermission(bean: HealthOpenPermissionRequestBean): BaseResponse<HealthOpenPermissionResponseBean>? {
        // Returns whatever parseResponse yields for the permission-change call, which may be null.
        return apiService.notifyPermissionChange(bean).parseResponse()
    }

    // 解析失败时返回 code 599
    suspend fun queryFitnessSubscribe(request: FitnessSubscribeQueryRequest): BaseResponse<FitnessSubscribeResponse> =
        apiService.listFitnessSubscribe(request).parseResponse()
            ?: BaseResponse(599, "")

    /**
     * Fetches the member's observed health data and, while the server marks the query as waiting,
     * emits the interim response, sleeps and calls itself again. mustAbnormalNormalStatus enables
     * an early exit on an abnormal app status, and the recursive call passes the default false, so
     * that check only runs in the first round.
     */
    suspend fun updateHealthData(
        clientUserId: String,
        familyId: Long,
        mustAbnormalNormalStatus: Boolean = false
    ) {
        val response = apiService.listObservedHealth(QueryHealthBean(clientUserId))
        // An unsuccessful HTTP response is treated as a null body; the failure is logged, but the
        // method goes on and still emits that response at the end.
        val bean = if (response.isSuccessful) {
            response.body()
        } else {
            null
        }
        if (bean == null || !bean.isSuccess()) {
            AppLog.e(TAG, "updateHealthData fail $response")
        }
        // healthData is the same object held in response's body, so the edits below show up in
        // every response emitted to healthDataFlow.
        val healthData = bean?.takeIf { it.isSuccess() }?.data
        if (healthData?.queryLimitDetail?.waiting == true) {
            // Copies the top-level warning records into heartRateInfo before emitting; the cached
            // copy later clears the top-level field.
            healthData.heartRateInfo?.heartRateWarningRecords = healthData.heartRateWarningRecords
            val statusResponse = AbnormalSceneManager.queryAbnormalSceneAppStatus(
                familyId,
                openId = clientUserId
            )
            val beanStatus = statusResponse?.data
            if (mustAbnormalNormalStatus) {
                // A null status counts as normal here, so polling goes on when the status query
                // returns nothing.
                if (beanStatus != null && !beanStatus.isNormalStatus()) {
                    AppLog.i(TAG, "updateHealthData error status, return")
                    // Clearing waiting and marking the instruction as failed tells collectors that
                    // polling has stopped, and the attached abnormal status says why.
                    healthData.queryLimitDetail?.waiting = false
                    healthData.queryLimitDetail?.isInstructionSuccess = false
                    healthData.abnormalAppStatus = beanStatus
                    healthDataFlow.emit(response)
                    return
                }
            }

            healthDataFlow.emit(response)
            // With no delayMillis from the server the next poll starts after 2000 ms; polling ends
            // only when waiting turns false or the early exit above fires.
            delay(healthData.queryLimitDetail?.delayMillis ?: 2000L)
            updateHealthData(clientUserId, familyId)
            // Returning here skips caching and the final emit, which the last recursive round
            // performs.
            return
        } else {
            healthData?.heartRateInfo?.heartRateWarningRecords = healthData?.heartRateWarningRecords
            // A status is fetched only when the server reports the instruction as failed; a null
            // is attached when the status query returns nothing.
            if (healthData?.queryLimitDetail?.isInstructionSuccess == false) {
                val statusResponse = AbnormalSceneManager.queryAbnormalSceneAppStatus(
                    familyId,
                    openId = clientUserId
                )
                healthData.abnormalAppStatus = statusResponse?.data
            }
        }
        if (bean != null && bean.isSuccess()) {
            // The cached copy drops the polling, warning and status fields so only the health
            // readings are stored, and it is written on the IO dispatcher under
            // CACHE_DATA_TYPE_FIRST.
            bean.data?.copy(
                queryLimitDetail = null,
                heartRateWarningRecords = null,
                abnormalAppStatus = null
            )?.let { cache ->
                withContext(Dispatchers.IO) {
                    cacheData(
                        clientUserId,
                        familyId.toString(),
                        CACHE_DATA_TYPE_FIRST,
                        GsonUtil.toJson(cache)
                    )
                }
            }
        }

        // Emitted whether or not the call succeeded, so collectors must check the response
        // themselves.
        healthDataFlow.emit(response)
    }

    /**
     * 上报所有健康数据 压力、睡眠、心率、步数、血氧
     * @param instruction 指令
     */
    suspend fun uploadHealthData(instruction: Instruction) = coroutineScope {
        // The five reads run concurrently inside coroutineScope, so an exception in any of them
        // cancels the rest and propagates out of this method.
        val todayStartTimeStamp = getTodayStartMillis()
        val stressDeferred = async { getStress(todayStartTimeStamp) }

        val stepDeferred = async { getStep(todayStartTimeStamp) }

        val sleepDeferred = async { getSleepInfo(todayStartTimeStamp) }
        val heartRateDeferred = async { getHeartRate(todayStartTimeStamp) }
        val bloodOxygenSaturationDeferred =
            async { getBloodOxygenSaturation(todayStartTimeStamp) }

        val stressInfo = stressDeferred.await()
        val stepInfo = stepDeferred.await()
        val sleepInfo = sleepDeferred.await()
        val heartRateInfo = heartRateDeferred.await()
        val bloodOxygenSaturationInfo = bloodOxygenSaturationDeferred.await()
        // Nothing is uploaded when all five beans are null; response then stays null, but the
        // subscription query, capacity check and status report still run.
        val isAllNull = (stressInfo == null && stepInfo == null && sleepInfo == null
                && heartRateInfo == null && bloodOxygenSaturationInfo == null)
        AppLog.i(TAG, "uploadHealthData allEmpty:$isAllNull")
        val response =
            if (isAllNull) {
                null
            } else {
                apiService.uploadAll(
                    HealthBean(
                        stressInfo = stressInfo,
                        stepInfo = stepInfo,
                        sleepInfo = sleepInfo,
                        heartRateInfo = heartRateInfo,
                        bloodOxygenSaturation = bloodOxygenSaturationInfo
                    )
                )
            }
        val senderUserId = instruction.senderUserId
        // fitnessSubscribe falls back to 0 when there is no sender or the query fails, including
        // the 599 code returned on a parse failure.
        val fitnessSubscribe = if (senderUserId != null) {
            queryFitnessSubscribe(FitnessSubscribeQueryRequest(senderUserId)).let {
                if (it.isSuccess()) {
                    it.data!!.fitnessSubscribe
                } else {
                    0
                }
            }
        } else {
            0
        }

        // Only the second element of the returned pair is used; when it is non-null, it is
        // uploaded as a capacity shortfall.
        val pair = HealthAuthUtils.checkHealthDataCapacity(
            BaseApplication.appContext,
            instruction.instructionId,
            fitnessSubscribe
        )

        val capacityResponse = pair.second?.let {
            return@let apiService.uploadCapacityLack(it)
        }

        // An upload failure takes precedence: the capacity response is checked only when there was
        // no upload or the upload succeeded, so at most one error status is sent per call.
        val result = response?.parseResponseOrEmpty()
        if (result != null && !result.isSuccess()) {
            AbnormalSceneManager.uploadStatusWhenResponseTokenError(result.code, instruction)
        } else {
            val capacityResult = capacityResponse?.parseResponseOrEmpty()
            if (capacityResult != null && !capacityResult.isSuccess()) {
                AbnormalSceneManager.uploadStatusWhenResponseTokenError(capacityResult.code, instruction)
            }
        }

        // The sender id goes through RsaEncryptor before it is logged.
        AppLog.i(
            TAG,
            "uploadHealthData ${instruction.instructionId} subscribe:$fitnessSubscribe " +
                    " capacity:${pair.second} userid:${RsaEncryptor.encryptData(instruction.senderUserId)}"
        )
        // The instruction status is reported whether the upload happened, succeeded or failed; the
        // block's value, and so the method's result, is the upload response or null.
        InstructionManager.reportInstructionStatus(instruction.instructionId, 6)
        response
    }

    companion object {
        private const val TAG = "HealthRepo"
        /**
         * jsonType key for the cached health body; callers of getDbCacheData must pass the same
         * value to read it back.
         */
        private const val CACHE_DATA_TYPE_FIRST = "_health_data"
    }
}
