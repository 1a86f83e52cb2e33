/*
 * Wraps a Retrofit-created INetFenceService with suspend methods for member location, geofences,
 * guarded positions and permission reports. Results come back as return values, through
 * ResultCallback or ActionCallback, or through LiveData. One shared instance comes from obtain.
 * Its init re-wraps the Retrofit proxy so that suspend calls can get a
 * ThrowableResolvingContinuation. Fence saves run checkAndBackAbnormalStatus, the save call and
 * then queryInstruction, which polls instruction status. Location fetches in acquireLocationSync
 * call themselves after delays while the server reports waiting, and send each result to
 * publishLocation. currentUserId is mutable state that addOrModifyFence writes just before
 * checkAndBackAbnormalStatus reads it.
 */
package com.coloros.familyguard.map.network

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.coroutine.ThrowableResolvingContinuation
import app.coroutine.ResolverRegistry
import app.coroutine.getFirstParamLowerBound
import app.coroutine.isFirstParamContinuation
import app.coroutine.setArrayElement
import app.fence.FenceUtils
import app.fence.LocationUtils
import app.resources2.InviteStringRes
import app.util.RsaEncryptor
import util.encryptString
import callback.ActionCallback
import callback.ResultCallback
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.familyguard.common.extension.getStringWithAppName
import com.coloros.familyguard.common.extension.parseResponse
import com.coloros.familyguard.common.extension.parseResponseOrEmpty
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.member.AbnormalSceneManager
import com.coloros.melrelio.common.member.bean.AbnormalAppStatusBean
import com.coloros.familyguard.common.network.ApiService
import com.coloros.melrelio.instruction.InstructionManager
import com.coloros.melrelio.instruction.net.request.InstructionId
import com.coloros.melrelio.instruction.net.response.InstructionStatusResponse
import com.coloros.melrelio.map.MapStrings
import com.coloros.melrelio.map.bean.FenceAddOrModifyBean
import com.coloros.melrelio.map.data.FenceSetData
import com.coloros.melrelio.map.data.FencesInfoWrapper
import com.coloros.melrelio.map.data.FencesWrapper
import com.coloros.melrelio.map.data.MapLocationData
import com.coloros.familyguard.map.guarded.data.GuardedPositionInfo
import com.coloros.melrelio.map.vm.MapLocationListener
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import res.AppStrings
import com.coloros.melrelio.map.network.ClientUser
import com.coloros.melrelio.map.network.FenceDeleteBean
import com.coloros.melrelio.map.network.FenceModifyOrInsertBean
import com.coloros.melrelio.map.network.FenceStatusBean
import com.coloros.melrelio.map.network.PositionBean
import com.coloros.melrelio.map.network.QueryPermissionCountDownRequest
import com.coloros.melrelio.map.network.ReportLocationLackRequest

class FenceApi(val context: Context) {

    companion object {
        private const val TAG = "FenceMap_FenceApi"
        /**
         * Error code given to callbacks for an abnormal member status, the instruction count limit
         * or a failed instruction, as opposed to FAILED_CODE for parameter and network errors.
         */
        private const val CODE_BACK_MAIN_PAGE = 505
        private const val FAILED_CODE = -1
        /**
         * Server response code that queryInstruction maps to the instruction-limit message instead
         * of the generic network error.
         */
        private const val CODE_INSTRUCTION_COUNT_LIMIT = 6008004
        /**
         * Instruction status value that queryInstruction treats as success; any other finished
         * status becomes an error.
         */
        private const val INSTRUCTION_SUCCESS = 6
        /**
         * A fenceSetData.netId equal to this is sent to the server as a null netId.
         */
        private const val NET_FENCE_NEGATIVE = -1
        /**
         * Polling delay in milliseconds, used when a waiting server reply carries no delayMillis.
         */
        private const val DELAY_WAITING_TIME = 2000L

        /**
         * Volatile so that the double-checked locking in obtain never sees a partly constructed
         * instance.
         */
        @Volatile
        private var instance: FenceApi? = null

        /**
         * Double-checked locking: only the first caller's context is kept, and every later call
         * returns that same instance whatever context it passes.
         */
        fun obtain(context: Context): FenceApi {
            var cache = instance
            if (cache == null) {
                synchronized(this) {
                    cache = instance
                    if (cache == null) {
                        cache = FenceApi(context)
                        instance = cache
                    }
                }
            }
            // cache is non-null here because both null branches assign it.
            return cache!!
        }
    }

