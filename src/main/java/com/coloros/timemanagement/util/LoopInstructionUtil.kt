/*
 * Polls a sent instruction's status until the server stops reporting it as waiting, then
 * broadcasts the result. Each public entry point records its instruction id under a fixed type key
 * in instructionIds. It then calls loopCommonSettingResult with a callback that reports an event
 * and broadcasts a WellBeingInstructionStatus carrying that type. The loop queries the status and,
 * while the response says waiting, sleeps on the caller's thread for the server-given delay and
 * queries again. It ends early once a newer id has taken the same type key, and failed or null
 * responses produce a broadcast marked by a different flag.
 */
package com.coloros.timemanagement.util

import android.content.Context
import android.util.SparseArray
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.instruction.InstructionManager
import com.coloros.melrelio.instruction.net.response.InstructionStatusResponse
import com.coloros.melrelio.module.instruction.send.BroadcastSendUtil
import record.PreferenceUtil
import wellbeing.WellBeingInstructionStatus

object LoopInstructionUtil {
    // Latest instruction id per instruction type; an older poll stops once a newer id replaces it
    private val instructionIds: SparseArray<String?> = SparseArray()

    /**
     * Records the id under type 13 before polling, because the check after each sleep compares
     * against this entry; a later call to this method replaces it and ends this call's loop.
     */
    fun loopSetDisabledTimeResult(context: Context, instructionId: String?, requestJson: String?) {
        instructionIds.put(13, instructionId)
        // requestJson goes in as appSettings with a null metaJson, so a failure or null-response
        // broadcast for type 13 carries only the request.
        loopCommonSettingResult(context, 13, instructionId, requestJson, null)
        {status, waiting ->
            PreferenceUtil.reportEvent(context, "send_disabled_time")
            BroadcastSendUtil.sendInstructionStatus(context,
                WellBeingInstructionStatus(
                    status,waiting,false, 13, false, false, 0,
                    requestJson, null, instructionId
                )
            )
        }
    }

    /**
     * Same flow as the other wrappers, keyed to type 12; no other method in this object uses that
     * key.
     */
    fun loopUpdateAppLimitSettingResult(context: Context, instructionId: String?, appSettings: String?, metaJson: String?) {
        instructionIds.put(12, instructionId)
        loopCommonSettingResult(context, 12, instructionId, appSettings, metaJson)
        {status, waiting ->
            PreferenceUtil.reportEvent(context, "send_update_app_limit")
            BroadcastSendUtil.sendInstructionStatus(context,
                WellBeingInstructionStatus(
                    status, waiting, false, 12, false, false, 0,
                    appSettings, metaJson, instructionId
                )
            )
        }
    }

    /**
     * JvmStatic exposes this and the other annotated methods as static methods to Java callers,
     * while the unannotated wrappers need the object's INSTANCE from Java.
     */
    @JvmStatic
    fun loopUpdateDorreTraSettingResult(context: Context, instructionId: String?, appSettings: String?, metaJson: String?) {
        instructionIds.put(25, instructionId)
        loopCommonSettingResult(context, 25, instructionId, appSettings, metaJson)
        {status, waiting ->
            PreferenceUtil.reportEvent(context, "send_update_phone_limit")
            BroadcastSendUtil.sendInstructionStatus(context,
                WellBeingInstructionStatus(
                    status, waiting, false, 25, false, false, 0,
                    appSettings, metaJson, instructionId
                )
            )
        }
    }

    @JvmStatic
    fun loopDeleteDorreTraSettingResult(context: Context, instructionId: String?, appSettings: String?, metaJson: String?) {
        // Shares type 25 with the update and add methods, so whichever of the three ran last is
        // the only one still polling.
        instructionIds.put(25, instructionId)
        loopCommonSettingResult(context, 25, instructionId, appSettings, metaJson)
        {status, waiting ->
            PreferenceUtil.reportEvent(context, "send_delete_phone_limit")
            BroadcastSendUtil.sendInstructionStatus(context,
                WellBeingInstructionStatus(
                    status, waiting, false, 25, false, false, 0,
                    appSettings, metaJson, instructionId
                )
            )
        }
    }

