/*
 * Turns an incoming instruction whose sender data holds phone-limit settings into a provider write
 * and a notification. handleInstruction parses the sender JSON and passes the serialized settings
 * to WellBeingProvider with code 3. It then picks a closed or an updated message, depending on
 * whether any setting is switched on, and hands it to showNotification. showNotification loads the
 * avatar and posts the notification on a GlobalScope coroutine. Throwables raised while parsing,
 * writing or choosing the message are logged and swallowed, but failures inside the launched
 * coroutine fall outside that catch.
 */
package com.coloros.timemanagement.dorretra.core.client

import android.app.Notification
import android.content.Context

import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.utils.BitmapUtils
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.timemanagement.data.WellBeingProvider
import com.coloros.timemanagement.dorretra.bean.InstructionUpdateDorreTra
import com.coloros.timemanagement.util.NotificationUtil
import com.heytap.usercenter.accountsdk.utils.GsonUtil

import resources.AppStrings

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ClientInstructionDorreTraPresenter(private val context: Context) {

    fun handleInstruction(instruction: Instruction) {
        try {
            // Null sender data makes the whole call a no-op, with no provider write and no
            // notification.
            instruction.senderData?.let {
                val result = GsonUtil.fromJson(
                    it, InstructionUpdateDorreTra::class.java
                )
                // The same JSON string is passed as both string arguments of the provider call.
                val settingString = GsonUtil.toJson(result.settings)
                WellBeingProvider.callWellBeingProvider(
                    context,
                    "call_phone_limit_setting",
                    settingString,
                    settingString,
                    3
                )
                val result1 = result.settings
                // Null settings skip only the notification; the provider write above has already
                // run by this point.
                if (result1 != null) {
                    // keep only the settings that are switched on
                    val hasPhoneListEnable = result1.filter { setting -> setting != null && setting.enabled }
                    // Example: settings [enabled=false, null] filter down to an empty list, so the
                    // closed message is used; a single enabled entry gives the updated message.
                    val desc = if (hasPhoneListEnable.isEmpty()) {
                        context.getString(AppStrings.phone_limit_closed_message, instruction.senderUsername)
                    } else {
                        context.getString(AppStrings.phone_limit_updated_message, instruction.senderUsername)
                    }
                    showNotification(context, desc, instruction, true)
                }
            }
        } catch (e: Throwable) {
            // Catching Throwable also absorbs errors such as malformed JSON, so nothing thrown in
            // the try block reaches the caller.
            AppLog.e(TAG, e.message)
        }
    }

    private fun showNotification(
        context: Context, desc: String, instruction: Instruction, jumpNotificationDetail: Boolean
    ) {
        // The avatar is loaded inside the coroutine, so handleInstruction returns before the
        // bitmap is fetched.
        GlobalScope.launch {
            val avatarBitmap = BitmapUtils.loadBitmap(context, instruction.senderAvatar)
            AppLog.d(TAG, "showNotification: ${instruction.instructionId}")
            // The one caller in this class passes true, so the detail intent is the one used from
            // handleInstruction.
            val pendingIntent = if (jumpNotificationDetail) {
                NotificationUtil.createDetailPendingIntent(context, instruction)
            } else {
                NotificationUtil.createHomePendingIntent(context)
            }
            val title = context.resources.getString(AppStrings.notification_guard_title)
            val instructionId = instruction.instructionId
            // The cancel action's request code is the hash of the instruction id, so different ids
            // normally get different cancel intents.
            val actions = arrayOf(
                Notification.Action.Builder(
                    null, context.getString(AppStrings.notification_action_cancel),
                    NotificationUtil.createCancelPendingIntent(context, instruction.instructionId.hashCode())
                ).build()
            )
            NotificationUtil.showNotification(
                context,
                title,
                desc,
                pendingIntent,
                avatarBitmap,
                instructionId,
                actions.asList()
            )
        }
    }

    companion object {
        private const val TAG = "ClientDorreTraInstructionPresenter"
    }
}