    /**
     * Either the wrapping proxy built in init or, when its handler cannot be read, the plain
     * Retrofit service.
     */
    val service: INetFenceService
    /**
     * Set by acquireLocationSync: 1 when a fetch starts, 4 on failure, 2 before each
     * wait-and-retry, 3 once a final location is published.
     */
    val statusLiveData = MutableLiveData<Int>()
    /**
     * Latest location built by publishLocation; posted, so observers receive it later on the main
     * thread.
     */
    val locationLiveData = MutableLiveData<MapLocationData?>()

    /**
     * Empty until addOrModifyFence sets it; checkAndBackAbnormalStatus uses it as the openId.
     */
    private var currentUserId: String = ""

    init {
        val rawService = ApiService.instance.retrofit.create(INetFenceService::class.java)
        var handler: InvocationHandler? = null
        // Proxy.getInvocationHandler throws when rawService is not a java.lang.reflect.Proxy; the
        // failure is logged, handler stays null and rawService is used unchanged.
        runCatching {
            handler = Proxy.getInvocationHandler(rawService)
        }.exceptionOrNull()?.let { t ->
            AppLog.e("proxyRetrofit", "throw ${t.message}")
        }
        val invocationHandler = handler
        service = if (invocationHandler != null) {
            // The new proxy sends every service call through SuspendCallProxyHandler, which then
            // delegates to Retrofit's original handler.
            Proxy.newProxyInstance(
                INetFenceService::class.java.classLoader,
                arrayOf(INetFenceService::class.java),
                SuspendCallProxyHandler(invocationHandler)) as INetFenceService
        } else {
            rawService
        }
    }

    /**
     * Rewrites the arguments of suspend service calls before Retrofit sees them. It acts only when
     * the method passes isFirstParamContinuation and ResolverRegistry has a resolver for the type
     * from getFirstParamLowerBound. In that case the last argument, the continuation, is
     * intercepted and wrapped in ThrowableResolvingContinuation together with that resolver.
     */
    private class SuspendCallProxyHandler(private val delegate: InvocationHandler) : InvocationHandler {
        override fun invoke(proxy: Any, method: Method, args: Array<Any?>): Any? {
            // Hook suspendCall
            method.takeIf { it.isFirstParamContinuation() }?.getFirstParamLowerBound()?.let { lowerBound ->
                ResolverRegistry.findResolver(lowerBound)?.let { resolver ->
                    val index = args.lastIndex
                    // The cast relies on the last argument being the suspend call's continuation.
                    @Suppress("UNCHECKED_CAST")
                    val continuation = (args.last() as Continuation<Any?>).intercepted()
                    // The array is changed in place, so the delegate below receives the wrapped
                    // continuation.
                    args.setArrayElement(index, ThrowableResolvingContinuation(continuation, resolver))
                }
            }
            // Every call is forwarded, whether or not its continuation was replaced.
            return delegate.invoke(proxy, method, args)
        }
    }

    /**
     * Returns true after it has already reported an error to callback, so the caller must stop. A
     * null response or null data counts as normal and returns false.
     */
    private suspend fun checkAndBackAbnormalStatus(callback: ResultCallback<Any?>): Boolean {
        val response = AbnormalSceneManager.queryAbnormalSceneAppStatus(openId = currentUserId)
        val statusBean = response?.data
        statusBean?.let {
            // Uninstall is checked first, so it wins over the other abnormal flags with its own
            // message.
            if (it.uninstallApp) {
                callback.onError(CODE_BACK_MAIN_PAGE,
                    context.getStringWithAppName(MapStrings.appUninstalledTip))
                return true
            }
            if (it.clearFamilySpaceData || it.logOutFamilySpace || it.logOutSystemAccount || it.tokenExpired) {
                callback.onError(CODE_BACK_MAIN_PAGE,
                    context.resources.getString(MapStrings.memberStatusAbnormalTip))
                return true
            }
        }
        return false
    }

