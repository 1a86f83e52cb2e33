/*
 * Builds the heads-up shown when someone joins the family. When the parsed sender data names
 * another user, it turns the avatar on and inserts that user into the local family member table.
 * When it names the current user, it turns the avatar off and writes nothing. The content tap
 * opens the app's home action as a new document task.
 */
package com.coloros.melrelio.notification.headsupnotification

import android.app.PendingIntent
import android.content.Intent
import android.os.SystemClock
import app.resources.ResourceIds
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.common.database.AppDatabase
import com.coloros.melrelio.common.groupmanager.data.FamilyMemberOV
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import shared.AppStrings

class JoinFamilyNotification : BaseFamilyNotification() {

    override fun buildResult(instruction: Instruction): InstructionResult {
        instruction.senderData?.let { senderData ->
            val data = NotificationGsonUtils.parseCommon(senderData)
            // When the sender data is missing or does not parse, title, content and the avatar
            // flag are left unchanged.
            data?.let {
                title = context.resources.getString(AppStrings.notification_join_warn)
                // The title is read through context.resources, and the content through
                // context.getString directly.
                content = context.getString(ResourceIds.join_family_content, data.userName)
                // no avatar when the joining user is the current user; otherwise store the new member
                if (it.userId == SingletonRepository.getInstance().userEmailLiveData.value) {
                    isAvatarEnabled = false
                } else {
                    isAvatarEnabled = true
                    // The new member's userId, userName and familyId, turned into a string, come
                    // from the parsed data. The rest are fixed defaults, such as "UNKNOWN" and
                    // "ok".
                    AppDatabase.getDatabase(context).familyMemberDao
                        .insertMember(
                            FamilyMemberOV(
                                it.userId,
                                null,
                                0,
                                "UNKNOWN",
                                false,
                                null,
                                null,
                                data.userName,
                                "ok",
                                it.familyId.toString(),
                                false
                            )
                        )
                }

            }
        }
        return InstructionResult(true, -1)
    }

    /**
     * 通知栏消息内容区域的安卓Intent
     */
    override fun getContentIntent(instruction: Instruction): PendingIntent {
        // setPackage keeps the home action inside that package.
        val intent = Intent("com.oplus.melrelio.ACTION_HOME")
        intent.setPackage("com.coloros.melrelio")
        // CLEAR_TOP removes activities above an existing instance of the target in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        // With an uptime-based request code, FLAG_UPDATE_CURRENT only matters if two calls fall on
        // the same truncated value. In that case, the existing PendingIntent takes the new
        // intent's extras.
        return PendingIntent.getActivity(
            context, SystemClock.uptimeMillis().toInt(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}
