/*
 * Turns a wellbeing instruction status into user feedback and a broadcast to the
 * com.coloros.digitalwellbeing package. sendInstructionStatus picks one branch. A request failure
 * shows a fixed toast, and an operation failure maps its failure code to a toast through showError
 * and showErrorToast. Otherwise the status and type numbers decide whether a WellBeingProvider
 * call runs or a toast is shown. Whatever branch runs, it then packs the status fields into one
 * broadcast, while the toasts are posted to the main dispatcher from GlobalScope and can appear
 * after the method returns.
 */
package com.coloros.melrelio.module.instruction.send

import android.content.Context
import android.content.Intent
import android.widget.Toast
import appres.AppStringRes
import com.coloros.familyguard.common.extension.getStringWithAppName
import com.coloros.melrelio.common.log.AppLog
import com.coloros.timemanagement.data.WellBeingProvider
import com.coloros.timemanagement.util.InstructionIdTracker
import com.coloros.timemanagement.util.TimeManagementUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import res.AppStrings
import app.util2.GuardUtil
import wellbeing.WellBeingInstructionStatus

object BroadcastSendUtil {
    private const val TAG = "BroadcastSendUtil"

    /**
     * Shows feedback for the instruction status and broadcasts it to the wellbeing app.
     *
     * @param status    Instruction Status
     * @param requestData request data
     */
    @JvmStatic
    fun sendInstructionStatus(context: Context, status: WellBeingInstructionStatus, requestData: String? = null) {
        AppLog.d(TAG, "sendInstructionStatus: status $status")
        // requestFailure is checked before operationFailure, so a status with both flags set only
        // gets the request-failed toast.
        if (status.requestFailure) {
            showToast(context, AppStrings.requestFailed)
        } else if (status.operationFailure) {
            // showErrorToast calls Toast directly, so it is launched on the main dispatcher here
            // rather than run on the caller's thread.
            GlobalScope.launch(Dispatchers.Main) {
                showError(context, status.operationFailureCode, requestData)
            }
        } else {
            when (status.status) {
                6 -> {
                    // Each listed type calls the provider with its own method name and passes
                    // requestData and metaJson unchanged; an unlisted type makes no provider call
                    // but still reaches the broadcast below.
                    when (status.type) {
                        16 -> {
                            WellBeingProvider.callWellBeingProvider(context, "call_delete_app_limit_setting", status.requestData, status.metaJson)
                        }
                        15 -> {
                            WellBeingProvider.callWellBeingProvider(context, "call_add_app_limit_setting", status.requestData, status.metaJson)
                        }
                        12 -> {
                            WellBeingProvider.callWellBeingProvider(context, "call_update_app_limit_setting", status.requestData, status.metaJson)
                        }
                        18 -> {
                            WellBeingProvider.callWellBeingProvider(context, "call_switch_app_limit_setting", status.requestData, status.metaJson)
                        }
                        11 -> {
                            // runBlocking holds the calling thread until handleInstructionId
                            // completes, so the broadcast below is sent only after it.
                            runBlocking {
                                // A null instruction id is passed on as an empty string rather
                                // than skipping the call.
                                InstructionIdTracker.handleInstructionId(status.instructionId ?: "") {
                                    WellBeingProvider.callWellBeingProvider(context, "call_delay_app_limit_setting", status.requestData, status.metaJson)
                                }
                            }
                        }
                        14 -> {
                            runBlocking {
                                InstructionIdTracker.handleInstructionId(status.instructionId ?: "") {
                                    WellBeingProvider.callWellBeingProvider(context, "call_disabled_time_setting_delay", status.requestData, status.metaJson)
                                }
                            }
                        }
                    }
                }
                2 -> AppLog.d(TAG, "send success, waiting for guarder to agree")
                3 -> {
                    showToast(context, AppStrings.operationFailed)
                }
                7 -> {
                    showToast(context, AppStrings.operationFailed)
                }
            }
        }
        // The broadcast is sent after every branch, including the failure ones, so the receiving
        // app is told of each status.
        Intent().run {
            putExtra("topActivity", GuardUtil.getTopActivityName(context))
            putExtra("id", status.instructionId)
            putExtra("status", status.status)
            putExtra("alive", status.isAlive)
            putExtra("waitting", status.isWaitting)
            putExtra("type", status.type)
            putExtra("requestFailure", status.requestFailure)
            putExtra("operationFailure", status.operationFailure)
            putExtra("operationFailureCode", status.operationFailureCode)
            // request_data and request_meta_data are added only when non-null and non-empty, so a
            // receiver finds them missing rather than blank.
            if (!status.requestData.isNullOrEmpty()) {
                putExtra("request_data", status.requestData)
            }
            if (!status.metaJson.isNullOrEmpty()) {
                putExtra("request_meta_data", status.metaJson)
            }
            // setPackage limits delivery to that one package.
            setPackage("com.coloros.digitalwellbeing")
            setAction("coloros.intent.action.FAMILY_GUARD_INSTRUCTION_STATUS")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.sendBroadcast(this)
        }
    }

    /**
     * Shows the toast for an operation failure code without switching threads, so a caller off the
     * main thread has to dispatch itself.
     */
    @JvmStatic
    fun showError(context: Context, resultCode: Int, requestData: String?) {
        showErrorToast(context, resultCode, requestData)
    }

    /**
     * Resolves the string inside the main-thread coroutine and shows a short toast without waiting
     * for it.
     */
    private fun showToast(context: Context, resId: Int) {
        GlobalScope.launch(Dispatchers.Main) {
            Toast.makeText(context, context.resources.getString(resId), Toast.LENGTH_SHORT).show()
        }
    }

    @JvmStatic
    private fun showErrorToast(context: Context, resultCode: Int, requestData: String?) {
        when (resultCode) {
            599 -> {
                Toast.makeText(context, context.resources.getString(AppStrings.requestFailed), Toast.LENGTH_SHORT).show()
            }
            -1009, -1021 -> {
                Toast.makeText(context, context.resources.getString(AppStrings.noPermission), Toast.LENGTH_SHORT).show()
            }
            // These codes show no toast
            2004002, 6000001 -> {
            }
            // These two codes hand requestData to TimeManagementUtils.showQuantityToast instead of
            // a fixed message.
            6101001, 6102001 -> {
                TimeManagementUtils.showQuantityToast(context, requestData)
            }
            else -> {
                // Matches on the decimal text, so any code containing the digits 6006, such as
                // 1600601 or 60061, shows the usage-check message built with the app name; every
                // other code shows the operation-failed text.
                if (resultCode.toString().contains("6006")) {
                    Toast.makeText(context, context.getStringWithAppName(AppStringRes.usageCheckFailed), Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, context.resources.getString(AppStrings.operationFailed), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
