/*
 * Turns an instruction type code into a newly built notification handler, or null when no handler
 * is listed for that code. The single when expression is the whole lookup. Several codes can map
 * to one class, and each call builds a new instance, so no two calls ever receive the same object.
 * NotificationManager.processInstruction uses the result to process an arriving instruction and
 * possibly show it. NotificationManager.onReceiverButtonReceiver rebuilds a handler from the same
 * type to handle a button tap. In both places a null result means the instruction is left alone.
 */
package com.coloros.melrelio.notification.manager

import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.notification.headsupnotification.BaseFamilyNotification
import com.coloros.melrelio.notification.headsupnotification.DataShareGuardianAgreeChildNotification
import com.coloros.melrelio.notification.headsupnotification.DataShareStopGuardianAgreeChildNotification
import com.coloros.melrelio.notification.headsupnotification.DissolveNotification
import com.coloros.melrelio.notification.headsupnotification.ExitGroupNotification
import com.coloros.melrelio.notification.headsupnotification.GuardianSubscribeNotification
import com.coloros.melrelio.notification.headsupnotification.MinorCloseShareDataRequestNotification
import com.coloros.melrelio.notification.headsupnotification.RemoveLimitRequestNotification
import com.coloros.melrelio.notification.headsupnotification.RemoveLimitResponseNotification
import com.coloros.melrelio.notification.headsupnotification.RequestExitGroupNotification
import com.coloros.melrelio.notification.headsupnotification.RequestExitManagerAcceptedNotification
import com.coloros.melrelio.notification.headsupnotification.SubscribeInvalidForNotChildNotification
import com.coloros.melrelio.notification.headsupnotification.InviteFamilyNotification
import com.coloros.melrelio.notification.headsupnotification.JoinFamilyNotification
import com.coloros.melrelio.notification.headsupnotification.MessageNotification
import com.coloros.melrelio.notification.headsupnotification.AppLimitTimeNotification
import com.coloros.melrelio.notification.headsupnotification.AppDelayNotification
import com.coloros.melrelio.notification.headsupnotification.AppDisableTimeNotification
import com.coloros.melrelio.notification.headsupnotification.LeaveFenceNotification
import com.coloros.melrelio.notification.headsupnotification.EnterFenceNotification
import com.coloros.melrelio.notification.headsupnotification.SecurityNotification
import com.coloros.melrelio.notification.headsupnotification.ShareDataNotification
import com.coloros.melrelio.notification.headsupnotification.AnotherSubscribeNotification2
import com.coloros.melrelio.notification.headsupnotification.AnotherSubscribeNotification
import com.coloros.melrelio.notification.headsupnotification.ShareDataStopNotification
import com.coloros.melrelio.notification.headsupnotification.ShareStopNotification2
import com.coloros.melrelio.notification.headsupnotification.DataShareInviteNotification
import com.coloros.melrelio.notification.headsupnotification.ShareStopRefuseNotification
import com.coloros.melrelio.notification.headsupnotification.SubscribeNotification
import com.coloros.melrelio.notification.headsupnotification.SubscribeFeedbackNotification
import com.coloros.melrelio.notification.headsupnotification.ShareDataNotification2
import com.coloros.melrelio.notification.headsupnotification.ShareStopNotification
import com.coloros.melrelio.notification.headsupnotification.GuardianRefuseNotification
import com.coloros.melrelio.notification.headsupnotification.HeadupRejectNotification
import com.coloros.melrelio.notification.headsupnotification.ShareInviteNotification
import com.coloros.melrelio.notification.headsupnotification.AdminTransferNotification
import com.coloros.melrelio.notification.headsupnotification.FamilyExitNotification
import com.coloros.melrelio.notification.headsupnotification.CallHeadupInviteNotification
import com.coloros.melrelio.notification.headsupnotification.VideoCallInviteNotification
import com.coloros.melrelio.notification.headsupnotification.UsernameNotification
import com.coloros.melrelio.notification.headsupnotification.SubscribeStatusNotification
import com.coloros.melrelio.notification.headsupnotification.OpenHealthPermissionNotification
import com.coloros.melrelio.notification.headsupnotification.TumbleReminderNotification
import com.coloros.melrelio.notification.headsupnotification.HeartAbnormalNotification
import com.coloros.melrelio.notification.headsupnotification.MessageNotification2
import com.coloros.melrelio.notification.headsupnotification.ShareDataErrorNotification
import com.coloros.melrelio.notification.headsupnotification.UpdateDorreTraNotification
import com.coloros.melrelio.notification.headsupnotification.ShareDataCloseResultNotification
import com.coloros.melrelio.notification.headsupnotification.OpenSystemLimitForAdultNotification
import com.coloros.melrelio.notification.headsupnotification.CloseSystemLimitForAdultNotification

