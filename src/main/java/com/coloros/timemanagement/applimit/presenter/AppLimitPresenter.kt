package com.coloros.timemanagement.applimit.presenter

import android.content.Context
import app.limit.request.AddLimitSettingRequest
import app.limit.request.AppLimitSwitchRequest
import app.limit.request.ApplyDelayRequest
import app.limit.request.DeleteLimitSettingRequest
import app.limit.request.InstructionAppLimitTime2
import app.limit.request.InstructionDelayAppLimit
import app.limit.request.PatchLimitSettingRequest
import app.limit.request.QueryLimitSettingRequest
import app.parent.ParentApplyInstruction
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.familyguard.common.extension.request2
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.module.instruction.send.BroadcastSendUtil
import com.coloros.timemanagement.data.WellBeingProvider
import com.coloros.timemanagement.util.LoopInstructionUtil
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.Response
import service.AppLimitApi
import wellbeing.WellBeingInstructionStatus

/**
 * The guarded phone's app-limit requests (from AppSettingService, DelayApplyService,
 * AppStatusChangeManager), handed over by the system wellbeing app, go to the server, and their instruction status goes back to the
 * wellbeing app. The request types are the ones LoopInstructionUtil polls: 15 add, 12 modify,
 * 16 delete, 18 switch, 11 delay. Same shape as DisableTimePresenter and
 * ClientApplyDorreTraPresenter.
 */
class AppLimitPresenter(private val sessionApi: AppLimitApi) {

    /** Set by AppLimitPresenter_MembersInjector before any request arrives. */
    lateinit var gson: Gson

    /** Reports a request that was not sent (for example without privacy consent) as failed. */
    fun reportFailure(context: Context, errorCode: Int, data: String?, metaData: String?, type: Int, msg: String?) {
        AppLog.d(TAG, "reportFailure type: $type code: $errorCode")
        BroadcastSendUtil.sendInstructionStatus(
            context, WellBeingInstructionStatus(
                INSTRUCTION_STATUS_FAIL, false, false, type, false, true, errorCode,
                data, metaData, null
            ), msg
        )
    }

    /** A new limit set on the guarded phone (type 15). */
    fun handleAppSetting(context: Context, version: Int, data: String?, metaData: String?) {
        AppLog.d(TAG, "handleAppSetting version: $version")
        val setting = parse(data) ?: return
        send(context, TYPE_ADD, data, metaData, {
            sessionApi.addClientLimitSetting(
                AddLimitSettingRequest(
                    getFamilyId(), null, packages(setting), setting.settingType,
                    setting.limitDayOfWeek, setting.limitMillis, setting.limitRounds,
                    setting.switchFlag ?: true
                )
            )
        }) { instructionId ->
            LoopInstructionUtil.loopAddAppLimitSettingResult(context, instructionId, data, metaData)
        }
    }

    /** A limit changed on the guarded phone (type 12). */
    fun handleDisabledTime(context: Context, data: String?, metaData: String?) {
        val setting = parse(data) ?: return
        send(context, TYPE_MODIFY, data, metaData, {
            sessionApi.patchClientLimitSetting(
                PatchLimitSettingRequest(
                    getFamilyId(), null, setting.limitDayOfWeek, setting.limitMillis,
                    setting.limitRounds, setting.packageName ?: packages(setting).firstOrNull().orEmpty(),
                    setting.settingType, setting.switchFlag ?: true
                )
            )
        }) { instructionId ->
            LoopInstructionUtil.loopUpdateAppLimitSettingResult(context, instructionId, data, metaData)
        }
    }

    /** Limits removed on the guarded phone (type 16). */
    fun handlePhoneSetting(context: Context, data: String?, metaData: String?) {
        val setting = parse(data) ?: return
        send(context, TYPE_DELETE, data, metaData, {
            sessionApi.deleteClientLimitSetting(DeleteLimitSettingRequest(getFamilyId(), null, packages(setting)))
        }) { instructionId ->
            LoopInstructionUtil.loopDeleteAppLimitSettingResult(context, instructionId, data, metaData)
        }
    }

    /** App limits switched on or off as a whole on the guarded phone (type 18). */
    fun handleAppModeTask(context: Context, data: String?, metaData: String?) {
        val setting = parse(data) ?: return
        send(context, TYPE_SWITCH, data, metaData, {
            sessionApi.switchClientAppLimit(AppLimitSwitchRequest(getFamilyId(), setting.switchFlag ?: false, null))
        }) { instructionId ->
            LoopInstructionUtil.loopSwitchAppLimitSettingResult(context, instructionId, data, metaData)
        }
    }