    /**
     * Polls recursively for as long as each reply is successful and has waiting true, pausing for
     * the server's delayMillis or DELAY_WAITING_TIME between tries. It returns the first failed
     * reply (possibly null) or the first one that is no longer waiting.
     */
    private suspend fun loopQueryInstruction(instructionId: String): BaseResponse<InstructionStatusResponse>? {
        val queryInstructionStatus =
            InstructionManager.queryInstructionStatus(instructionId)
        if (queryInstructionStatus?.isSuccess() != true) {
            AppLog.d(TAG,
                "loopQueryInstruction fail: ${queryInstructionStatus?.message}")
            return queryInstructionStatus
        } else {
            // A null waiting is treated as finished.
            if (queryInstructionStatus.data?.waiting != true) {
                AppLog.d(TAG,
                    "loopQueryInstruction over: ${queryInstructionStatus.data?.status}")
                return queryInstructionStatus
            }
            AppLog.d(TAG,
                "loopQueryInstruction $instructionId,  ${queryInstructionStatus.data?.status}")
            delay(queryInstructionStatus.data?.delayMillis ?: DELAY_WAITING_TIME)
            return loopQueryInstruction(instructionId)
        }
    }

    /**
     * Turns the save response into one callback result: a failed save or missing data gives an
     * error, and otherwise the instruction is polled to completion.
     */
    private suspend fun queryInstruction(
        response: BaseResponse<FenceAddOrModifyBean>, callback: ResultCallback<Any?>
    ) {
        if (!response.isSuccess() || response.data == null) {
            if (response.code ==
                CODE_INSTRUCTION_COUNT_LIMIT
            ) {
                callback.onError(CODE_BACK_MAIN_PAGE,
                    context.resources.getString(InviteStringRes.instructionLimitTip))
            } else {
                callback.onError(FAILED_CODE,
                    context.getString(AppStrings.networkErrorTip))
            }
            return
        }
        val instructionId = response.data?.instructionId
        // A successful save with no instructionId still counts as a network error.
        if (instructionId == null) {
            callback.onError(FAILED_CODE, context.getString(AppStrings.networkErrorTip))
            return
        }

        val instructionResp = loopQueryInstruction(instructionId)
        val data = instructionResp?.data
        // No status reply, no data or still waiting all report success with null; only a finished
        // status other than INSTRUCTION_SUCCESS is an error.
        if (instructionResp == null || data == null || data.waiting) {
            callback.onSuccess(null)
        } else {
            if (data.status == INSTRUCTION_SUCCESS) {
                callback.onSuccess(null)
            } else {
                callback.onError(CODE_BACK_MAIN_PAGE,
                    context.resources.getString(MapStrings.instructionFailedTip))
            }
        }
    }

    /**
     * Uses the context parameter rather than the field. A null body, for example on an HTTP error,
     * is replaced by a synthetic response with FAILED_CODE and the network-error message.
     */
    suspend fun uploadPosition(
        context: Context, positionBean: PositionBean
    ): BaseResponse<InstructionId> {
        val response =
            service.receivePositionUpload(positionBean).body()
        // The position is logged only in RSA-encrypted form.
        AppLog.i(TAG, "uploadPosition ${RsaEncryptor.encryptData(positionBean.position)} result:${response?.code} ${response?.message}")
        return response ?: BaseResponse<InstructionId>().apply {
            code = FAILED_CODE
            message = context.getString(AppStrings.networkErrorTip)
        }
    }

