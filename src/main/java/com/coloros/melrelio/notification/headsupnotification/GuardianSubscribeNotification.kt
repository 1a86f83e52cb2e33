/*
 * Builds the heads-up notification shown when a guardian subscribes to this user, and stores the
 * resulting follow permission on the device. buildResult sets the title and content from the
 * sender's name. It then starts a background coroutine that saves the usage record and inserts the
 * permission, and it returns without waiting for that coroutine. getContentIntent opens the detail
 * screen for the same instruction.
 */
package com.coloros.melrelio.notification.headsupnotification

import android.app.PendingIntent
import android.os.SystemClock
import app.data.FollowPermission
import app.resources.R
import com.coloros.familyguard.common.extension.selectByPlatform
import com.coloros.familyguard.common.member.FollowPermissionManager
import com.coloros.melrelio.common.openid.OpenIdManager
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.member.utils.UsableContentHelper
import com.coloros.melrelio.notification.manager.NotificationManager
import com.coloros.timemanagement.util.RepositoryProvider
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * A heads-up notification for the case that parent subscribe me(child user)
 */
open class GuardianSubscribeNotification : BaseFamilyNotification() {

    private val usagePermissionCheck by lazy {
        dagger.hilt.android.EntryPointAccessors.fromApplication(context, RepositoryProvider::class.java).repository
    }

    override fun buildResult(instruction: Instruction): InstructionResult {

        // Title and content stay unset when the instruction has no sender username, but the
        // coroutine below is still launched.
        instruction.senderUsername?.let {
            setTitle(context.resources.getString(R.string.note_162207_title, it))
            val content = context.resources.getString(
                    selectByPlatform(context, R.string.fg_notification_guardian_subscribe, R.string.fg_notification_guardian_subscribe2), it)
            setContent(content)
        }

        GlobalScope.launch {
            val familyId = instruction.familyId
            val vaid = OpenIdManager.getVaid(false)
            val observerUserId = instruction.senderUserId
            // The non-null assertion throws inside the coroutine when senderUserId is null, so
            // nothing is saved for such an instruction.
            val followPermission = FollowPermission(familyId, vaid, observerUserId!!, UsableContentHelper.getSubscribeContentForChild(context))
            // When the repository resolves to null, only the usage save is skipped; the permission
            // insert below still runs.
            usagePermissionCheck?.saveUsage(context, followPermission.familyId, followPermission.vaid, followPermission.observerUserId, followPermission.followContent)
            FollowPermissionManager.insertPermission(followPermission)
        }

        return InstructionResult(true, 6)
    }

    override fun getContentIntent(instruction: Instruction): PendingIntent {
        val intent = NotificationManager.createNotificationDetailIntent(instruction)
        // The request code is uptime in milliseconds truncated to Int, so intents built at
        // different moments get separate PendingIntents instead of FLAG_UPDATE_CURRENT overwriting
        // one shared entry.
        return PendingIntent.getActivity(context, SystemClock.uptimeMillis().toInt(), intent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }
}
