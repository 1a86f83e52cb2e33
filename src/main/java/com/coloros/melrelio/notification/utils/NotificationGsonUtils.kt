/*
 * Converts JSON strings, such as a notification's senderData, into the matching notification bean
 * types through one shared Gson instance. Every public parser is a one-line call to the private
 * fromJsonSafely extension, which takes its target type from the parser's declared return type.
 * Callers therefore get either a bean or null and never an exception. @JvmStatic on each parser
 * lets Java code call them as plain static methods. Apart from the Gson instance, the parsers keep
 * no state between calls.
 */
package com.coloros.melrelio.notification.utils

import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.health.models.TumbleReminderNotificationBean
import com.coloros.melrelio.member.bean.InstructionShareData
import com.coloros.melrelio.notification.bean.EnterFenceBean
import com.coloros.melrelio.notification.bean.InstructionAnotherSubscribeForAnotherBean
import com.coloros.melrelio.notification.bean.InstructionAnotherSubscribeForChildBean
import com.coloros.melrelio.notification.bean.InstructionAppDelayTime
import com.coloros.melrelio.notification.bean.InstructionAppDisableTime
import com.coloros.melrelio.notification.bean.InstructionAppLimitTime
import com.coloros.melrelio.notification.bean.InstructionAppLimitTimeSetting
import com.coloros.melrelio.notification.bean.InstructionCommon
import com.coloros.melrelio.notification.bean.InstructionHeartAbnormalBean
import com.coloros.melrelio.notification.bean.InstructionInviteFamily
import com.coloros.melrelio.notification.bean.InstructionManagerTransfer
import com.coloros.melrelio.notification.bean.InstructionMemberBean
import com.coloros.melrelio.notification.bean.InstructionMessage
import com.coloros.melrelio.notification.bean.InstructionObserveErrorBean
import com.coloros.melrelio.notification.bean.InstructionObserverInfoVOList
import com.coloros.melrelio.notification.bean.InstructionRemoveLimitRequestBean
import com.coloros.melrelio.notification.bean.InstructionRemoveLimitResponseBean
import com.coloros.melrelio.notification.bean.InstructionRequestExitGroup
import com.coloros.melrelio.notification.bean.InstructionRequestExitGroupResponse
import com.coloros.melrelio.notification.bean.InstructionRestrictionPeriodSetting
import com.coloros.melrelio.notification.bean.InstructionSecurity
import com.coloros.melrelio.notification.bean.InstructionShareDataCloseRequestBean
import com.coloros.melrelio.notification.bean.InstructionShareDataCloseResultBean
import com.coloros.melrelio.notification.bean.InstructionShareDataStopBean
import com.coloros.melrelio.notification.bean.InstructionSubscribe
import com.coloros.melrelio.notification.bean.InstructionSubscribeFeedback
import com.coloros.melrelio.notification.bean.InstructionVideoCallInviteFeedback
import com.coloros.melrelio.notification.bean.LeaveFenceBean
import com.coloros.timemanagement.dorretra.bean.InstructionApplyDelayDorreTra
import com.coloros.timemanagement.dorretra.bean.InstructionUpdateDorreTra
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import instruction.InstructionTimeInfo

/**
 * 通知消息 [Gson] 工具
 *
 */
object NotificationGsonUtils {
    /**
     * This instance is created once with default settings and reused by every parser; Gson
     * instances are thread-safe, so concurrent calls can share it. Because the settings are
     * default, JSON keys must match field names unless a bean annotates them.
     */
    private val gson: Gson = Gson()

    /**
     * The return type alone decides what fromJsonSafely builds, because T is inferred from it;
     * changing this signature changes the class that is parsed.
     */
    @JvmStatic
    fun parseAnotherSubscribeForAnother(data: String): InstructionAnotherSubscribeForAnotherBean? {
        return gson.fromJsonSafely(data)
    }

    @JvmStatic
    fun parseAnotherSubscribeForChild(data: String): InstructionAnotherSubscribeForChildBean? {
        return gson.fromJsonSafely(data)
    }

    @JvmStatic
    fun parseAppDelayTime(data: String): InstructionAppDelayTime? {
        return gson.fromJsonSafely(data)
    }

    @JvmStatic
    fun parseAppDisableTime(data: String): InstructionAppDisableTime? {
        return gson.fromJsonSafely(data)
    }

    @JvmStatic
    fun parseAppLimitTime(data: String): InstructionAppLimitTime? {
        return gson.fromJsonSafely(data)
    }

    @JvmStatic
    fun parseAppLimitTimeSetting(data: String): InstructionAppLimitTimeSetting? {
        return gson.fromJsonSafely(data)
    }

    @JvmStatic
    fun parseCommon(data: String): InstructionCommon? {
        return gson.fromJsonSafely(data)
    }

    @JvmStatic
    fun parseEnterFence(data: String): EnterFenceBean? {
        return gson.fromJsonSafely(data)
    }

    @JvmStatic
    fun parseHeartAbnormal(data: String): InstructionHeartAbnormalBean? {
        return gson.fromJsonSafely(data)
    }

    @JvmStatic
    fun parseInviteFamily(data: String): InstructionInviteFamily? {
        return gson.fromJsonSafely(data)
    }

