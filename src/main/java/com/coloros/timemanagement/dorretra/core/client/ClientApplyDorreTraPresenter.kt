/*
 * Sends parent-side requests that add, delay, delete, update or sync phone usage-time limit
 * settings through the injected TimeLimitClientApi, and reports each outcome as a broadcast
 * WellBeingInstructionStatus. The five non-suspend handle methods launch a GlobalScope coroutine
 * on Dispatchers.IO that runs the matching suspend method. That method parses the incoming JSON
 * with the shared lazy Gson, calls the API, and passes the response to request2. request2 then
 * picks a success callback, sendErrorStatus or sendRequestFailure. The sync path and
 * handleSynServerDataToWellBeing broadcast nothing; they write the server's setting list into
 * WellBeingProvider instead.
 */
package com.coloros.timemanagement.dorretra.core.client

import android.content.Context
import app.timelimit.TimeLimitClientApi
import com.coloros.melrelio.common.extension.request2
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.member.AbnormalSceneManager
import com.coloros.melrelio.module.instruction.send.BroadcastSendUtil
import com.coloros.timemanagement.data.WellBeingProvider
import com.coloros.timemanagement.dorretra.bean.IDList
import com.coloros.timemanagement.util.LoopInstructionUtil
import com.google.gson.Gson
import com.heytap.usercenter.accountsdk.utils.GsonUtil
import wellbeing.WellBeingInstructionStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import dorretra.DorreTraAddReq.PhoneTimeLimitAddReqVO
import dorretra.PhoneTimeLimitDelayReq
import dorretra.PhoneTimeLimitDeleteReq.PhoneTimeLimitDelReqVO
import dorretra.PhoneTimeLimitSyncReq
import dorretra.PhoneTimeLimitUpdateReq.PhoneTimeLimitModifyReqVO
import timelimit.PhoneTimeLimitSetting
import trace.AuthNativeTrace

/**
 * 提供发送关于到家长端手机实时使用时长设置的网络请求
 */
class ClientApplyDorreTraPresenter internal constructor(private val apiService: TimeLimitClientApi) {
    /**
     * Created on first use and shared by every parsing step; Kotlin's default lazy is
     * synchronized, so concurrent IO coroutines get one instance.
     */
    val gson: Gson by lazy {
        Gson()
    }