    @JvmStatic
    fun loopAddDorreTraSettingResult(context: Context, instructionId: String?, appSettings: String?, metaJson: String?) {
        // Add shares slot 25 with update and delete, so sending any of them stops a poll still
        // running for another.
        instructionIds.put(25, instructionId)
        loopCommonSettingResult(context, 25, instructionId, appSettings, metaJson)
        {status, waiting ->
            PreferenceUtil.reportEvent(context, "send_add_phone_limit")
            BroadcastSendUtil.sendInstructionStatus(context,
                WellBeingInstructionStatus(
                    status, waiting, false, 25, false, false, 0,
                    appSettings, metaJson, instructionId
                )
            )
        }
    }

    @JvmStatic
    fun loopDelayDorreTraSettingResult(context: Context, instructionId: String?, appSettings: String?, metaJson: String?) {
        // Type 26 is separate from the update/add/delete key 25, so a delay poll survives those
        // calls and only another delay call replaces it.
        instructionIds.put(26, instructionId)
        loopCommonSettingResult(context, 26, instructionId, appSettings, metaJson)
        {status, waiting ->
            PreferenceUtil.reportEvent(context, "send_delay_phone_limit")
            BroadcastSendUtil.sendInstructionStatus(context,
                WellBeingInstructionStatus(
                    status, waiting, false, 26, false, false, 0,
                    appSettings, metaJson, instructionId
                )
            )
        }
    }

    fun loopDeleteAppLimitSettingResult(context: Context, instructionId: String?, appSettings: String?, metaJson: String?) {
        instructionIds.put(16, instructionId)
        loopCommonSettingResult(context, 16, instructionId, appSettings, metaJson)
        {status, waiting ->
            PreferenceUtil.reportEvent(context, "send_delete_app_limit")
            BroadcastSendUtil.sendInstructionStatus(context,
                WellBeingInstructionStatus(
                    status, waiting, false, 16, false, false, 0,
                    appSettings, metaJson, instructionId
                )
            )
        }
    }

    fun loopDelayAppLimitSettingResult(context: Context, instructionId: String?, appSettings: String?, metaJson: String?) {
        instructionIds.put(11, instructionId)
        loopCommonSettingResult(context, 11, instructionId, appSettings, metaJson)
        {status, waiting ->
            PreferenceUtil.reportEvent(context, "send_delay_app_limit")
            BroadcastSendUtil.sendInstructionStatus(context,
                WellBeingInstructionStatus(
                    status, waiting, false, 11, false, false, 0,
                    appSettings, metaJson, instructionId
                )
            )
        }
    }

    /**
     * Keyed to type 14, apart from loopSetDisabledTimeResult's 13, so the two disabled-time polls
     * never cancel each other.
     */
    fun loopDelayDisabledTimeResult(context: Context, instructionId: String?, delayDataJson: String?) {
        instructionIds.put(14, instructionId)
        loopCommonSettingResult(context, 14, instructionId, delayDataJson, null)
        {status, waiting ->
            PreferenceUtil.reportEvent(context, "send_delay_disabled_time")
            BroadcastSendUtil.sendInstructionStatus(context,
                WellBeingInstructionStatus(
                    status, waiting, false, 14, false, false, 0,
                    delayDataJson, null, instructionId
                )
            )
        }
    }

    fun loopAddAppLimitSettingResult(context: Context, instructionId: String?, appSettings: String?, metaJson: String?) {
        instructionIds.put(15, instructionId)
        loopCommonSettingResult(context, 15, instructionId, appSettings, metaJson)
        {status, waiting ->
            PreferenceUtil.reportEvent(context, "send_add_app_limit")
            BroadcastSendUtil.sendInstructionStatus(context,
                WellBeingInstructionStatus(
                    status, waiting, false, 15, false, false, 0,
                    appSettings, metaJson, instructionId
                )
            )
        }
    }

