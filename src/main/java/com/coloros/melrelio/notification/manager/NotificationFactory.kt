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
import com.coloros.melrelio.notification.headsupnotification.Type102001Notification
import com.coloros.melrelio.notification.headsupnotification.Type102002Notification
import com.coloros.melrelio.notification.headsupnotification.Type102003Notification
import com.coloros.melrelio.notification.headsupnotification.Type122236Notification
import com.coloros.melrelio.notification.headsupnotification.Type123224Notification
import com.coloros.melrelio.notification.headsupnotification.Type132233Notification
import com.coloros.melrelio.notification.headsupnotification.Type143119Notification
import com.coloros.melrelio.notification.headsupnotification.Type143120Notification
import com.coloros.melrelio.notification.headsupnotification.Type153120Notification
import com.coloros.melrelio.notification.headsupnotification.Type161204Notification
import com.coloros.melrelio.notification.headsupnotification.Type161205Notification
import com.coloros.melrelio.notification.headsupnotification.Type161206Notification
import com.coloros.melrelio.notification.headsupnotification.Type161208Notification
import com.coloros.melrelio.notification.headsupnotification.Type161209Notification
import com.coloros.melrelio.notification.headsupnotification.Type161210Notification
import com.coloros.melrelio.notification.headsupnotification.Type161211Notification
import com.coloros.melrelio.notification.headsupnotification.Type162201Notification
import com.coloros.melrelio.notification.headsupnotification.Type163202Notification
import com.coloros.melrelio.notification.headsupnotification.Type163211Notification
import com.coloros.melrelio.notification.headsupnotification.Type163212Notification
import com.coloros.melrelio.notification.headsupnotification.Type163213Notification
import com.coloros.melrelio.notification.headsupnotification.Type171206Notification
import com.coloros.melrelio.notification.headsupnotification.Type171207Notification
import com.coloros.melrelio.notification.headsupnotification.Type174001Notification
import com.coloros.melrelio.notification.headsupnotification.Type174007Notification
import com.coloros.melrelio.notification.headsupnotification.Type174209Notification
import com.coloros.melrelio.notification.headsupnotification.Type231201Notification
import com.coloros.melrelio.notification.headsupnotification.Type231202Notification
import com.coloros.melrelio.notification.headsupnotification.Type242201Notification
import com.coloros.melrelio.notification.headsupnotification.Type242202Notification
import com.coloros.melrelio.notification.headsupnotification.Type242203Notification
import com.coloros.melrelio.notification.headsupnotification.Type253101Notification
import com.coloros.melrelio.notification.headsupnotification.Type253102Notification
import com.coloros.melrelio.notification.headsupnotification.Type261201Notification
import com.coloros.melrelio.notification.headsupnotification.Type283201Notification
import com.coloros.melrelio.notification.headsupnotification.Type292210Notification
import com.coloros.melrelio.notification.headsupnotification.Type302208Notification
import com.coloros.melrelio.notification.headsupnotification.Type303202Notification
import com.coloros.melrelio.notification.headsupnotification.Type303204Notification

/**
 * Maps an instruction type code to the class that builds its heads-up notification. Type 174001 is
 * also the code that the manager's family cancel methods look for.
 */
object NotificationFactory {

    /**
     * Every call returns a new instance, so nothing is shared between instructions or between
     * posting and a later button click. An unknown type gives null. processInstruction then
     * returns InstructionResult(false, -2), and button clicks for that type do nothing.
     */
    fun createSuitableNotification(instructionType: Int): BaseFamilyNotification? {
        return when (instructionType) {
            102001 -> Type102001Notification()
            102002 -> Type102002Notification()
            102003 -> Type102003Notification()
            // 104001 has no class of its own and is handled exactly like 102002.
            104001 -> Type102002Notification()

            // Several codes share one class. The class is named after the first code of its group,
            // and the other codes render through it too.
            122236, 122237, 122238, 122239,
            123213, 123214, 123215, 123227 -> Type122236Notification()
            123224 -> Type123224Notification()
            // 133225 and 133226 share the 132233 class in the same way.
            132233, 133225, 133226 -> Type132233Notification()

            143119 -> Type143119Notification()
            143120 -> Type143120Notification()
            153120 -> Type153120Notification()

            161204 -> Type161204Notification()
            161205 -> Type161205Notification()
            161206 -> Type161206Notification()
            // Named and numbered classes are mixed in this range. The code-to-class mapping here,
            // not a class name, decides which code a class serves.
            161207 -> DataShareStopGuardianAgreeChildNotification()
            161208 -> Type161208Notification()
            161209 -> Type161209Notification()
            161210 -> Type161210Notification()
            161211 -> Type161211Notification()
            162201 -> Type162201Notification()
            162207 -> GuardianSubscribeNotification()
            162208 -> DataShareGuardianAgreeChildNotification()
            162209 -> SubscribeInvalidForNotChildNotification()
            163202 -> Type163202Notification()
            163211 -> Type163211Notification()
            163212 -> Type163212Notification()
            163213 -> Type163213Notification()

            171003 -> ExitGroupNotification()
            171205 -> RequestExitGroupNotification()
            171206 -> Type171206Notification()
            171207 -> Type171207Notification()
            // Instructions of this type are the only ones that cancelByFamilyId and
            // cancelFamilyNotifications remove.
            174001 -> Type174001Notification()
            174004 -> DissolveNotification()
            174007 -> Type174007Notification()
            174010 -> RequestExitManagerAcceptedNotification()
            174209 -> Type174209Notification()

            231201 -> Type231201Notification()
            231202 -> Type231202Notification()
            242201 -> Type242201Notification()
            242202 -> Type242202Notification()
            242203 -> Type242203Notification()
            253101 -> Type253101Notification()
            253102 -> Type253102Notification()
            261201 -> Type261201Notification()
            283201 -> Type283201Notification()
            // Five codes with two different prefixes share a single class.
            292210, 292211, 293203, 293205, 293207 -> Type292210Notification()

            302206 -> RemoveLimitResponseNotification()
            302208 -> Type302208Notification()
            303202 -> Type303202Notification()
            303204 -> Type303204Notification()
            303205 -> RemoveLimitRequestNotification()
            303207 -> MinorCloseShareDataRequestNotification()

            else -> {
                // An unmapped type is only logged at debug level. The manager then shows nothing
                // and reports no handling.
                AppLog.d("NotificationHeadsUpFactory", "createSuitableNotification instructionType $instructionType")
                null
            }
        }
    }
}