    @JvmStatic
    fun parseLeaveFence(data: String): LeaveFenceBean? {
        return gson.fromJsonSafely(data)
    }

    @JvmStatic
    fun parseManagerTransfer(data: String): InstructionManagerTransfer? {
        return gson.fromJsonSafely(data)
    }

    @JvmStatic
    fun parseMember(data: String): InstructionMemberBean? {
        return gson.fromJsonSafely(data)
    }

    /**
     * NotificationDetailFactory calls this for the reminder instruction types; a null result there
     * leaves the detail's reminder fields unchanged.
     */
    @JvmStatic
    fun parseMessage(data: String): InstructionMessage? {
        return gson.fromJsonSafely(data)
    }

    @JvmStatic
    fun parseStringList(data: String): List<String>? {
        // The TypeToken in fromJsonSafely keeps the String element type, so a JSON array of
        // strings comes back as a real list of strings; an array holding objects fails the parse
        // and yields null.
        return gson.fromJsonSafely(data)
    }

    @JvmStatic
    fun parseObserveError(data: String): InstructionObserveErrorBean? {
        return gson.fromJsonSafely(data)
    }

    @JvmStatic
    fun parseObserverInfoList(data: String): InstructionObserverInfoVOList? {
        return gson.fromJsonSafely(data)
    }

    @JvmStatic
    fun parseApplyDelayDorreTra(data: String): InstructionApplyDelayDorreTra? {
        return gson.fromJsonSafely(data)
    }

    @JvmStatic
    fun parseRemoveLimitRequest(data: String): InstructionRemoveLimitRequestBean? {
        return gson.fromJsonSafely(data)
    }

    @JvmStatic
    fun parseRemoveLimitResponse(data: String): InstructionRemoveLimitResponseBean? {
        return gson.fromJsonSafely(data)
    }

    @JvmStatic
    fun parseRequestExitGroup(data: String): InstructionRequestExitGroup? {
        return gson.fromJsonSafely(data)
    }

    @JvmStatic
    fun parseRequestExitGroupResponse(data: String): InstructionRequestExitGroupResponse? {
        return gson.fromJsonSafely(data)
    }

    /**
     * The result type here is InstructionTimeInfo, so that is the class Gson fills.
     */
    @JvmStatic
    fun parseOtherBean(data: String): InstructionTimeInfo? {
        return gson.fromJsonSafely(data)
    }

    @JvmStatic
    fun parseRestrictionPeriodSetting(data: String): InstructionRestrictionPeriodSetting? {
        return gson.fromJsonSafely(data)
    }

    @JvmStatic
    fun parseSecurityList(data: String): List<InstructionSecurity>? {
        // Each array element is built as InstructionSecurity because the full generic type reaches
        // Gson; a top-level JSON object in place of an array makes the parse fail and return null.
        return gson.fromJsonSafely(data)
    }

    @JvmStatic
    fun parseShareData(data: String): InstructionShareData? {
        return gson.fromJsonSafely(data)
    }

    @JvmStatic
    fun parseShareDataCloseRequest(data: String): InstructionShareDataCloseRequestBean? {
        return gson.fromJsonSafely(data)
    }

    @JvmStatic
    fun parseShareDataCloseResult(data: String): InstructionShareDataCloseResultBean? {
        return gson.fromJsonSafely(data)
    }

    @JvmStatic
    fun parseShareDataStop(data: String): InstructionShareDataStopBean? {
        return gson.fromJsonSafely(data)
    }

    @JvmStatic
    fun parseSubscribe(data: String): InstructionSubscribe? {
        return gson.fromJsonSafely(data)
    }

    @JvmStatic
    fun parseSubscribeFeedback(data: String): InstructionSubscribeFeedback? {
        return gson.fromJsonSafely(data)
    }

    @JvmStatic
    fun parseTumbleReminder(data: String): TumbleReminderNotificationBean? {
        return gson.fromJsonSafely(data)
    }

    @JvmStatic
    fun parseUpdateDorreTra(data: String): InstructionUpdateDorreTra? {
        return gson.fromJsonSafely(data)
    }

    @JvmStatic
    fun parseVideoCallInviteFeedback(data: String): InstructionVideoCallInviteFeedback? {
        return gson.fromJsonSafely(data)
    }

    /**
     * Because the function is inline with a reified T, each call site compiles in its own concrete
     * target type, which ordinary generics would erase. data may be null, and Gson returns null
     * for a null string just as it does for a JSON null, so callers cannot tell either case apart
     * from a failed parse.
     */
    private inline fun <reified T> Gson.fromJsonSafely(data: String?): T? {
        return try {
            // The empty anonymous TypeToken subclass captures T together with its type arguments,
            // which is what lets List<String> and List<InstructionSecurity> keep their element
            // types.
            fromJson(data, object : TypeToken<T>() {}.type)
        } catch (throwable: Throwable) {
            // Only the message is logged, without the input string or the stack trace, and the tag
            // is the same for every parser, so the log does not show which bean failed.
            AppLog.e("NotificationGsonUtils", "Gson.fromJson: ${throwable.localizedMessage}")
            null
        }
    }
}