    /**
     * Fetches a member position and keeps refetching while the server says waiting. A waiting
     * cached reply is first shown as it is, unless the member's status is abnormal. Every
     * recursive call passes cacheFromServer false, so later waiting replies only delay and retry.
     */
    suspend fun acquireLocationSync(
        info: MemberOriginInfo, listener: MapLocationListener, cacheFromServer: Boolean
    ) {
        statusLiveData.postValue(1)
        val response =
            service.fetchMemberPosition(info).parseResponse()
        val locationData = response?.data
        // Failure posts status 4 and publishes nothing to the listener.
        if (response == null || !response.isSuccess() || locationData == null) {
            AppLog.e(TAG, "getLocation cacheFromServer:$cacheFromServer" + "fail:${response?.code} ${response?.message}")
            statusLiveData.postValue(4)
            return
        }
        with(locationData) {
            AppLog.i(TAG, "getLocation cacheFromServer:$cacheFromServer  waiting:$waiting user:$clientUserId uploadTime:$uploadTime lackOfCapacity:$lackOfCapacity isPollingTimeout:$isPollingTimeout isInstructionSuccess:$isInstructionSuccess pos:${
                RsaEncryptor.encryptData(
                    position.toString())
            }")
            if (!waiting) {
                // Only an explicit false fetches the abnormal status to attach; a null
                // isInstructionSuccess publishes without it.
                if (isInstructionSuccess == false) {
                    val abnormalStatus =
                        AbnormalSceneManager.queryAbnormalSceneAppStatus(info.familyId, info.userId)
                    publishLocation(locationData, listener, cacheFromServer, abnormalStatus?.data)
                } else {
                    publishLocation(locationData, listener, cacheFromServer)
                }
                statusLiveData.postValue(3)
                return
            } else if (!cacheFromServer) {
                statusLiveData.postValue(2)
                delay(delayMillis ?: DELAY_WAITING_TIME)
                acquireLocationSync(info, listener, false)
                return
            } else {
                val abnormalStatus =
                    AbnormalSceneManager.queryAbnormalSceneAppStatus(info.familyId, info.userId)
                val statusBean = abnormalStatus?.data
                // Abnormal member while the cached reply is waiting: the reply is rewritten as a
                // finished, failed instruction and polling stops.
                if (statusBean != null && !statusBean.isNormalStatus()) {
                    // Mutates the response object itself, which publishLocation also passes on as
                    // originResponse.
                    locationData.waiting = false
                    locationData.isInstructionSuccess = false
                    publishLocation(locationData, listener, cacheFromServer, statusBean)
                    statusLiveData.postValue(3)
                } else {
                    // Normal or unknown status: the cached position is shown right away while
                    // polling goes on.
                    publishLocation(locationData, listener, cacheFromServer)
                    statusLiveData.postValue(2)
                    delay(delayMillis ?: DELAY_WAITING_TIME)
                    acquireLocationSync(info, listener, false)
                }
            }
        }
    }

    /**
     * Splits info.position with LocationUtils.parseLocation into latitude and longitude. The
     * listener is called directly on the caller's coroutine, while the LiveData gets the same
     * object later through postValue.
     */
    suspend fun publishLocation(
        info: MemberLocationResponseV2, listener: MapLocationListener, fromCache: Boolean,
        abnormalStatus: AbnormalAppStatusBean? = null
    ) {
        val location = LocationUtils.parseLocation(info.position)
        val mapData = MapLocationData(latitude = location.first,
            longitude = location.second,
            uploadTime = info.uploadTime,
            originResponse = info,
            abnormalAppStatus = abnormalStatus,
            cacheFromServer = fromCache)
        listener.onLocationChanged(mapData)
        locationLiveData.postValue(mapData)
    }

