/*
 * Turns a share-data instruction into a heads-up notification. buildResult parses the sender data,
 * sets the title, and picks either the added or the removed wording, while getContentIntent parses
 * the same data again with InstructionJsonParser to choose which detail screen a tap opens. Both
 * text builders XOR the old and new content masks and map bits 1, 2, 4 and 8 to label strings, and
 * bit 8 also pulls in fitness flag names from NotificationStringUtils.
 */
package com.coloros.melrelio.notification.headsupnotification

import android.app.PendingIntent
import android.content.Intent
import android.os.SystemClock
import app.resources.ResourceIds
import strings.AppStrings
import com.coloros.familyguard.common.extension.getFamilyAppString
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.member.MemberResourceIds
import com.coloros.melrelio.member.utils.InstructionJsonParser
import com.coloros.melrelio.notification.manager.NotificationManager
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import com.coloros.melrelio.notification.utils.NotificationStringUtils

class ShareDataNotification2 : BaseFamilyNotification() {

    /**
     * Request codes come from uptime truncated to Int, so each PendingIntent differs from earlier
     * ones instead of matching an existing one; with no sender data the notification detail screen
     * is the target.
     */
    override fun getContentIntent(instruction: Instruction): PendingIntent {
        var intent : Intent
        val senderData = instruction.senderData
        if (senderData != null) {
            val messageContent = InstructionJsonParser.parseShareData(senderData)
            // Only the exact pair subscribeContent 8 and fitnessSubscribe 32 routes to the
            // notification detail screen; any other combination, such as 8 with 16, opens the
            // member detail screen.
            if (messageContent.subscribeContent == 8 && messageContent.fitnessSubscribe == 32) {
                intent =  NotificationManager.createNotificationDetailIntent(instruction)
            } else {
                intent =  NotificationManager.createMemberDetailIntent(instruction)
            }
            var mem = PendingIntent.getActivity(context, SystemClock.uptimeMillis().toInt(), intent, PendingIntent.FLAG_IMMUTABLE);
            if (mem == null) {
                return PendingIntent.getActivity(context, SystemClock.uptimeMillis().toInt(), NotificationManager.createNotificationDetailIntent(instruction), PendingIntent.FLAG_IMMUTABLE);
            }
            return mem
        }
        return PendingIntent.getActivity(context, SystemClock.uptimeMillis().toInt(), NotificationManager.createNotificationDetailIntent(instruction), PendingIntent.FLAG_IMMUTABLE);
    }

    override fun buildResult(instruction: Instruction): InstructionResult {
        val delay = false
        title = context.resources.getString(ResourceIds.notificationShareData)
        val senderData = instruction.senderData
        if (senderData != null) {
            val shareData = NotificationGsonUtils.parseShareData(senderData)
            if (shareData != null) {
                val senderUserName = instruction.senderUsername
                val lastContent = shareData.subscribeContent
                val oldContent = shareData.oldSubscribeContent
                val lastFitnessContent = shareData.fitnessSubscribe
                val oldFitnessContent = shareData.oldFitnessSubscribe
                // The masks are compared as whole integers: old 1 and new 9 count as an addition
                // (XOR 8), while old 6 and new 2 count as a removal (XOR 4).
                content = if (oldContent <= lastContent) {
                    buildSubscribeAddedText(oldContent, lastContent, oldFitnessContent, lastFitnessContent, senderUserName)
                } else {
                    buildSubscribeRemovedText(oldContent, lastContent, oldFitnessContent, lastFitnessContent, senderUserName)
                }
            }
        }
        return InstructionResult(delay, 6)
    }