    /**
     * 处理添加手机实时使用时长的数据，这里要先对网络请求入参做处理
     * @param context 上下文
     * @param requestCode 新增实时使用时长上报的requestCode
     * @param data 到达时需要处理的网络请求数据
     * @param userId 家长用户id
     */
    fun handleAddDorreTraSetting(context: Context, requestCode: Int, data: String?, userId: String?) {
        // Returns to the caller at once; the coroutine is not bound to any lifecycle, and this
        // catch only logs what escapes the suspend method.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                suspendHandleAddDorreTraSetting(context, requestCode, data, userId)
            } catch (e: Throwable) {
                AppLog.e(TAG, e.message)
            }
        }
    }

    /**
     * Callable directly from a coroutine when the caller wants to wait for the request;
     * runCatching logs parse, network and callback exceptions without broadcasting anything for
     * them.
     */
    suspend fun suspendHandleAddDorreTraSetting(context: Context, requestCode: Int, data: String?, userId: String?) {
        runCatching {
            // Gson returns null for null input, and the elvis return leaves the whole suspend
            // function, because runCatching is inline; no status is broadcast in that case.
            val requestBody = gson.fromJson(data, PhoneTimeLimitAddReqVO::class.java)
                ?: return
            // The success path hands the response data's toString to the success callback as its
            // data argument, and the original request JSON goes in the next position.
            val response = apiService.addClientSetting(requestBody)
            // The first handler takes success and broadcasts nothing when the response data is
            // null. The next two report a failure code, the fourth sends a request-failure status,
            // and the last reports UNKNOWN_ERROR. Each status carries the request's data and meta
            // data.
            response.request2({ body ->
                body.data?.let { onAddDorreTraSettingSuccess(context, it.toString(), data, userId) }
            }, { _, code, _ -> sendErrorStatus(context, code, data, userId, TYPE_PHONE_LIMIT) }, { code, _ ->
                sendErrorStatus(context, code.code(), data, userId, TYPE_PHONE_LIMIT)
            }, { _, _ -> sendRequestFailure(context, data, userId, TYPE_PHONE_LIMIT) }) { _, _ ->
                sendErrorStatus(context, UNKNOWN_ERROR, data, userId, TYPE_PHONE_LIMIT)
            }
        }.onFailure {
            AppLog.e(TAG, it.message)
        }
    }

    /**
     * 处理延时实时使用时长的数据，这里要先对网络请求入参做处理
     * @param context 上下文
     *  @param data 到达时需要处理的网络请求数据
     *  @param userId 家长用户id
     */
    fun handleDelayPhoneDorreTraSetting(context: Context, data: String?, userId: String?) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                suspendHandleDelayPhoneDorreTraSetting(context, data, userId)
            } catch (e: Throwable) {
                AppLog.e(TAG, e.message)
            }
        }
    }

    /**
     * Parsing comes before the privacy check, so unparseable input exits silently even when the
     * policy has not been accepted.
     */
    suspend fun suspendHandleDelayPhoneDorreTraSetting(context: Context, data: String?, userId: String?) {
        runCatching {
            val requestBody = gson.fromJson(data, PhoneTimeLimitDelayReq::class.java)
                ?: return
            // Without accepted terms, no request is sent. For example, the status broadcast here
            // carries state 3, type 26 and code 2004002.
            if (!AbnormalSceneManager.checkPrivacyPolicy()) {
                sendErrorStatus(context, NO_TERMS_AGREEMENT_ERROR, data, userId, TYPE_DELAY_PHONE_LIMIT)
                return
            }
            // The success handler ignores the response body and forwards the original data string
            // in both of its first two positions.
            val response = apiService.applyForDelay(requestBody)
            response.request2({ _ ->
                onDelayDorreTraSettingSuccess(context, data, data, userId)
            }, { _, code, _ -> sendErrorStatus(context, code, data, userId, TYPE_DELAY_PHONE_LIMIT) }, { code, _ ->
                sendErrorStatus(context, code.code(), data, userId, TYPE_DELAY_PHONE_LIMIT)
            }, { _, _ -> sendRequestFailure(context, data, userId, TYPE_DELAY_PHONE_LIMIT) }) { _, _ ->
                sendErrorStatus(context, UNKNOWN_ERROR, data, userId, TYPE_DELAY_PHONE_LIMIT)
            }
        }.onFailure {
            // Reached for exceptions only; HTTP or business failures are turned into broadcasts by
            // request2 above.
            AppLog.e(TAG, it.message)
        }
    }

    /**
     * 处理删除实时使用时长的数据，这里要先对网络请求入参做处理
     * @param context 上下文
     *  @param userId 家长用户id
     * @param data 到达时需要处理的网络请求数据
     */
    fun handleDeleteDorreTraSetting(context: Context, userId: String?, data: String?) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                suspendHandleDeleteDorreTraSetting(context, userId, data)
            } catch (e: Throwable) {
                AppLog.e(TAG, e.message)
            }
        }
    }

    /**
     * The JSON is expected to be an IDList, which is wrapped in the delete request object before
     * sending.
     */
    suspend fun suspendHandleDeleteDorreTraSetting(context: Context, userId: String?, data: String?) {
        runCatching {
            val requestBody = gson.fromJson(data, IDList::class.java)
                ?: return
            val response = apiService.deleteClientSetting(PhoneTimeLimitDelReqVO(requestBody))
            // Like the delay path, success forwards the request's own data rather than anything
            // from the response.
            response.request2({
                onDeleteDorreTraSettingSuccess(context, data, data, userId)
            }, { _, code, _ -> sendErrorStatus(context, code, data, userId, TYPE_PHONE_LIMIT) }, { code, _ ->
                sendErrorStatus(context, code.code(), data, userId, TYPE_PHONE_LIMIT)
            }, { _, _ -> sendRequestFailure(context, data, userId, TYPE_PHONE_LIMIT) }) { _, _ ->
                sendErrorStatus(context, UNKNOWN_ERROR, data, userId, TYPE_PHONE_LIMIT)
            }
        }.onFailure {
            AppLog.e(TAG, it.message)
        }
    }

    /**
     * 处理同步本地设置手机实时使用时长的数据
     * @param context 上下文
     * @param data 到达时需要处理的网络请求数据
     * @param userId 家长用户id
     */
    fun handleSyncDorreTraSetting(context: Context, data: String?, userId: String?) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                suspendHandleSyncDorreTraSetting(context, data, userId)
            } catch (e: Throwable) {
                AppLog.e(TAG, e.message)
            }
        }
    }

    /**
     * Unlike the other suspend methods, this one never broadcasts a status; any non-success
     * response or null result is dropped with no log.
     */
    suspend fun suspendHandleSyncDorreTraSetting(context: Context, data: String?, userId: String?) {
        runCatching {
            AppLog.d(TAG, "handleSyncDorreTraSetting")
            val requestBody = gson.fromJson(data, PhoneTimeLimitSyncReq::class.java)
                ?: return
            val response = apiService.syncLocalSetting(requestBody)
            // All three checks must pass: HTTP success, a non-null body whose isSuccess() is true,
            // and non-null data.
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null && body.isSuccess()) {
                    val resultData = response.body()?.data
                    if (resultData != null) {
                        // The same JSON of the server's result is passed as both string arguments,
                        // along with the same literal 3 that handleSynServerDataToWellBeing uses.
                        WellBeingProvider.callWellBeingProvider(
                            context, "call_phone_limit_setting", GsonUtil.toJson(resultData),
                            GsonUtil.toJson(resultData), 3
                        )
                    }
                }
            }
        }.onFailure {
            AppLog.e(TAG, it.message)
        }
    }

    /**
     * 处理更新实时使用时长的数据，这里要先对网络请求入参做处理
     * @param context 上下文
     * @param data  intent传入数据
     * @param userId 家长用户id
     */
    fun handleUpdateDorreTraSetting(context: Context, data: String?, userId: String?) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                suspendHandleUpdateDorreTraSetting(context, data, userId)
            } catch (e: Throwable) {
                AppLog.e(TAG, e.message)
            }
        }
    }

    /**
     * Only four fields of the parsed setting reach the modify request; any other field in the
     * incoming JSON is not sent.
     */
    suspend fun suspendHandleUpdateDorreTraSetting(context: Context, data: String?, userId: String?) {
        runCatching {
            val requestBody = gson.fromJson(data, PhoneTimeLimitSetting::class.java)
                ?: return
            // getId()!! throws when the JSON has no id; runCatching catches it, so the update
            // fails with only a log line and no broadcast.
            val updateBody = PhoneTimeLimitModifyReqVO(
                requestBody.getId()!!, requestBody.enabled, requestBody.getAllowedMillis(),
                requestBody.getAllowedDayOfWeek()
            )
            val response = apiService.modifyClientSetting(updateBody)
            response.request2({ _ ->
                onUpdateDorreTraSettingSuccess(context, data, data, userId)
            }, { _, code, _ -> sendErrorStatus(context, code, data, userId, TYPE_PHONE_LIMIT) }, { code, _ ->
                sendErrorStatus(context, code.code(), data, userId, TYPE_PHONE_LIMIT)
            }, { _, _ -> sendRequestFailure(context, data, userId, TYPE_PHONE_LIMIT) }) { _, _ ->
                sendErrorStatus(context, UNKNOWN_ERROR, data, userId, TYPE_PHONE_LIMIT)
            }
        }.onFailure {
            AppLog.e(TAG, it.message)
        }
    }

    /**
     * 手机实时使用时长设置删除成功回调
     * @param context 上下文
     * @param data 数据
     */
    private fun onDeleteDorreTraSettingSuccess(context: Context, data: String?, userId: String?, request: String?) {
        try {
            AppLog.d("ClientApplyDorreTraPresenter", "onDeletephoneLimitSettingSuccess data: $data")
            // Positional arguments: state 2, two true flags, type 25, two false flags, code 0,
            // then the three strings in the order shown.
            val busstatus = WellBeingInstructionStatus(
                INSTRUCTION_STATUS_FINISH, true, true,
                TYPE_PHONE_LIMIT,
                false, false, 0, userId, request, data
            )
            BroadcastSendUtil.sendInstructionStatus(context, busstatus)
            AuthNativeTrace.log(context, "send_delete_phone_limit", data, userId, request)
            LoopInstructionUtil.loopDeleteDorreTraSettingResult(context, data, userId, request)
        } catch (ex: Exception) {
            AppLog.d(TAG, "deletephoneLimitSetting onSuccess ex: " + ex.message)
            sendErrorStatus(context, UNKNOWN_ERROR, userId, request, TYPE_PHONE_LIMIT)
        }
    }

    /**
     * 手机实时使用时长设置增加成功回调
     * @param context 上下文
     * @param data 回调数据
     * @param userId 家长用户id
     * @param newData 发送请求数据
     */
    private fun onAddDorreTraSettingSuccess(context: Context, data: String?, userId: String?, newData: String?) {
        // The arguments are forwarded in the same positions to the status, the trace under
        // send_add_phone_limit, and the loop call.
        try {
            AppLog.d(TAG, "onAddDorreTraSettingSuccess data: $data")
            val busStatus = WellBeingInstructionStatus(
                INSTRUCTION_STATUS_FINISH, true, true, TYPE_PHONE_LIMIT,
                false, false, 0, userId, newData, data
            )
            BroadcastSendUtil.sendInstructionStatus(context, busStatus)
            AuthNativeTrace.log(context, KEY_SEND_PHONE_LIMIT, data, userId, newData)
            // Same order as the other success callbacks: broadcast first, then trace, then the
            // loop.
            LoopInstructionUtil.loopAddDorreTraSettingResult(context, data, userId, newData)
        } catch (ex: Exception) {
            AppLog.d(TAG, "addphoneLimitSetting onSuccess ex: " + ex.message)
            sendErrorStatus(context, UNKNOWN_ERROR, userId, newData, TYPE_PHONE_LIMIT)
        }
    }

    /**
     * 手机实时使用时长设置请求过程失败统一处理
     * @param context 上下文
     * @param instruction  服务端原始指令字符串数据
     * @param userId 家长用户id
     * @param type 指令类型
     */
    private fun sendRequestFailure(context: Context, instruction: String?, userId: String?, type: Int) {
        // This failure status differs from sendErrorStatus only in that its fifth flag, not its
        // sixth, is true, and its code is fixed at 0. That lets a receiver tell a failed request
        // from a returned error code.
        val busStatus = WellBeingInstructionStatus(
            INSTRUCTION_STATUS_FAIL, false,
            false, type, true, false, 0, instruction, userId, null
        )
        // Used by request2's fourth handler in every request path, with the request's type, 25 or
        // 26.
        BroadcastSendUtil.sendInstructionStatus(context, busStatus)
    }

    /**
     * 提供异常统一处理
     * @param context 上下文
     * @param failureCode 失败code
     * @param userId 家长用户id
     * @param data 服务端原始指令字符串数据
     * @param type 指令类型
     */
    fun sendErrorStatus(context: Context, failureCode: Int, userId: String?, data: String?, type: Int) {
        // Public, so callers outside the request flow can report a failure as well. For example,
        // an exception in a success callback arrives here as failureCode -1, giving state 3, the
        // sixth flag true and code -1.
        val busStatus = WellBeingInstructionStatus(
            INSTRUCTION_STATUS_FAIL, false,
            false, type, false, true, failureCode, userId, data, null
        )
        BroadcastSendUtil.sendInstructionStatus(context, busStatus)
    }

    /**
     * 手机实时使用时长设置更新成功回调
     * @param context 上下文
     * @param data  抛给家长端的原始数据
     * @param userId 家长用户id
     * @param newData 发送请求数据
     */
    private fun onUpdateDorreTraSettingSuccess(context: Context, data: String?, userId: String?, newData: String?) {
        // Same flow as the add callback, but traced under send_update_phone_limit.
        try {
            AppLog.d(TAG, "onUpdatephoneLimitSettingSuccess data: $data")
            val busStatus = WellBeingInstructionStatus(
                INSTRUCTION_STATUS_FINISH,
                true, true, TYPE_PHONE_LIMIT, false, false,
                0, userId, newData, data
            )
            BroadcastSendUtil.sendInstructionStatus(context, busStatus)
            AuthNativeTrace.log(context, KEY_SEND_PHONE_LIMIT_UPDATE, data, userId, newData)
            LoopInstructionUtil.loopUpdateDorreTraSettingResult(context, data, userId, newData)
        } catch (ex: Exception) {
            AppLog.d(TAG, "updatephoneLimitSetting onSuccess ex: " + ex.message)
            sendErrorStatus(context, UNKNOWN_ERROR, userId, newData, TYPE_PHONE_LIMIT)
        }
    }

    /**
     * Uses type 26 for both the finish status and the fallback error, so receivers can tell a
     * delay result from an ordinary limit change.
     */
    private fun onDelayDorreTraSettingSuccess(context: Context, data: String?, recordId: String?, userId: String?) {
        try {
            AppLog.d(TAG, "onDelayphoneLimitSettingSuccess data: $data")
            val busStatus = WellBeingInstructionStatus(
                INSTRUCTION_STATUS_FINISH, true, true,
                TYPE_DELAY_PHONE_LIMIT, false, false, 0, recordId, userId, data
            )
            BroadcastSendUtil.sendInstructionStatus(context, busStatus)
            AuthNativeTrace.log(context, KEY_SEND_PHONE_LIMIT_DELAY, data, recordId, userId)
            LoopInstructionUtil.loopDelayDorreTraSettingResult(context, data, recordId, userId)
        } catch (ex: Exception) {
            AppLog.d(TAG, "delayphoneLimitSetting onSuccess ex: " + ex.message)
            // The fallback failure keeps the delay type rather than falling back to 25.
            sendErrorStatus(context, UNKNOWN_ERROR, recordId, userId, TYPE_DELAY_PHONE_LIMIT)
        }
    }

    /**
     * 拉取服务端的实时使用时长设置并同步到WellBeing
     */
    suspend fun handleSynServerDataToWellBeing(context: Context) {
        // Not wrapped in runCatching or a launch, so network or parse exceptions propagate to the
        // calling coroutine.
        val response = apiService.listClientSettings()
        if (response.isSuccessful) {
            // A failed or empty response leaves WellBeingProvider untouched, so nothing on the
            // device is cleared.
            if (response.body()?.isSuccess() == true) {
                response.body()?.data?.let {
                    val json = GsonUtil.toJson(it)
                    WellBeingProvider.callWellBeingProvider(
                        context, "call_phone_limit_setting", json,
                        json, 3
                    )
                }
            }
        }
    }

    /**
     * Status 2 marks a finished instruction and 3 a failed one; type 25 covers add, update and
     * delete, and type 26 covers delay. UNKNOWN_ERROR (-1) is used by request2's last handler and
     * by the success callbacks' catch blocks.
     */
    companion object {
        private const val TAG = "ClientApplyDorreTraPresenter"
        private const val INSTRUCTION_STATUS_FINISH = 2
        private const val INSTRUCTION_STATUS_FAIL = 3
        private const val TYPE_PHONE_LIMIT = 25
        private const val TYPE_DELAY_PHONE_LIMIT = 26
        private const val UNKNOWN_ERROR = -1
        /**
         * Sent only from the delay path, before any network call.
         */
        private const val NO_TERMS_AGREEMENT_ERROR = 2004002
        private const val KEY_SEND_PHONE_LIMIT = "send_add_phone_limit"
        private const val KEY_SEND_PHONE_LIMIT_DELAY = "send_delay_phone_limit"
        private const val KEY_SEND_PHONE_LIMIT_UPDATE = "send_update_phone_limit"
    }
}