    /**
     * An empty clientId fails at once on the calling coroutine. A network result is delivered
     * through GlobalScope.launch on Dispatchers.Main, so those callbacks run on the main thread.
     */
    suspend fun queryFenceList(
        clientId: String, callback: ResultCallback<FencesWrapper?>
    ) {
        if (clientId.isEmpty()) {
            AppLog.i(TAG, "queryFenceList null params")
            callback.onError(FAILED_CODE,
                context.getString(AppStrings.paramsErrorTip))
            return
        }
        val param = ClientUser(clientUserId = clientId)
        AppLog.d(TAG, "queryFenceList ${encryptString(clientId)}")
        val response =
            service.getAllObserverFences(param).body()
        GlobalScope.launch(Dispatchers.Main) {
            if (response != null) {
                // Code 0 is the only success code; other codes pass the server message through,
                // with null turned into an empty string.
                if (response.code == 0) {
                    callback.onSuccess(response.data)
                } else {
                    callback.onError(response.code, response.message.orEmpty())
                }
            } else {
                callback.onError(FAILED_CODE,
                    context.getString(AppStrings.networkErrorTip))
            }
        }
    }

    /**
     * Returns -1 when the response is null, unsuccessful or has no countDownMillis.
     */
    suspend fun queryNotifyPermissionCountDown(param: QueryPermissionCountDownRequest): Long =
        service.queryPermissionCountDown(param).parseResponse()?.let {
            if (it.isSuccess()) it.data?.countDownMillis ?: -1L else -1L
        } ?: -1L

    /**
     * Runs on Dispatchers.IO. With an HTTP success it returns the body's code, or 599 if the body
     * is null; otherwise it returns the HTTP status code.
     */
    suspend fun modifyMemberPhone(request: ModifyPhoneRequest): Int = withContext(Dispatchers.IO) {
        val response = service.modifyPhone(request)
        if (response.isSuccessful) {
            response.body()?.code ?: 599
        } else {
            response.code()
        }
    }

    /**
     * Checks the member's abnormal status, builds and validates the fence request, saves it and
     * then waits for the resulting instruction through queryInstruction. currentUserId must be set
     * before the status check reads it.
     */
    suspend fun addOrModifyFence(
        fenceSetData: FenceSetData, clientUserId: String, callback: ResultCallback<Any?>
    ) {
        currentUserId = clientUserId
        if (checkAndBackAbnormalStatus(callback)) return
        val netId = if (fenceSetData.netId == NET_FENCE_NEGATIVE) null else fenceSetData.netId

        val radius = fenceSetData.radius
        val dates = fenceSetData.dateChecked
        // encodeDate is only used to reject a negative encoding; dateWeek is what is sent.
        val encodeDate = FenceUtils.encodeDates(dates)
        val title = fenceSetData.title
        val location = "${fenceSetData.centerLatitude},${fenceSetData.centerLongitude}"
        val dateChecked = fenceSetData.dateChecked
        val dateWeek = FenceUtils.encodeDates(dateChecked)
        val startTime = fenceSetData.startTime
        val endTime = fenceSetData.endTime
        // the end time belongs to the next day when the range crosses midnight
        val crossesMidnight = FenceUtils.isCrossingMidnight(startTime, endTime)
        var adjustStartTime =
            FenceUtils.combineDateWithTime(startTime, false)
        var adjustEndTime =
            FenceUtils.combineDateWithTime(endTime, crossesMidnight)
        // Only the first two entries of the returned list are used, as the adjusted start and end.
        val list = FenceUtils.adjustTimeRange(adjustStartTime, adjustEndTime)
        adjustStartTime = list[0]
        adjustEndTime = list[1]

        val name = fenceSetData.centerLocation
        // Validation runs after the time adjustment, so an empty adjusted start or end time is
        // rejected too.
        val errorParams =
            (radius < 0 || encodeDate < 0 || title == null || TextUtils.isEmpty(name))
        val errorDateParams =
            (TextUtils.isEmpty(location) || TextUtils.isEmpty(adjustStartTime) || TextUtils.isEmpty(
                adjustEndTime))
        if (errorParams || errorDateParams) {
            AppLog.i(TAG, "addOrModifyFence error params")

            callback.onError(FAILED_CODE,
                context.getString(AppStrings.paramsErrorTip))
            return
        }
        val param = FenceModifyOrInsertBean(netId,
            clientUserId,
            title,
            name,
            location,
            radius,
            dateWeek,
            adjustStartTime,
            adjustEndTime)
        // parseResponseOrEmpty gives queryInstruction a non-null response to inspect.
        val response =
            service.saveFence(param).parseResponseOrEmpty()

        queryInstruction(response, callback)
    }