    fun loopSwitchAppLimitSettingResult(context: Context, instructionId: String?, appSettings: String?, metaJson: String?) {
        instructionIds.put(18, instructionId)
        loopCommonSettingResult(context, 18, instructionId, appSettings, metaJson)
        {status, waiting ->
            PreferenceUtil.reportEvent(context, "send_switch_app_limit")
            BroadcastSendUtil.sendInstructionStatus(context,
                WellBeingInstructionStatus(
                    status, waiting, false, 18, false, false, 0,
                    appSettings, metaJson, instructionId
                )
            )
        }
    }

    /**
     * None of the wrappers here pass onEmpty or onFailure, so for them only the broadcasts run on
     * failure or a null response; successCallback is invoked once, only when a successful response
     * is no longer waiting.
     */
    @JvmStatic
    fun loopCommonSettingResult(context: Context, type: Int, instructionId: String?, appSettings: String?, metaJson: String?, onEmpty: (() -> Unit)? = null, onFailure: ((Int) -> Unit)? = null, successCallback: (Int, Boolean) -> Unit) {
        // A null instructionId is turned into the text "null" by toString and queried as such.
        val response = InstructionManager.queryInstructionStatus(instructionId.toString())
        // The let block's value is the Unit of the inner if/else, never null, so the elvis branch
        // runs only when the query itself returned null.
        response?.let {
            if (it.isSuccess()) {
                AppLog.d("LoopInstructionUtil", "loopCommonSettingResult ${instructionId}, " +
                        " ${(it.data as InstructionStatusResponse).waiting}," +
                        " ${(it.data as InstructionStatusResponse).delayMillis}")
                if ((it.data as InstructionStatusResponse).waiting) {
                    try {
                        // An exception from the sleep, such as an interrupt, is only logged, and
                        // the loop goes on to the id check and the next query.
                        Thread.sleep((it.data as InstructionStatusResponse).delayMillis)
                    }catch (e: Exception) {
                        AppLog.e("LoopInstructionUtil", e)
                    }
                    // Stop polling if a newer instruction of the same type has been sent meanwhile
                    if (instructionIds.get(type) != instructionId) {
                        AppLog.d("LoopInstructionUtil", "loopCommonSettingResult remove previous $type $instructionId")
                        return
                    }
                    // Recurses with the same arguments, adding one call frame per waiting round
                    // until a non-waiting, failed or null response, or a newer id, ends it.
                    loopCommonSettingResult(context, type, instructionId, appSettings, metaJson, onEmpty, onFailure, successCallback)
                } else {
                    // The waiting flag passed on is always false here, since this branch runs only
                    // once the server stops reporting waiting.
                    successCallback((it.data as InstructionStatusResponse).status, false)
                }
            } else {
                AppLog.d("LoopInstructionUtil", "loopCommonSettingResult failure $instructionId ${it.code} ${it.message}")
                if (onFailure != null) {
                    // Runs before the broadcast, so a hook sees the failure code before any
                    // receiver of the status.
                    onFailure(it.code)
                }
                // Failure broadcast: status 0, the sixth argument true, the server code, and a
                // null instruction id, so receivers cannot match it to a particular id.
                BroadcastSendUtil.sendInstructionStatus(context, WellBeingInstructionStatus(
                    0, false, false,
                    type, false, true, it.code, appSettings, metaJson, null
                )
                )
            }
        } ?: let {
            AppLog.d("LoopInstructionUtil", "loopCommonSettingResult error $instructionId")
            if (onEmpty != null) {
                onEmpty()
            }
            // Null-response broadcast: the fifth argument true instead of the sixth and a code of
            // 0, which tells it apart from the failure broadcast above.
            BroadcastSendUtil.sendInstructionStatus(context, WellBeingInstructionStatus(
                0, false, false,
                type, true, false, 0, appSettings, metaJson, null
            )
            )
        }
    }
}
