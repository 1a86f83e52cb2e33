/*
 * Turns a reply to a request to lift a limit into a heads-up notification. The reply's sender data
 * is parsed into a bean, and its unfreeze type and status choose the title, the content, the tap
 * target and any side effects. buildResult sets the title and content and logs the outcome for the
 * four recognised types. For an agreed withdraw it also resets the user-notice preferences, clears
 * user data and finishes all activities, and onInstruction separately exits the process for that
 * same case. The action button and the content tap both build their intent through createIntent,
 * so both open the same screen.
 */
package com.coloros.melrelio.notification.headsupnotification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import app.analytics.limit.AccountLimitStats
import app.resources.ResourceIds
import app.preferences.PreferenceKeys
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.common.app.ActivityStack
import com.coloros.melrelio.common.extension.getDataStore
import com.coloros.familyguard.common.extension.getFamilyAppName
import com.coloros.melrelio.common.extension.saveData
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.notification.bean.InstructionRemoveLimitResponseBean
import com.coloros.melrelio.notification.manager.NotificationManager
import com.coloros.familyguard.notification.net.repository.NotificationRepository
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import com.coloros.melrelio.dalnonex.SystemLimitManager
import com.coloros.melrelio.dalnonex.bean.SystemLimitBean
import com.coloros.familyguard.dalnonex.utils.SystemLimitSettingUtils
import strings.AppStrings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlin.system.exitProcess

class RemoveLimitResponseNotification: BaseFamilyNotification() {
    companion object

    private val repository = NotificationRepository.instance

    init {
        // Registers one action button whose pending intent uses the caller's request code and is
        // immutable, so whoever fires it cannot fill in or change the intent.
        actions.add(object: BaseFamilyNotification.NotificationButton(ResourceIds.responseActionText) {
            override fun createPendingIntent(
                context: Context,
                instruction: Instruction,
                textResId: Int,
                requestCode: Int
            ): PendingIntent {
                return PendingIntent.getActivity(context, requestCode, createIntent(instruction), PendingIntent.FLAG_IMMUTABLE)
            }
        })
    }

    /**
     * Only an agreed WITHDRAW_PIP_AUTH reply (status 1) opens the app's start screen. Every other
     * case, including missing or unparsable sender data, gets the notification detail intent.
     */
    private fun createIntent(instruction: Instruction): Intent {
        val senderData = instruction.senderData
        var intent: Intent? = null
        if(senderData != null) {
            val bean: InstructionRemoveLimitResponseBean? = NotificationGsonUtils.parseRemoveLimitResponse(senderData)
            if (bean != null && bean.unfreezeType == "WITHDRAW_PIP_AUTH") {
                intent = if (bean.status == 1) {
                    NotificationManager.createStartAppIntent()
                } else {
                    NotificationManager.createNotificationDetailIntent(instruction)
                }
            }
        }
        // A null intent here means no withdraw-specific choice was made, so the detail screen is
        // the default.
        return intent ?: NotificationManager.createNotificationDetailIntent(instruction)
    }

    override fun onInstruction(instruction: Instruction) {
        val senderData = instruction.senderData ?: return
        val bean = NotificationGsonUtils.parseRemoveLimitResponse(senderData)
        // Every case except an agreed withdraw returns here and leaves the process running.
        if(bean == null || bean.unfreezeType != "WITHDRAW_PIP_AUTH" || bean.status != 1) return
        // The agreed withdraw ends the process
        GlobalScope.launch(Dispatchers.Main) {
            // Because this runs in a coroutine launched on the main dispatcher, onInstruction
            // returns before the process exits.
            exitProcess(0)
        }
    }

