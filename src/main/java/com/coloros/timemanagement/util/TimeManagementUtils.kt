/*
 * Helpers for instruction notifications, a count toast, and a check for the app-removal intent
 * action. showInstructionMessage builds text from the sender's username and the family app name
 * and passes it to showNotification, which returns at once. The avatar load and the notification
 * itself then run later on a GlobalScope coroutine.
 */
package com.coloros.timemanagement.util

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.coloros.familyguard.common.extension.getFamilyAppName
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.utils.BitmapUtils
import com.coloros.melrelio.instruction.net.response.Instruction
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import res.R

object TimeManagementUtils {
    @JvmStatic
    fun showInstructionMessage(instruction: Instruction, context: Context) {
        val message = context.getString(
            R.string.family_guard_new_instruction,
            instruction.senderUsername,
            getFamilyAppName(context)
        )
        showNotification(context, message, instruction, true)
    }

    @JvmStatic
    fun showQuantityToast(context: Context, finishAppNumber: String?) {
        Toast.makeText(context,
            context.resources.getQuantityString(R.plurals.ios4_day_toast,
                finishAppNumber?.toIntOrNull() ?: 500,
                finishAppNumber?.toIntOrNull() ?: 500),
            Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun isAppStatusRemoveAction(intent: Intent?): Boolean {
        // A null intent makes the left side null, which never equals the action string, so the
        // result is false.
        return intent?.action == "coloros.melrelio.action.APP_STATUS_CHANG_REMOVE"
    }

    @JvmStatic
    fun showNotification(context: Context, message: String, instruction: Instruction, jumpNotificationDetail: Boolean) {
        GlobalScope.launch {
            val largeIcon = BitmapUtils.loadBitmap(
                context, instruction.senderAvatar)
            AppLog.d("TimeManagementUtils", "showNotification: ${instruction.instructionId}")
            // True opens the given instruction's detail, false opens the home screen.
            val pendingIntent = if (jumpNotificationDetail) {
                NotificationUtil.createDetailPendingIntent(context, instruction)
            } else {
                NotificationUtil.createHomePendingIntent(context)
            }
            val title = context.resources.getString(R.string.notification_guard_title)
            // The single cancel action's intent is built from the instruction id's hashCode, so
            // each instruction id gives its own value, while the notification is shown under the
            // id itself.
            val actions = arrayOf(Notification.Action.Builder(null, context.getString(R.string.settings_cancel), NotificationUtil.createCancelPendingIntent(context, instruction.instructionId.hashCode())).build())
            NotificationUtil.showNotification(context, title, message, pendingIntent, largeIcon, instruction.instructionId, actions.asList())
        }
    }
}
