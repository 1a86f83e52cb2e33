/*
 * Builds the heads-up notification about periods when apps may not be used. buildResult parses the
 * instruction's senderData into an InstructionAppDisableTime. buildTitle and buildContent then
 * pick a localized string by instruction type and, for two types, by the change type that
 * RestrictionPeriodUtils derives from the parsed data. The two strings go into the inherited title
 * and content properties. The one registered button opens the instruction's detail screen.
 */
package com.coloros.melrelio.notification.headsupnotification

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.notification.bean.InstructionAppDisableTime
import com.coloros.melrelio.notification.manager.NotificationManager
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import com.coloros.melrelio.notification.utils.RestrictionPeriodUtils
import app.resources.ResourceIds

/**
 * 不能使用的时间段通知
 */
class AppDisableTimeNotification : BaseFamilyNotification() {

  /**
   * Button whose PendingIntent opens the detail screen for the instruction; the index argument is
   * ignored.
   */
  class AppDisableTimeContentAction(icon: Int) : NotificationButton(icon) {
    override fun createPendingIntent(
      context: Context, instruction: Instruction, index: Int, requestCode: Int
    ): PendingIntent {
      // The caller's requestCode keeps PendingIntents for different notifications apart, since
      // Android treats equal intents with the same request code as one PendingIntent.
      return PendingIntent.getActivity(
        context,
        requestCode,
        NotificationManager.createNotificationDetailIntent(instruction),
        PendingIntent.FLAG_IMMUTABLE
      )
    }
  }

  /**
   * Registers the single button at construction, passing ResourceIds.viewDetail as its icon value.
   */
  init {
    actions.add(AppDisableTimeContentAction(ResourceIds.viewDetail))
  }

  /**
   * Silences the lint check that cannot match the format arguments below to their string
   * resources.
   */
  @SuppressLint("StringFormatInvalid")
  private fun buildTitle(
    instruction: Instruction, disableTime: InstructionAppDisableTime
  ): String {
    // Types 132233 and 133225 share one set of titles that vary only by change type. 133226 puts
    // the app name into its title, and any other type gives an empty title.
    return when (instruction.type) {
      132233,
      133225 -> {
        // 0: close, 1: set, 2: change, 3: white list
        when (RestrictionPeriodUtils.getDisableTimeChangeType(disableTime)) {
          0 -> this.context.resources.getString(
            ResourceIds.reqDisableCloseTitle
          )
          1 -> this.context.resources.getString(
            ResourceIds.reqDisableSetTitle
          )
          2 -> this.context.resources.getString(
            ResourceIds.reqDisableChangeTitle
          )
          3 -> this.context.resources.getString(
            ResourceIds.reqWhiteListTitle
          )
          else -> {
            ""
          }
        }
      }
      // Only this branch uses a format argument, the app name from the parsed data.
      133226 -> this.context.resources.getString(
        ResourceIds.reqAppDisableTitle,
        disableTime.appName
      )
      else -> {
        ""
      }
    }
  }

  private fun buildContent(
    instruction: Instruction, disableTime: InstructionAppDisableTime
  ): String {
    // For change-type types, 132233 formats both the sender and the underage user, while 133225
    // formats only the sender. For example, type 133225 with change type 1 yields
    // reqDisableSetContent filled with senderUsername.
    when (instruction.type) {
      132233 -> {
        // A change type outside 0 to 3 yields empty content, matching the empty title in that
        // case.
        return when (RestrictionPeriodUtils.getDisableTimeChangeType(disableTime)) {
          0 -> this.context.resources.getString(
            ResourceIds.memberDisableCloseContent,
            instruction.senderUsername,
            disableTime.underageUsername
          )
          1 -> this.context.resources.getString(
            ResourceIds.memberDisableSetContent,
            instruction.senderUsername,
            disableTime.underageUsername
          )
          2 -> this.context.resources.getString(
            ResourceIds.memberDisableChangeContent,
            instruction.senderUsername,
            disableTime.underageUsername
          )
          3 -> this.context.resources.getString(
            ResourceIds.memberWhiteListContent,
            instruction.senderUsername,
            disableTime.underageUsername
          )
          else -> {
            ""
          }
        }
      }
      133225 -> {
        return when (RestrictionPeriodUtils.getDisableTimeChangeType(disableTime)) {
          0 -> this.context.resources.getString(
            ResourceIds.reqDisableCloseContent,
            instruction.senderUsername
          )
          1 -> this.context.resources.getString(
            ResourceIds.reqDisableSetContent,
            instruction.senderUsername
          )
          2 -> this.context.resources.getString(
            ResourceIds.reqDisableChangeContent,
            instruction.senderUsername
          )
          3 -> this.context.resources.getString(
            ResourceIds.reqWhiteListContent,
            instruction.senderUsername
          )
          else -> {
            ""
          }
        }
      }
      // 133226 ignores the change type and fills in the sender and the app name.
      133226 -> {
        return this.context.resources.getString(
          ResourceIds.reqAppDisableContent, instruction.senderUsername, disableTime.appName
        )
      }
      else -> return ""
    }
  }

  /**
   * Title and content are set only when senderData is non-null and parses; otherwise they are left
   * unchanged. The result is always enabled true with code -1.
   */
  override fun buildResult(instruction: Instruction): InstructionResult {
    instruction.senderData?.let {
      // Title and content come from the same parsed object, so they always describe the same type
      // and change type.
      NotificationGsonUtils.parseAppDisableTime(it)?.let { disableTime ->
        title = buildTitle(instruction, disableTime)
        content = buildContent(instruction, disableTime)
      }
    }
    return InstructionResult(enabled = true, code = -1)
  }
}