    /**
     * On success the callback receives the response code, which is 0, rather than any data.
     */
    suspend fun deleteFence(
        fenceId: Int, clientUserId: String, callback: ResultCallback<Any?>
    ) {
        val request = FenceDeleteBean(fenceId, clientUserId)
        val response = service.deleteFenceV1(request).body()
        if (response != null) {
            if (response.code == 0) {
                callback.onSuccess(response.code)
            } else {
                callback.onError(response.code, response.message.orEmpty())
            }
        }
        // Runs only when response is null, so at most one callback fires.
        response ?: callback.onError(FAILED_CODE,
            context.getString(AppStrings.networkErrorTip))
    }

    /**
     * Sends the fence's net id and the status flag to the leaveFence endpoint; success passes the
     * response data on.
     */
    suspend fun uploadFenceStatus(
        fenceNetId: Int, status: Boolean, callback: ResultCallback<Any?>
    ) {
        val request = FenceStatusBean(fenceNetId, status)
        val response = service.leaveFence(request).body()
        if (response != null) {
            if (response.code == 0) {
                callback.onSuccess(response.data)
            } else {
                callback.onError(response.code, response.message.orEmpty())
            }
        }
        response ?: callback.onError(FAILED_CODE,
            context.getString(AppStrings.networkErrorTip))
    }

    /**
     * Asks the server to request a position upload from the guarded member, reporting through
     * ActionCallback.notifyError rather than onError.
     */
    suspend fun notifyGuardedUploadPosition(
        guardedId: String, callback: ActionCallback<InstructionId?>
    ) {
        if (guardedId.isEmpty()) {
            AppLog.i(TAG, "queryFenceList null params")
            callback.notifyError(FAILED_CODE,
                context.getString(AppStrings.paramsErrorTip))
            return
        }
        val response = service.uploadPosition(ClientUser(guardedId)).body()

        if (response != null) {
            if (response.code == 0) {
                callback.onSuccess(response.data)
            } else {
                callback.notifyError(response.code, response.message.orEmpty())
            }
        }
        response ?: callback.notifyError(FAILED_CODE,
            context.getString(AppStrings.networkErrorTip))
    }

    /**
     * Has no parameters; it fetches every fence through getAllFences and reports code 0 as
     * success.
     */
    suspend fun guardedQueryFences(callback: ResultCallback<FencesInfoWrapper?>) {
        val response = service.getAllFences().body()
        if (response != null) {
            if (response.code == 0) {
                callback.onSuccess(response.data)
            } else {
                callback.onError(response.code, response.message.orEmpty())
            }
        }
        response ?: callback.onError(FAILED_CODE,
            context.getString(AppStrings.networkErrorTip))
    }

    /**
     * An empty guardedId fails before any request is sent.
     */
    suspend fun getGuardedPosition(
        guardedId: String,
        callback: ActionCallback<GuardedPositionInfo?>
    ) {
        if (guardedId.isEmpty()) {
            callback.notifyError(FAILED_CODE,
                context.getString(AppStrings.paramsErrorTip))
            return
        }
        val response = service.fetchPositionV1(ClientUser(guardedId)).body()
        if (response != null) {
            if (response.code == 0) {
                callback.onSuccess(response.data)
            } else {
                callback.notifyError(response.code, response.message.orEmpty())
            }
        }
        response ?: callback.notifyError(FAILED_CODE,
            context.getString(AppStrings.networkErrorTip))
    }

    /**
     * Returns whatever parseResponse yields, without checking its code.
     */
    suspend fun notifyOpenLocationLack(request: NotifyOpenLocationRequest) =
        service.notifyPermissionChange(request).parseResponse()

    /**
     * Returns the parsed upload response as it is; callers check success and null themselves.
     */
    suspend fun reportLocationLack(request: ReportLocationLackRequest) =
        service.uploadCapacityLack(request).parseResponse()
}
