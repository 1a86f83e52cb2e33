/*
 * Builds the notification shown when a member leaves the family, with fixed title and content
 * strings. It has one button and a content intent, and both open the instruction's detail screen.
 */
package com.coloros.melrelio.notification.headsupnotification

import android.app.PendingIntent
import android.content.Context
import android.os.SystemClock
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.notification.manager.NotificationManager
import app.resources.ResourceIds
import strings.AppStrings

/**
 * 退出家庭通知
 */
class FamilyExitNotification : BaseFamilyNotification() {

  /**
   * Button that opens the detail screen for the instruction; index is unused.
   */
  class FamilyExitContentAction(icon: Int) : NotificationButton(icon) {
    override fun createPendingIntent(
      context: Context, instruction: Instruction, index: Int, requestCode: Int
    ): PendingIntent {
      return PendingIntent.getActivity(
        context,
        requestCode,
        NotificationManager.createNotificationDetailIntent(instruction),
        PendingIntent.FLAG_IMMUTABLE
      )
    }
  }

  init {
    actions.add(FamilyExitContentAction(ResourceIds.viewDetail))
  }

  override fun buildResult(instruction: Instruction): InstructionResult {
    // A null senderData leaves title and content unset, although the code 6 result is still
    // returned.
    instruction.senderData?.let {
      title = context.resources.getString(AppStrings.notificationExitFamilyTitle)
      content = context.resources.getString(ResourceIds.detailExitGroupRefuse)
    }
    return InstructionResult(enabled = true, code = 6)
  }

  /**
   * The request code is the uptime in milliseconds truncated to Int. This makes successive content
   * intents unlikely to share a code and be merged into one PendingIntent. The truncation may
   * wrap, but any Int value works.
   */
  override fun getContentIntent(instruction: Instruction): PendingIntent {
    return PendingIntent.getActivity(
      context,
      SystemClock.uptimeMillis().toInt(),
      NotificationManager.createNotificationDetailIntent(instruction),
      PendingIntent.FLAG_IMMUTABLE
    )
  }
}
