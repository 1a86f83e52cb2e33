/*
 * Turns an admin-transfer instruction into a heads-up notification and moves the manager role in
 * the local family member table to the current user. The button registered in init opens the home
 * action with the instruction id attached, while getContentIntent opens the same action without
 * it. buildResult parses the sender payload and fills title and content from the parsed user and
 * family names. It then rewrites the manager flags and reports status 6, whether or not the
 * payload parsed.
 */
package com.coloros.melrelio.notification.headsupnotification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import com.coloros.melrelio.common.database.AppDatabase
import com.coloros.melrelio.instruction.InstructionManager
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.notification.manager.NotificationManager
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import app.resources.ResourceIds
import strings.AppStrings

internal class AdminTransferNotification : BaseFamilyNotification() {

    init {
        actions.add(AdminTransferButtonAction(ResourceIds.notificationButtonText))
    }

    companion object {
        class AdminTransferButtonAction(resId: Int) : NotificationButton(resId) {
            override fun createPendingIntent(
                context: Context,
                instruction: Instruction,
                resId: Int,
                requestCode: Int
            ): PendingIntent {
                // The multiple-task and new-document flags make each tap open its own document
                // task instead of reusing one, and setPackage keeps this implicit action resolved
                // inside this app.
                val intent = Intent("com.oplus.melrelio.ACTION_HOME").apply {
                    addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                    setPackage("com.coloros.melrelio")
                    putExtras(NotificationManager.createInstructionIdBundle(instruction.instructionId))
                }
                // With FLAG_UPDATE_CURRENT, a matching PendingIntent that already exists for the
                // same request code gets its extras replaced, so the newest instruction id wins.
                return PendingIntent.getActivity(
                    context, requestCode, intent,
                    PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
        }
    }

    override fun buildResult(instruction: Instruction): InstructionResult {
        instruction.senderData?.let { senderData ->
            NotificationGsonUtils.parseManagerTransfer(senderData)?.let { bean ->
                title = context.resources.getString(AppStrings.transferAdminTitle)
                content = context.resources.getString(
                    ResourceIds.adminTransferContent,
                    bean.userName,
                    bean.familyName
                )
                // 修改本地数据库,将DB中每个FamilyMemberOV中的manager改为false,然后遍历FamilyMemberOV中，find一下uid与当前account同名的修改manager为true
                AppDatabase.getInstance(context).familyMemberDao.apply {
                    // Members are handled one at a time. A current manager is demoted and saved
                    // first, then the member marked isSelf is promoted and saved. A row that is
                    // both is written twice and ends up as manager.
                    findMembers(bean.familyId.toString()).forEach {
                        if (it.isManager) {
                            it.isManager = false
                            updateMember(it)
                        }
                        if (it.isSelf) {
                            it.isManager = true
                            updateMember(it)
                        }
                    }
                }
            }
        }
        // This runs even when senderData is null or fails to parse; title and content then keep
        // whatever they held before.
        InstructionManager.instance.reportInstructionStatus(
            instruction.instructionId,
            6
        )
        return InstructionResult(true, 6)
    }

    /**
     * Unlike the button intent, this one carries no instruction id and adds CLEAR_TOP. Using
     * uptime millis as the request code keeps it from overwriting an earlier content intent.
     */
    override fun getContentIntent(instruction: Instruction): PendingIntent {
        val intent = Intent("com.oplus.melrelio.ACTION_HOME").apply {
            setPackage("com.coloros.melrelio")
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        }
        return PendingIntent.getActivity(
            context, SystemClock.uptimeMillis()
                .toInt(), intent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }
}