/**
 * A stateless singleton with one function, so it needs no setup and can serve both the arrival
 * path and the button-tap path.
 */
object NotificationFactory {

    /**
     * Matches instructionType exactly against the listed values, with no ranges or prefixes. A
     * code one off a listed value, such as 102004, falls to the else branch. Because the returned
     * handler is new for each call, whatever process or onInstruction does to it is not carried by
     * the object returned for the next instruction of the same type.
     */
    fun createSuitableNotification(instructionType: Int): BaseFamilyNotification? {
        return when (instructionType) {
            102001 -> InviteFamilyNotification()
            102002 -> JoinFamilyNotification()
            102003 -> MessageNotification()
            // 102002, 104001 and 171207 all produce JoinFamilyNotification, so a change to that
            // class changes the handling of all three codes.
            104001 -> JoinFamilyNotification()

            // Several codes share one class, and they all render through it.
            122236, 122237, 122238, 122239,
            123213, 123214, 123215, 123227 -> AppLimitTimeNotification()
            // The value 123224 lies between the AppLimitTimeNotification codes 123215 and 123227,
            // yet it gets its own class. It is not part of the group above, even though it falls
            // inside that group's numeric span.
            123224 -> AppDelayNotification()
            // Three codes from the 132xxx and 133xxx blocks share AppDisableTimeNotification.
            132233, 133225, 133226 -> AppDisableTimeNotification()

            // No code appears in more than one arm, so reordering the arms does not change which
            // class any code gets.
            143119 -> LeaveFenceNotification()
            143120 -> EnterFenceNotification()
            153120 -> SecurityNotification()

            161204 -> ShareDataNotification()
            161205 -> AnotherSubscribeNotification2()
            161206 -> AnotherSubscribeNotification()
            // The code-to-class mapping here, not a class name, decides which code a class serves.
            161207 -> DataShareStopGuardianAgreeChildNotification()
            161208 -> ShareDataStopNotification()
            161209 -> ShareStopNotification2()
            161210 -> DataShareInviteNotification()
            161211 -> ShareStopRefuseNotification()
            162201 -> SubscribeNotification()
            162207 -> GuardianSubscribeNotification()
            162208 -> DataShareGuardianAgreeChildNotification()
            162209 -> SubscribeInvalidForNotChildNotification()
            163202 -> SubscribeFeedbackNotification()
            163211 -> ShareDataNotification2()
            163212 -> ShareStopNotification()
            163213 -> GuardianRefuseNotification()

            171003 -> ExitGroupNotification()
            171205 -> RequestExitGroupNotification()
            171206 -> HeadupRejectNotification()
            171207 -> JoinFamilyNotification()
            // 174001 is the one type that NotificationManager.cancelByFamilyId and
            // cancelFamilyNotifications search for when they withdraw posted notifications.
            174001 -> ShareInviteNotification()
            174004 -> DissolveNotification()
            174007 -> AdminTransferNotification()
            174010 -> RequestExitManagerAcceptedNotification()
            174209 -> FamilyExitNotification()

            231201 -> CallHeadupInviteNotification()
            231202 -> VideoCallInviteNotification()
            242201 -> UsernameNotification()
            242202 -> SubscribeStatusNotification()
            242203 -> OpenHealthPermissionNotification()
            253101 -> TumbleReminderNotification()
            253102 -> HeartAbnormalNotification()
            261201 -> MessageNotification2()
            283201 -> ShareDataErrorNotification()
            // Five codes across the 292xxx and 293xxx blocks share UpdateDorreTraNotification.
            292210, 292211, 293203, 293205, 293207 -> UpdateDorreTraNotification()

            302206 -> RemoveLimitResponseNotification()
            302208 -> ShareDataCloseResultNotification()
            303202 -> OpenSystemLimitForAdultNotification()
            303204 -> CloseSystemLimitForAdultNotification()
            303205 -> RemoveLimitRequestNotification()
            303207 -> MinorCloseShareDataRequestNotification()

            else -> {
                // An unmatched code is logged at debug level with its value, and the result is
                // null. For example, 999999 ends here; processInstruction then returns its default
                // InstructionResult(false, -2), shows nothing, and calls no handler method.
                AppLog.d("NotificationHeadsUpFactory", "createSuitableNotification instructionType $instructionType")
                null
            }
        }
    }
}
