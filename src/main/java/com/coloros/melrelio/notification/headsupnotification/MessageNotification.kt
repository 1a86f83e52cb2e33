/*
 * Builds the notification for a received message. The title is fixed and the content is the parsed
 * message text. It registers a dismiss button and a detail button. Tapping any button cancels the
 * notification for the instruction.
 */
package com.coloros.melrelio.notification.headsupnotification

import android.app.PendingIntent
import android.content.Context
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.instruction.InstructionManager
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.notification.manager.NotificationManager
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import app.resources.ResourceIds
import strings.AppStrings

/**
 * 收到消息提醒通知
 */
class MessageNotification : BaseFamilyNotification() {

  /**
   * Adds no override, so it keeps NotificationButton's own PendingIntent behavior.
   */
  class MessageNotificationAction(icon: Int) : NotificationButton(icon)

  class MessageReminderAction(icon: Int) : NotificationButton(icon) {
    override fun createPendingIntent(
      context: Context, instruction: Instruction, index: Int, requestCode: Int
    ): PendingIntent {
      // Status 6 is reported as soon as this PendingIntent is created, not when the user taps the
      // button.
      AppLog.d(TAG, "instruction:${instruction.instructionId}")
      InstructionManager.instance.reportInstructionStatus(
        instruction.instructionId, 6
      )
      return PendingIntent.getActivity(
        context,
        requestCode,
        NotificationManager.createNotificationDetailIntent(instruction),
        PendingIntent.FLAG_IMMUTABLE
      )
    }
  }

  companion object {
    private const val TAG = "ReminderMessageNotification"
  }

  /**
   * Button order is dismiss first, then detail.
   */
  init {
    actions.add(MessageNotificationAction(AppStrings.dismissButton))
    actions.add(MessageReminderAction(ResourceIds.viewDetail))
  }

  override fun buildResult(instruction: Instruction): InstructionResult {
    // The title is set only when the message parses and has non-null content, so title and content
    // are either both updated or both left unchanged.
    instruction.senderData?.let {
      NotificationGsonUtils.parseMessage(it)?.let { msg ->
        msg.content?.let { content ->
          title = context.resources.getString(AppStrings.notificationMessageTitle)
          this.content = content
        }
      }
    }

    return InstructionResult(
      enabled = true, code = 6
    )
  }

  /**
   * Every button click cancels the notification, whatever the buttonId.
   */
  override fun onButtonClick(buttonId: Int, instruction: Instruction) {
    cancel(instruction)
  }
}
