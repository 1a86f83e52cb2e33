/*
 * Builds a heads-up notification from an observer list in the sender data and resets the first
 * observer's follow permission. buildResult sets the content from the first observer's username,
 * then starts a GlobalScope coroutine that saves a zero follow content for that observer through
 * the lazily fetched usage repository and deletes that user's stored permissions. getContentIntent
 * opens the notification detail screen.
 */
package com.coloros.melrelio.notification.headsupnotification

import android.app.PendingIntent
import android.os.SystemClock
import com.coloros.familyguard.common.member.FollowPermissionManager
import com.coloros.melrelio.common.openid.OpenIdManager
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.notification.manager.NotificationManager
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import com.coloros.timemanagement.util.RepositoryProvider
import app.data.FollowPermission
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.resources.ResourceIds

open class SubscribeInvalidForNotChildNotification : BaseFamilyNotification() {

    /**
     * @param instruction 消息
     * @return 处理结果
     */
    override fun buildResult(instruction: Instruction): InstructionResult {
        instruction.senderData?.let {
            val list = NotificationGsonUtils.parseObserverInfoList(it)
            val followList = list?.observerInfoVOList?.takeIf { it.isNotEmpty() }
            // A null or empty observer list leaves the content unset.
            followList ?: return@let
            val title = context.resources.getString(
                ResourceIds.subscribe_invalid_for_not_child_content, followList[0].username
            )
            setContent(title)
            // The coroutine outlives this call: the result is returned before the save and the
            // deletion finish, and those two run in this order.
            GlobalScope.launch {
                val userId = followList[0].userId
                val permission = FollowPermission(
                    familyId = instruction.familyId,
                    vaid = OpenIdManager.getVaid(false),
                    observerUserId = userId,
                    followContent = 0
                )
                // A null repository skips only the save; the deletion below still runs.
                getUsagePermissionHelper()?.apply {

                    saveUsage(
                        context,
                        permission.familyId,
                        permission.vaid,
                        permission.observerUserId,
                        permission.followContent
                    )
                }
                FollowPermissionManager.deletePermissionsByUserId(userId)
            }
        }
        return InstructionResult(enabled = true, code = 6)
    }

    /**
     * The Hilt entry point is resolved on first use, which happens inside the coroutine, and the
     * same repository is reused afterwards.
     */
    private val usagePermissionLazy = lazy {
        EntryPointAccessors.fromApplication(context, RepositoryProvider::class.java).repository
    }

    private fun getUsagePermissionHelper() = usagePermissionLazy.value

    override fun getContentIntent(instruction: Instruction): PendingIntent {
        val intent = NotificationManager.createNotificationDetailIntent(instruction)
        return PendingIntent.getActivity(
            context, SystemClock.uptimeMillis().toInt(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
    }
}
