/*
 * Tells the requester whether a member agreed to or refused closing shared data. buildResult
 * parses the result payload, then the original request nested in its content, names the closed
 * content types, and picks agreed or refused wording. The button and a tap on the notification
 * both go through createDetailIntent, so they open the same detail screen. A follow permission
 * check is sent after every build, whether or not anything parsed.
 */
package com.coloros.melrelio.notification.headsupnotification

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.member.FollowPermissionManager
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.notification.manager.NotificationManager
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import com.coloros.melrelio.notification.utils.NotificationStringUtils
import app.resources.ResourceIds
import app.analytics.limit.AccountLimitStats

internal class ShareDataCloseResultNotification : BaseFamilyNotification() {

    companion object {}

    init {
        actions.add(object : NotificationButton(ResourceIds.notificationButtonText) {
            override fun createPendingIntent(
                context: Context,
                instruction: Instruction,
                resId: Int,
                requestCode: Int
            ): PendingIntent {
                return PendingIntent.getActivity(
                    context, requestCode, createDetailIntent(instruction),
                    PendingIntent.FLAG_IMMUTABLE
                )
            }
        })
    }

    @SuppressLint("StringFormatMatches")
    override fun buildResult(instruction: Instruction): InstructionResult {
        AppLog.d("MinorCloseShareDataResultNotification", "dealInstruction : $instruction")
        instruction.senderData?.let { senderData ->
            NotificationGsonUtils.parseShareDataCloseResult(senderData)?.let { resultBean ->
                val requestBean = NotificationGsonUtils.parseShareDataCloseRequest(resultBean.content)
                if (requestBean != null) {
                    // the contents being closed are the bits that differ between the old and new subscription
                    val shareType = NotificationStringUtils.getContentName(
                        requestBean.oldSubscribeContent xor requestBean.subscribeContent
                    )
                    val titleId = if (resultBean.status == 1) {   //同意
                        ResourceIds.closeShareAgreedTitle
                    } else {//拒绝
                        ResourceIds.closeShareRefusedTitle
                    }
                    title = context.resources.getString(titleId, instruction.senderUsername)
                    // A refused result leaves the sender name out of the content and passes only
                    // the share type.
                    content = if (resultBean.status == 1) {
                        context.resources.getString(
                            ResourceIds.closeShareAgreedContent, instruction.senderUsername,
                            shareType
                        )
                    } else {
                        context.resources.getString(ResourceIds.closeShareRefusedContent, shareType)
                    }
                }
                // This is logged whenever the result parses, even if the nested request does not;
                // in that case title and content stay unset.
                AccountLimitStats.logApplyResult(4, resultBean.status == 1)
            }
        }
        FollowPermissionManager.sendCheckFollowPermission(
            BaseApplication.appContext,
            11
        )
        return InstructionResult(true, 6)
    }

    override fun getContentIntent(instruction: Instruction): PendingIntent {
        // Using uptime millis as the request code gives each content intent its own slot. The cast
        // to Int truncates the value, but it only needs to differ between calls.
        return PendingIntent.getActivity(
            context,
            SystemClock.uptimeMillis().toInt(),
            createDetailIntent(instruction),
            PendingIntent.FLAG_IMMUTABLE
        )
    }

    fun createDetailIntent(instruction: Instruction): Intent {
        return NotificationManager.createNotificationDetailIntent(instruction)
    }

}
