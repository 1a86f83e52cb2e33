/*
 * Builds the notification shown when a member's shared data cannot be observed; tapping it opens
 * that member's detail screen.
 */
package com.coloros.melrelio.notification.headsupnotification

import android.app.PendingIntent
import android.os.SystemClock
import com.coloros.familyguard.common.extension.getFamilyAppName
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.notification.manager.NotificationManager
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import app.resources.ResourceIds

internal class ShareDataErrorNotification : BaseFamilyNotification() {

    override fun buildResult(instruction: Instruction): InstructionResult {
        // The title is always set, but content is only set when senderData is present and parses.
        title = context.resources.getString(ResourceIds.notificationShareData)
        instruction.senderData?.let { senderData ->
            NotificationGsonUtils.parseObserveError(senderData)?.let {
                // uninstallApp picks the app-removed template. Both templates take the sender name
                // and the family app name.
                if (it.uninstallApp) {
                    content = context.getString(
                        ResourceIds.observeErrorUninstalledContent,
                        instruction.senderUsername,
                        getFamilyAppName(context)
                    )
                } else {
                    content = context.getString(
                        ResourceIds.observeErrorContent,
                        instruction.senderUsername,
                        getFamilyAppName(context)
                    )
                }
            }
        }
        return InstructionResult(true, 6)
    }

    override fun getContentIntent(instruction: Instruction): PendingIntent {
        // Using uptime millis as the request code keeps successive content intents distinct, and
        // FLAG_IMMUTABLE stops the receiver from filling in or changing the intent.
        return PendingIntent.getActivity(
            context, SystemClock.uptimeMillis().toInt(),
            NotificationManager.createMemberDetailIntent(instruction),
            PendingIntent.FLAG_IMMUTABLE
        )
    }
}