    /** The child asks the guardian for more time on a limited app (type 11). */
    fun handleDelayApply(context: Context, data: String?, metaData: String?) {
        val delay = try {
            gson.fromJson(data, InstructionDelayAppLimit::class.java)
        } catch (e: Exception) {
            AppLog.e(TAG, "handleDelayApply parseJson", e)
            reportFailure(context, UNKNOWN_ERROR, data, metaData, TYPE_DELAY, null)
            return
        } ?: return
        send(context, TYPE_DELAY, data, metaData, {
            sessionApi.applyForDelay(
                ApplyDelayRequest(
                    getFamilyId(), delay.packageName.orEmpty(), delay.usedMinute ?: 0,
                    delay.delayType ?: 0, delay.delayData ?: 0
                )
            )
        }) { instructionId ->
            LoopInstructionUtil.loopDelayAppLimitSettingResult(context, instructionId, data, metaData)
        }
    }

    /** Fetches the guarded phone's limits from the server and hands them to the wellbeing app. */
    suspend fun syncAppLimitSetting(context: Context) {
        val response = sessionApi.listClientLimitSetting(QueryLimitSettingRequest(getFamilyId(), null))
        if (!response.isSuccessful || response.body()?.isSuccess() != true) {
            AppLog.d(TAG, "syncAppLimitSetting fail ${response.code()}, ${response.body()?.code}")
            return
        }
        response.body()?.data?.let {
            val json = gson.toJson(it)
            WellBeingProvider.callWellBeingProvider(context, "call_app_limit_setting", json, json)
        }
    }

    private fun parse(data: String?): InstructionAppLimitTime2? {
        if (data == null) {
            AppLog.e(TAG, "app setting data is null")
            return null
        }
        return gson.fromJson(data, InstructionAppLimitTime2::class.java)
    }

    private fun packages(setting: InstructionAppLimitTime2): List<String> {
        return setting.packageNameList
            ?: setting.appList?.mapNotNull { it.packageName }
            ?: listOfNotNull(setting.packageName)
    }

    /**
     * Sends one request off the caller's thread; a server instruction id starts the status poll,
     * every failure is reported to the wellbeing app with its code.
     */
    private fun send(
        context: Context, type: Int, data: String?, metaData: String?,
        call: suspend () -> Response<BaseResponse<ParentApplyInstruction>>,
        onInstruction: (String?) -> Unit
    ) {
        GlobalScope.launch(Dispatchers.IO) {
            val response = try {
                call()
            } catch (e: Exception) {
                AppLog.e(TAG, "send $type", e)
                reportFailure(context, UNKNOWN_ERROR, data, metaData, type, null)
                return@launch
            }
            request2(response, { result ->
                AppLog.d(TAG, "send $type success ${result?.instructionId}")
                BroadcastSendUtil.sendInstructionStatus(
                    context, WellBeingInstructionStatus(
                        INSTRUCTION_STATUS_FINISH, true, true, type, false, false, 0,
                        data, metaData, result?.instructionId
                    )
                )
                onInstruction(result?.instructionId)
            }, { code, message, _ ->
                AppLog.d(TAG, "send $type businessFailure $code $message")
                reportFailure(context, code, data, metaData, type, message)
            }, {
                reportFailure(context, UNKNOWN_ERROR, data, metaData, type, null)
            }, { code, message ->
                AppLog.d(TAG, "send $type failure $code $message")
                reportFailure(context, code, data, metaData, type, message)
            }) {
                AppLog.e(TAG, "send $type: ${it.message}")
                reportFailure(context, UNKNOWN_ERROR, data, metaData, type, null)
            }
        }
    }

    /** The family id, kept as the last login time (see SingletonRepository). */
    private fun getFamilyId(): Long = SingletonRepository.getInstance().lastLoginTime.value ?: 0L

    companion object {
        private const val TAG = "AppLimitPresenter"
        private const val INSTRUCTION_STATUS_FINISH = 2
        private const val INSTRUCTION_STATUS_FAIL = 3
        private const val TYPE_DELAY = 11
        private const val TYPE_MODIFY = 12
        private const val TYPE_ADD = 15
        private const val TYPE_DELETE = 16
        private const val TYPE_SWITCH = 18
        private const val UNKNOWN_ERROR = -1
    }
}