    /**
     * Labels are collected in ascending bit order, so when bit 8 changed its label is always last
     * in addList. The when picks a format by label count and swaps in the fitness label and flag
     * names when bit 8 is set. Bits above 8 add no label, and only four bits are tested, so the
     * count never exceeds four and every count the when can see has a branch.
     */
    fun buildSubscribeAddedText(oldContent: Int, lastContent: Int, oldFitnessContent: Int, lastFitnessContent: Int, senderUserName: String?): String {
        var resultText = ""
        var flagNames = ""
        val addList = ArrayList<String>()
        val changed_content = lastContent xor oldContent
        if (changed_content and 1 != 0) {
            addList.add(context.getString(AppStrings.bit1Label))
        }
        if (changed_content and 2 != 0) {
            addList.add(getFamilyAppString(context, AppStrings.bit2LabelFirst, AppStrings.bit2LabelSecond))
        }
        if (changed_content and 4 != 0) {
            addList.add(context.getString(AppStrings.bit4Label))
        }
        if (changed_content and 8 != 0) {
            addList.add(context.getString(AppStrings.bit8Label))
        }
        when (addList.size) {
            // Zero means none of the four bits differ (for example, equal masks), yet the one-item
            // fitness format is still used, with flag names built from the fitness values alone.
            0 -> {
                flagNames = NotificationStringUtils.buildFlagNames(oldFitnessContent, lastFitnessContent, false)
                resultText = context.resources.getString(ResourceIds.shareAddedOneWithFitness, senderUserName, context.getString(MemberResourceIds.fitnessLabel), flagNames)
            }
            1 -> {
                if (changed_content and 8 != 0) {
                    flagNames = NotificationStringUtils.buildFlagNames(oldFitnessContent, lastFitnessContent, false)
                    resultText = context.resources.getString(ResourceIds.shareAddedOneWithFitness, senderUserName, context.getString(MemberResourceIds.fitnessLabel), flagNames)
                } else {
                    resultText = context.resources.getString(ResourceIds.shareAddedOne, senderUserName, addList[0])
                }
            }
            // With bit 8 set the second label is the bit 8 label, so only addList[0] is passed,
            // followed by the fitness label and flag names.
            2 -> {
                if (changed_content and 8 != 0) {
                    flagNames = NotificationStringUtils.buildFlagNames(oldFitnessContent, lastFitnessContent, false)
                    resultText = context.resources.getString(ResourceIds.shareAddedTwoWithFitness, senderUserName, addList[0], context.getString(MemberResourceIds.fitnessLabel), flagNames)
                } else {
                    resultText = context.resources.getString(ResourceIds.shareAddedTwo, senderUserName, addList[0], addList[1])
                }
            }
            // shr 3 and 1 tests the same bit as and 8.
            3 -> if (changed_content shr 3 and 1 != 0) {
                flagNames = NotificationStringUtils.buildFlagNames(oldFitnessContent, lastFitnessContent, false)
                resultText = context.resources.getString(ResourceIds.shareAddedThreeWithFitness, senderUserName, addList[0], addList[1], addList[2], flagNames)
            } else {
                resultText = context.resources.getString(ResourceIds.shareAddedThree, senderUserName, addList[0], addList[1], addList[2])
            }
            4 -> {
                resultText = if (changed_content and 8 != 0) {
                    flagNames = NotificationStringUtils.buildFlagNames(oldFitnessContent, lastFitnessContent, false)
                    context.resources.getString(ResourceIds.shareAddedFourWithFitness, senderUserName, addList[0], addList[1], addList[2], addList[3], flagNames)
                } else {
                    context.resources.getString(ResourceIds.shareAddedFour, senderUserName, addList[0], addList[1], addList[2], addList[3])
                }
            }
        }
        return resultText
    }

    /**
     * Unlike the added text, this when stops at the lowest changed bit, so only one item is named:
     * XOR 6 reports only bit 2. Fitness flag names are built with true here and with false in the
     * added path. If none of the four bits differ, the result is the empty string.
     */
    fun buildSubscribeRemovedText(oldContent: Int, lastContent: Int, oldFitnessContent: Int, lastFitnessContent: Int, senderUserName: String?): String {
        var resultText = ""
        var flagNames = ""
        val changed_content = lastContent xor oldContent
        when {
            changed_content and 1 != 0 -> {
                resultText = context.getString(ResourceIds.shareRemoved, senderUserName, context.getString(AppStrings.bit1Label))
            }
            changed_content and 2 != 0 -> {
                resultText = context.getString(ResourceIds.shareRemoved, senderUserName, getFamilyAppString(context, AppStrings.bit2LabelFirst, AppStrings.bit2LabelSecond))
            }
            changed_content and 4 != 0 -> {
                resultText = context.getString(ResourceIds.shareRemoved, senderUserName, context.getString(AppStrings.bit4Label))
            }
            changed_content and 8 != 0 -> {
                flagNames = NotificationStringUtils.buildFlagNames(oldFitnessContent, lastFitnessContent, true)
                resultText = context.resources.getString(ResourceIds.shareRemovedWithFitness, senderUserName, context.getString(AppStrings.bit8Label), flagNames)
            }
        }
        return resultText
    }

    companion object
}