    override fun buildResult(instruction: Instruction): InstructionResult {
        // Missing or unparsable data still reports the same result, but leaves title and content
        // unset.
        val senderData = instruction.senderData ?: return InstructionResult(true, 6)
        val bean: InstructionRemoveLimitResponseBean = NotificationGsonUtils.parseRemoveLimitResponse(senderData)?:return InstructionResult(true, 6)
        // A limitTypeId of 0 marks an unrecognised unfreeze type, so nothing is logged. For
        // example, an agreed SYSTEM_RESET reply sets it to 5 with isLimitAllow true, which logs
        // logApplyResult(5, true).
        var limitTypeId = 0
        var isLimitAllow = false
        when(bean.unfreezeType) {
            "UNINSTALL" -> {
                limitTypeId = 1
                // Status 0 is a rejection with empty content and status 1 an agreement. Any other
                // status leaves title and content as they were but still logs with isLimitAllow
                // false.
                when (bean.status) {
                    0 -> {
                        title = context.getString(ResourceIds.uninstallRejectedTitle, instruction.senderUsername, getFamilyAppName(context))
                        content = ""
                    }
                    1 -> {
                        title = context.getString(ResourceIds.uninstallAgreedTitle, instruction.senderUsername, getFamilyAppName(context))
                        content = context.resources.getString(ResourceIds.uninstallAgreedContent)
                        isLimitAllow = true
                    }
                    else -> {}
                }
            }
            "SYSTEM_ACCOUNT_LOGOUT" -> {
                limitTypeId = 2
                when (bean.status) {
                    0 -> {
                        title = context.getString(ResourceIds.logoutRejectedTitle, instruction.senderUsername)
                        content = ""
                    }
                    1 -> {
                        title = context.getString(ResourceIds.logoutAgreedTitle, instruction.senderUsername)
                        content = context.resources.getString(ResourceIds.logoutAgreedContent)
                        isLimitAllow = true
                    }
                    else -> {}
                }
            }
            "WITHDRAW_PIP_AUTH" -> {
                limitTypeId = 3
                when (bean.status) {
                    0 -> {
                        title = context.getString(ResourceIds.withdrawRejectedTitle, instruction.senderUsername)
                        content = ""
                    }
                    1 -> {
                        title = context.getString(ResourceIds.withdrawAgreedTitle, instruction.senderUsername)
                        content = context.getString(ResourceIds.withdrawAgreeMessage)
                        // Runs synchronously, so user data is already cleared and activities
                        // finished before this method returns.
                        processUserNotice()
                        isLimitAllow = true
                    }
                    else -> {}
                }
            }
            "SYSTEM_RESET" -> {
                limitTypeId = 5
                when (bean.status) {
                    0 -> {
                        title = context.getString(AppStrings.resetRejectedTitle, instruction.senderUsername)
                        content = ""
                    }
                    1 -> {
                        title = context.getString(AppStrings.resetAgreedTitle, instruction.senderUsername)
                        content = ""
                        isLimitAllow = true
                        // This local context shadows the notification's own context, so the status
                        // is written through SystemLimitManager.appContext.
                        val context = SystemLimitManager.appContext
                        // Stores the system limit status with a default-constructed bean and the
                        // flag true.
                        SystemLimitSettingUtils.setSystemLimitStatus(context, SystemLimitBean(), true)
                    }
                    else -> {}
                }
            }
        }
        // Logs only once per recognised type, after title and content have been chosen.
        if (limitTypeId != 0) {
            AccountLimitStats.logApplyResult(limitTypeId, isLimitAllow)
        }
        return InstructionResult(true, 6)
    }

    override fun getContentIntent(instruction: Instruction): PendingIntent {
        // Deriving the request code from uptime truncated to Int normally gives each notification
        // its own PendingIntent, instead of one reused across notifications.
        return  PendingIntent.getActivity(context, SystemClock.uptimeMillis().toInt(), createIntent(instruction), PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * runBlocking holds the calling thread until both preference writes, the data clearing and the
     * main-thread activity finish have completed.
     */
    private fun processUserNotice() = runBlocking {
        getDataStore().saveData(PreferenceKeys.showUserNoticeKey, false)
        // The agreement version is reset to 0 alongside hiding the user notice.
        getDataStore().saveData(PreferenceKeys.userAgreementVersionKey, 0)
        SingletonRepository.getInstance().clearUserData()
        withContext(Dispatchers.Main) {
            ActivityStack.finishAll()
        }
    }
}
