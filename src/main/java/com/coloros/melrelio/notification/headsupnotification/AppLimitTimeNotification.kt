/*
 * Builds the heads-up notification about usage-time limits. buildResult parses senderData into an
 * InstructionAppLimitTime and stores a title and content chosen by instruction type. For some
 * types switchFlag selects the open or close wording. For others the size of packageNameList
 * selects a plural form. The single button opens the instruction's detail screen.
 */
package com.coloros.melrelio.notification.headsupnotification

import android.app.PendingIntent
import android.content.Context
import com.coloros.familyguard.common.extension.getFamilyAppString
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.notification.bean.InstructionAppLimitTime
import com.coloros.melrelio.notification.manager.NotificationManager
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import resources.PluralIds
import app.resources.ResourceIds

/**
 * 使用时长限额通知
 */
class AppLimitTimeNotification : BaseFamilyNotification() {

    /**
     * Button whose tap opens the detail screen for the instruction; index is not used.
     */
    class AppLimitContentAction(icon: Int) : NotificationButton(icon) {
        override fun createPendingIntent(
                context: Context,
                instruction: Instruction,
                index: Int,
                requestCode: Int
        ): PendingIntent {
            // requestCode comes from the caller and keeps PendingIntents for separate
            // notifications distinct.
            return PendingIntent.getActivity(
                    context,
                    requestCode,
                    NotificationManager.createNotificationDetailIntent(instruction),
                    PendingIntent.FLAG_IMMUTABLE
            )
        }
    }

    /**
     * Adds the only button when the notification object is constructed.
     */
    init {
        actions.add(AppLimitContentAction(ResourceIds.viewDetail))
    }

    private fun buildTitle(
            instruction: Instruction,
            limitTime: InstructionAppLimitTime
    ): String {
        // 122236 and 123227 read switchFlag: false gives the close title, true gives the open
        // title. 122237, 122238, 122239 and 123214 let getFamilyAppString pick one of two titles.
        // Types with no case here get an empty title.
        return when (instruction.type) {
            122236,
            123227 -> {
                if (!limitTime.switchFlag) {
                    context.resources.getString(ResourceIds.reqLimitCloseTitle)
                } else {
                    context.resources.getString(ResourceIds.reqLimitOpenTitle)
                }
            }
            // 123213 and 123215 use fixed titles, independent of switchFlag and of the app list.
            123213 -> {
                context.resources.getString(ResourceIds.reqLimitChangeTitle)
            }
            122237,
            122238,
            122239,
            123214 -> getFamilyAppString(
                    context,
                    ResourceIds.reqAppLimitTitle, ResourceIds.reqAppLimitTitleFamilyApp
            )
            123215 -> {
                context.resources.getString(ResourceIds.usageLimitDeleteTitle)
            }
            else -> {
                ""
            }
        }
    }

    private fun buildContent(
            instruction: Instruction,
            limitTime: InstructionAppLimitTime
    ): String {
        // Content types differ from title types in one way: 123227 formats only the sender, while
        // 122236 also formats the underage user. In both, switchFlag false picks the close string.
        return when (instruction.type) {
            123227 -> {
                if (!limitTime.switchFlag) {
                    context.resources.getString(ResourceIds.reqLimitCloseContent, instruction.senderUsername)
                } else {
                    context.resources.getString(ResourceIds.reqLimitOpenContent, instruction.senderUsername)
                }
            }
            122236 -> {
                if (!limitTime.switchFlag) {
                    context.resources.getString(ResourceIds.memberLimitCloseContent, instruction.senderUsername, limitTime.underageUsername)
                } else {
                    context.resources.getString(ResourceIds.memberLimitOpenContent, instruction.senderUsername, limitTime.underageUsername)
                }
            }
            // A single-app limit names the sender, the underage user and the app, in that order.
            122237 -> {
                context.resources.getString(ResourceIds.memberAppLimitContent, instruction.senderUsername, limitTime.underageUsername, limitTime.appName)
            }
            122238,
            122239 -> {
                // A null packageNameList counts as zero apps. size is passed twice, once to choose
                // the plural form and once as the last format argument. For example, three
                // packages pick the plural form for 3 and format sender, underage user, 3.
                val size = limitTime.packageNameList?.size ?: 0
                val quantityString = context.resources.getQuantityString(
                    PluralIds.memberAppLimitApps,
                    size,
                    instruction.senderUsername,
                    limitTime.underageUsername,
                    size
                )
                quantityString
            }
            123213 -> {
                // Same counting as above, but the format arguments are only the sender and the
                // count.
                val size = limitTime.packageNameList?.size ?: 0
                val quantityString = context.resources.getQuantityString(
                    PluralIds.reqLimitChangeApps,
                    size,
                    instruction.senderUsername,
                    size
                )
                quantityString
            }
            123214 -> {
                context.resources.getString(ResourceIds.reqAppLimitContent, instruction.senderUsername, limitTime.appName)
            }
            123215 -> {
                // A deletion also counts packageNameList, treating null as 0, and formats sender
                // and count.
                val size = limitTime.packageNameList?.size ?: 0
                val quantityString = context.resources.getQuantityString(
                    PluralIds.usageLimitDeleteApps,
                    size,
                    instruction.senderUsername,
                    size
                )
                quantityString
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Fields are left unchanged when senderData is null or does not parse. The result is always
     * enabled true with code -1.
     */
    override fun buildResult(instruction: Instruction): InstructionResult {
        instruction.senderData?.let {
            // A null parse result leaves title and content as they were before this call.
            NotificationGsonUtils.parseAppLimitTime(it)?.let { limitTime ->
                title = buildTitle(instruction, limitTime)
                content = buildContent(instruction, limitTime)
            }
        }
        return InstructionResult(enabled = true, code = -1)
    }
}
