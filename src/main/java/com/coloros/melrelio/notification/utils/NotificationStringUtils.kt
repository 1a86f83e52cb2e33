/*
 * Turns notification payloads and subscription bit masks into localized display text for an
 * Android app, reading string resources through one application Context that is obtained lazily.
 * buildNotificationMessage is the main entry point. It switches on the notification's instruction
 * type, parses senderData with NotificationGsonUtils where a case needs it, and picks a resource
 * template; many cases return an empty string when parsing yields nothing. Subscription masks are
 * decoded by shared helpers: buildSubscribeSummary and buildRemovedSummary compare old and new
 * masks, while getContentName, getContentNameOrFlags and buildFlagNames turn bits into item names.
 * Some branches also rewrite user fields of the NotificationDetail passed in, so callers should
 * read those fields after the call.
 */
package com.coloros.melrelio.notification.utils

import android.content.Context
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.familyguard.common.extension.getFamilyAppString
import com.coloros.familyguard.common.extension.getStringWithAppName
import com.coloros.familyguard.common.extension.selectByPlatform
import com.coloros.melrelio.common.utils.DateFormatUtil
import com.coloros.melrelio.health.R as HealthR
import com.coloros.melrelio.member.R as MemberR
import com.coloros.melrelio.notification.bean.InstructionAnotherSubscribeForAnotherBean
import com.coloros.melrelio.notification.bean.InstructionHeartAbnormalBean
import com.coloros.melrelio.notification.bean.NotificationDetail
import commonres.R as CommonR
import guardres.R as AppR
import notificationres.R
import java.util.Locale

/**
 * 通知文本工具类
 * 提供时间、使用时长、根据指令类型获取文本等功能
 */
object NotificationStringUtils {

    /**
     * Resolved on the first getContext call and cached for the life of the object. Kotlin's
     * default lazy mode synchronizes that first read, so concurrent first callers all get one
     * value.
     */
    private val contextLazy: Context by lazy {
        BaseApplication.getAppContext()
    }

    /**
     * Every lookup below goes through this accessor, so the first formatter call is the one that
     * triggers the lazy read above.
     */
    fun getContext(): Context = contextLazy

    /**
     * 格式化小时分钟（HH:mm）
     */
    private fun formatHourMinute(milliseconds: Int): String {
        // Integer division splits the value. For 5,400,000 ms, hours is 1 and the 1,800,000 ms
        // remainder gives minutes 30, so the result is 01:30. Hours are not wrapped at 24, so
        // 90,000,000 ms prints 25:00. Leftover seconds are dropped.
        val hours = milliseconds / (60 * 60 * 1000)
        val minutes = (milliseconds % (60 * 60 * 1000)) / (60 * 1000)
        // %02d pads to at least two digits, so 100 hours or more prints three digits.
        val hourStr = String.format(Locale.getDefault(), "%02d", hours)
        val minBase = String.format(Locale.getDefault(), "%02d", minutes)
        return "$hourStr:$minBase"
    }

    /**
     * 构建新增共享项通知摘要
     */
    @JvmStatic
    fun buildSubscribeSummary(
        oldSubscribeType: Int,
        newSubscribeType: Int,
        oldSubscribeFitnessType: Int,
        newSubscribeFitnessType: Int
    ): String {
        // XOR keeps the bits that differ between the two masks, so an item is listed whether it
        // was turned on or off. Example: old 1 and new 11 give diff 10, which adds the family item
        // (bit 2) and the fitness item (bit 8).
        val diff = oldSubscribeType xor newSubscribeType
        // Items are added in the fixed bit order 1, 2, 4, 8, and the index-based formatters below
        // rely on that order for their positional arguments.
        val items = mutableListOf<String>()
        if ((diff and 1) != 0) {
            items.add(getContext().getString(CommonR.string.member_item_health))
        }
        if ((diff and 2) != 0) {
            // getFamilyAppString chooses between the two family resource variants, and that choice
            // is made inside the helper.
            items.add(getFamilyAppString(getContext(), CommonR.string.member_item_family_jp, CommonR.string.member_item_family_ow))
        }
        if ((diff and 4) != 0) {
            items.add(getContext().getString(CommonR.string.subscribe_item_helper))
        }
        // hasFitness tells each formatter to append the fitness flag names as one extra template
        // argument after the item names.
        val hasFitness = (diff and 8) != 0
        if (hasFitness) {
            items.add(getContext().getString(CommonR.string.member_fitness))
        }
        // Only four bits are tested above, so count is always between 0 and 4.
        val count = items.size
        // When none of the four bits differ, the text uses the develop_service name with the flag
        // names taken from the new fitness mask.
        return if (count == 0) {
            formatDefaultSubscribe(oldSubscribeFitnessType, newSubscribeFitnessType)
        } else {
            when (count) {
                1 -> formatOneItem(items, hasFitness, oldSubscribeFitnessType, newSubscribeFitnessType)
                2 -> formatTwoItems(items, hasFitness, oldSubscribeFitnessType, newSubscribeFitnessType)
                3 -> formatThreeItems(items, hasFitness, oldSubscribeFitnessType, newSubscribeFitnessType)
                4 -> formatFourItems(items, hasFitness, oldSubscribeFitnessType, newSubscribeFitnessType)
                else -> ""
            }
        }
    }

    /**
     * 构建取消共享项通知摘要
     */
    @JvmStatic
    fun buildRemovedSummary(
        oldSubscribeType: Int,
        newSubscribeType: Int,
        oldSubscribeFitnessType: Int,
        newSubscribeFitnessType: Int
    ): String {
        // Unlike the subscribe summary, only one item is reported. The checks run from bit 1
        // upward and return at the first differing bit, so diff 6 yields only the family text.
        val diff = oldSubscribeType xor newSubscribeType
        if ((diff and 1) != 0) {
            // Each item removal uses the same member_remove_item template, with the item name as
            // its only argument.
            return getContext().getString(
                R.string.member_remove_item,
                getContext().getString(CommonR.string.member_item_health)
            )
        }
        if ((diff and 2) != 0) {
            return getContext().getString(
                R.string.member_remove_item,
                getFamilyAppString(getContext(), CommonR.string.member_item_family_jp, CommonR.string.member_item_family_ow)
            )
        }
        if ((diff and 4) != 0) {
            return getContext().getString(
                R.string.member_remove_item,
                getContext().getString(CommonR.string.subscribe_item_helper)
            )
        }
        // The flag names come from buildFlagNames with includeNew true, so they describe the
        // flags that differ between the old and new fitness masks.
        if ((diff and 8) != 0) {
            // The fitness removal template takes the fitness item name plus the flag list. If no
            // fitness flag differs, the list argument is an empty string.
            return getContext().resources.getString(
                R.string.member_remove_fitness,
                getContext().getString(CommonR.string.member_fitness),
                buildFlagNames(oldSubscribeFitnessType, newSubscribeFitnessType, true)
            )
        }
        // Reached when none of the four low bits differ, which includes equal old and new masks.
        return ""
    }

    /**
     * Because buildFlagNames gets includeNew false, the text names every flag set in newFit, not
     * only the newly added ones. For example, newFit 3 lists the flag_1 and flag_2 names even when
     * oldFit was already 1.
     */
    @JvmStatic
    private fun formatDefaultSubscribe(oldFit: Int, newFit: Int): String {
        return getContext().resources.getString(
            R.string.subscribe_fitness,
            getContext().getString(MemberR.string.develop_service),
            buildFlagNames(oldFit, newFit, false)
        )
    }

    /**
     * items[0] is the single changed item. When that item is fitness, its name and the new-mask
     * flag list fill the fitness template; otherwise the one-item template is used.
     */
    @JvmStatic
    private fun formatOneItem(items: List<String>, hasFitness: Boolean, oldFit: Int, newFit: Int): String {
        return if (hasFitness) {
            getContext().resources.getString(
                R.string.subscribe_fitness,
                items[0],
                buildFlagNames(oldFit, newFit, false)
            )
        } else {
            getContext().resources.getString(R.string.subscribe_one, items[0])
        }
    }

    /**
     * Two entries are expected. Because items are added in bit order, fitness is always the last
     * entry when hasFitness is true.
     */
    @JvmStatic
    private fun formatTwoItems(items: List<String>, hasFitness: Boolean, oldFit: Int, newFit: Int): String {
        return if (hasFitness) {
            getContext().resources.getString(
                R.string.subscribe_two_with_fitness,
                items[0],
                items[1],
                buildFlagNames(oldFit, newFit, false)
            )
        } else {
            getContext().resources.getString(R.string.subscribe_two, items[0], items[1])
        }
    }

    /**
     * Same scheme with three entries. For example, diff 14 gives the family, helper and fitness
     * names followed by the new-mask flag list.
     */
    @JvmStatic
    private fun formatThreeItems(items: List<String>, hasFitness: Boolean, oldFit: Int, newFit: Int): String {
        return if (hasFitness) {
            getContext().resources.getString(
                R.string.subscribe_three_with_fitness,
                items[0],
                items[1],
                items[2],
                buildFlagNames(oldFit, newFit, false)
            )
        } else {
            getContext().resources.getString(R.string.subscribe_three, items[0], items[1], items[2])
        }
    }

    /**
     * All four bits differ here, as with masks 0 and 15. That makes hasFitness always true when
     * this is reached from buildSubscribeSummary.
     */
    @JvmStatic
    private fun formatFourItems(items: List<String>, hasFitness: Boolean, oldFit: Int, newFit: Int): String {
        return if (hasFitness) {
            getContext().resources.getString(
                R.string.subscribe_four_with_fitness,
                items[0],
                items[1],
                items[2],
                items[3],
                buildFlagNames(oldFit, newFit, false)
            )
        } else {
            getContext().resources.getString(R.string.subscribe_four, items[0], items[1], items[2], items[3])
        }
    }

    /**
     * Matches subscribeContent as a whole value rather than testing bits, so each value from 1 to
     * 7 has its own template. Any other value, including 0 or 8, returns an empty string. Every
     * template receives the notification's userName followed by the child's username.
     */
    @JvmStatic
    private fun getAnotherSubscribeText(
        data: InstructionAnotherSubscribeForAnotherBean,
        notification: NotificationDetail
    ): String {
        return when (data.subscribeContent) {
            1 -> {
                getContext().resources.getString(
                    R.string.notification_subscribe_data, notification.userName, data.childUsername
                )
            }
            // selectByPlatform picks one of two resource ids and takes the _ow id first.
            // getFamilyAppString, used elsewhere, takes the _jp id first, so check the argument
            // order when adding variants.
            2 -> {
                getContext().resources.getString(
                    selectByPlatform(getContext(), R.string.notification_subscribe_help_ow, R.string.notification_subscribe_help_jp),
                    notification.userName, data.childUsername
                )
            }
            3 -> {
                getContext().resources.getString(
                    selectByPlatform(getContext(), R.string.notification_subscribe_data_ow, R.string.notification_subscribe_data_jp),
                    notification.userName, data.childUsername
                )
            }
            4 -> {
                getContext().resources.getString(
                    R.string.notification_subscribe_help, notification.userName, data.childUsername
                )
            }
            5 -> {
                getContext().resources.getString(
                    R.string.notification_subscribe_two, notification.userName, data.childUsername
                )
            }
            6 -> {
                getContext().resources.getString(
                    selectByPlatform(getContext(), R.string.notification_subscribe_four_ow, R.string.notification_subscribe_four_jp),
                    notification.userName, data.childUsername
                )
            }
            7 -> {
                getContext().resources.getString(
                    selectByPlatform(getContext(), R.string.notification_subscribe_eight_ow, R.string.notification_subscribe_eight),
                    notification.userName, data.childUsername
                )
            }
            else -> ""
        }
    }

    /**
     * includeNew 为 false 时直接使用 newFlags，为 true 时使用新旧标志的差异
     */
    @JvmStatic
    fun buildFlagNames(oldFlags: Int, newFlags: Int, includeNew: Boolean): String {
        // Names are joined in ascending bit order with the dash string between them, and the
        // isNotEmpty checks keep a separator from leading the text. Example: includeNew false with
        // newFlags 0x25 gives the flag_1, flag_4 and flag_32 names separated by two dashes. Bits
        // above 0x20 are ignored, and a zero diff yields an empty string.
        val builder = StringBuilder()
        val diff = (if (includeNew) oldFlags else 0) xor newFlags
        if ((diff and 1) != 0) {
            builder.append(getContext().getString(HealthR.string.constellation_name_flag_1))
        }
        if ((diff and 2) != 0) {
            // When bit 1 is clear, the name appended here is the first one and gets no leading
            // dash.
            if (builder.isNotEmpty()) {
                builder.append(getContext().getString(CommonR.string.dash))
            }
            builder.append(getContext().getString(HealthR.string.constellation_name_flag_2))
        }
        if ((diff and 4) != 0) {
            if (builder.isNotEmpty()) {
                builder.append(getContext().getString(CommonR.string.dash))
            }
            builder.append(getContext().getString(HealthR.string.constellation_name_flag_4))
        }
        if ((diff and 8) != 0) {
            if (builder.isNotEmpty()) {
                builder.append(getContext().getString(CommonR.string.dash))
            }
            builder.append(getContext().getString(HealthR.string.constellation_name_flag_8))
        }
        if ((diff and 0x10) != 0) {
            if (builder.isNotEmpty()) {
                builder.append(getContext().getString(CommonR.string.dash))
            }
            builder.append(getContext().getString(HealthR.string.constellation_name_flag_16))
        }
        if ((diff and 0x20) != 0) {
            if (builder.isNotEmpty()) {
                builder.append(getContext().getString(CommonR.string.dash))
            }
            builder.append(getContext().getString(HealthR.string.constellation_name_flag_32))
        }
        return builder.toString()
    }

    @JvmStatic
    fun getHeartAbnormalText(data: InstructionHeartAbnormalBean): String {
        // Both timestamps go through DateFormatUtil's hour-minute formatter, not through the
        // private Int-based formatHourMinute in this object.
        val startTime = DateFormatUtil.formatHourMinute(data.startTimestamp)
        val endTime = DateFormatUtil.formatHourMinute(data.endTimestamp)
        // Alarm type 6 selects the low-rate template with heartRateLowest. Every other type,
        // including unknown ones, uses the high-rate template with heartRateHighest. Both rates
        // are passed as strings.
        return if (data.heartRateAlarmType == 6) {
            getContext().resources.getString(
                R.string.alert_heart_rate_low_range, startTime, endTime, data.heartRateLowest.toString()
            )
        } else {
            getContext().resources.getString(
                R.string.alert_heart_rate_high_range, startTime, endTime, data.heartRateHighest.toString()
            )
        }
    }

    @JvmStatic
    fun buildContentNames(content: Int): String {
        // Lists every set bit among 1, 2, 4 and 8 in that order, separated by dashes. Content 5
        // gives the health name, a dash, then the helper name. Content 0, or content with only
        // higher bits set, gives an empty string.
        val builder = StringBuilder()
        if ((content and 1) != 0) {
            builder.append(getContext().getString(CommonR.string.member_item_health))
        }
        if ((content and 2) != 0) {
            if (builder.isNotEmpty()) {
                builder.append(getContext().getString(CommonR.string.dash))
            }
            builder.append(getFamilyAppString(getContext(), CommonR.string.member_item_family_jp, CommonR.string.member_item_family_ow))
        }
        if ((content and 4) != 0) {
            if (builder.isNotEmpty()) {
                builder.append(getContext().getString(CommonR.string.dash))
            }
            builder.append(getContext().getString(CommonR.string.subscribe_item_helper))
        }
        if ((content and 8) != 0) {
            if (builder.isNotEmpty()) {
                builder.append(getContext().getString(CommonR.string.dash))
            }
            builder.append(getContext().getString(CommonR.string.member_fitness))
        }
        return builder.toString()
    }

    @JvmStatic
    fun getContentName(content: Int): String {
        // Returns only the name of the lowest set bit. Content 12 gives just the helper name, and
        // the fitness name appears only when bits 1, 2 and 4 are all clear.
        return when {
            (content and 1) != 0 -> getContext().getString(CommonR.string.member_item_health)
            (content and 2) != 0 -> getFamilyAppString(getContext(), CommonR.string.member_item_family_jp, CommonR.string.member_item_family_ow)
            (content and 4) != 0 -> getContext().getString(CommonR.string.subscribe_item_helper)
            (content and 8) != 0 -> getContext().getString(CommonR.string.member_fitness)
            else -> ""
        }
    }

    @JvmStatic
    fun getContentNameOrFlags(content: Int, oldCoreFlags: Int, newCoreFlags: Int): String {
        // Uses the same priority as getContentName. When none of the four content bits is set, it
        // instead lists the fitness flag names from newCoreFlags alone. Callers pass old xor new
        // content, so a change that touches only fitness flags ends up in this fallback.
        return when {
            (content and 1) != 0 -> getContext().getString(CommonR.string.member_item_health)
            (content and 2) != 0 -> getFamilyAppString(getContext(), CommonR.string.member_item_family_jp, CommonR.string.member_item_family_ow)
            (content and 4) != 0 -> getContext().getString(CommonR.string.subscribe_item_helper)
            (content and 8) != 0 -> getContext().getString(CommonR.string.member_fitness)
            else -> buildFlagNames(oldCoreFlags, newCoreFlags, false)
        }
    }

    @JvmStatic
    fun formatCreateTime(createTime: Long): String {
        // A zero createTime is treated as absent and replaced with the current clock time, so the
        // text then shows when it was formatted.
        val timestamp = if (createTime == 0L) System.currentTimeMillis() else createTime
        return DateFormatUtil.formatDateTime(timestamp)
    }

    fun formatDurationText(durationMs: Int): String {
        // Below one hour the guard yields 0, the same as the division would. Example: 5,400,000 ms
        // gives hours 1 and minutes 30 for the hours-and-minutes template, while 3,600,000 ms
        // gives minutes 0 and the hours-only template.
        val hours = if (durationMs >= 3600000) {
            durationMs / 3600000
        } else {
            0
        }
        // Seconds are truncated. A negative duration leaves hours at 0 and minutes at zero or
        // below, so it falls through to the zero-minute text.
        val minutes = (durationMs - 3600000 * hours) / 60000
        return when {
            hours > 0 -> {
                if (minutes > 0) {
                    getContext().resources.getString(R.string.duration_hours_minute, hours.toString(), minutes.toString())
                } else {
                    getContext().resources.getString(R.string.duration_hours, hours.toString())
                }
            }
            else -> {
                if (minutes > 0) {
                    getContext().resources.getString(R.string.duration_minute, minutes.toString())
                } else {
                    // Durations under one minute still produce text, with "0" filled in as a
                    // string.
                    getContext().resources.getString(R.string.duration_minute, "0")
                }
            }
        }
    }

    /**
     * 格式化时间范围
     */
    fun formatTimeRange(startMs: Int, endMs: Int): String {
        // A start at or after the end, such as 79,200,000 to 25,200,000 ms (22:00 to 07:00), uses
        // the from_before_to template. An equal start and end also take this branch. Only a start
        // strictly before the end uses the plain from_to template.
        return if (startMs >= endMs) {
            val startTime = formatHourMinute(startMs)
            val endTime = formatHourMinute(endMs)
            getContext().resources.getString(R.string.time_range_from_before_to, startTime, endTime)
        } else {
            val startTime = formatHourMinute(startMs)
            val endTime = formatHourMinute(endMs)
            getContext().resources.getString(R.string.time_range_from_to, startTime, endTime)
        }
    }

    /**
     * 格式化限制轮数
     */
    fun formatLimitRounds(rounds: Int): String {
        // The first rounds argument selects the locale's plural form, and the second fills the
        // number placeholder, so 1 and 5 can use different forms.
        return getContext().resources.getQuantityString(
            R.plurals.limit_rounds,
            rounds, rounds
        )
    }

    /**
     * 格式化使用时长
     */
    fun formatUsage(usage: Int): String {
        // Delegates unchanged, so usage is read as milliseconds.
        return formatUsageMinutes(usage)
    }

    /**
     * 格式化使用时长（毫秒转文本）
     * 例如：1小时30分钟、45分钟
     */
    fun formatUsageMinutes(durationMs: Int): String {
        // Uses the same hour and minute split as formatDurationText, but with the used_ templates.
        // 2,700,000 ms gives 45 minutes, and 5,400,000 ms gives 1 hour 30 minutes.
        val hours = if (durationMs >= 3600000) {
            durationMs / 3600000
        } else {
            0
        }
        val minutes = (durationMs - 3600000 * hours) / 60000
        return when {
            hours > 0 -> {
                if (minutes > 0) {
                    getContext().resources.getString(R.string.used_hours_minute, hours.toString(), minutes.toString())
                } else {
                    getContext().resources.getString(R.string.used_hours, hours.toString())
                }
            }
            else -> {
                if (minutes > 0) {
                    // Here the minute value is passed as an Int, unlike the string arguments given
                    // to the hour templates above.
                    getContext().resources.getString(R.string.used_minute, minutes)
                } else {
                    getContext().resources.getString(R.string.used_minute, 0)
                }
            }
        }
    }

    /**
     * 根据安全类型返回文本
     */
    fun getSecurityText(state: Int): String {
        // Each state from 0 to 8 maps to one fixed template. Any other state, including a negative
        // one, returns an empty string.
        return when (state) {
            0 -> getContext().resources.getString(R.string.security_loss_pet)
            1 -> getContext().resources.getString(R.string.security_low_heart_rate)
            2 -> getContext().resources.getString(R.string.security_high_heart_rate)
            3 -> getContext().resources.getString(R.string.security_sleep)
            4 -> getContext().resources.getString(R.string.security_emotional_lability)
            5 -> getContext().resources.getString(R.string.security_exterme_exercise)
            6 -> getContext().resources.getString(R.string.security_panic)
            7 -> getContext().resources.getString(R.string.security_long_sitting)
            8 -> getContext().resources.getString(R.string.security_safe)
            else -> ""
        }
    }

    /**
     * 根据指令类型构建通知消息内容
     */
    fun buildNotificationMessage(notification: NotificationDetail): String {
        // Each branch evaluates to the message. The `?: return ""` forms leave the whole function
        // early when a payload cannot be parsed, which gives the same empty result as the explicit
        // null checks in other branches.
        return when (notification.instructionType) {
            102001, 102003 -> {
                // Quantity 1 and argument 1 select and fill the singular form of count_item.
                getContext().resources.getQuantityString(
                    R.plurals.count_item,
                    1,
                    1
                )
            }

            122113 -> {
                val data = NotificationGsonUtils.parseAppLimitTimeSetting(notification.senderData)
                // An absent payload or package list returns an empty string. An empty list reaches
                // the plural branch with count 0, so packageNameList[0] is read only when there is
                // exactly one entry.
                val packageNameList = data?.packageNameList ?: return ""
                val count = packageNameList.size
                if (count == 1) {
                    getContext().resources.getString(
                        R.string.app_notification_limit_time_title,
                        packageNameList[0].appName
                    )
                } else {
                    getContext().resources.getQuantityString(
                        R.plurals.app_notification_package_limit,
                        count,
                        count
                    )
                }
            }

            122114 -> {
                val data = NotificationGsonUtils.parseAppLimitTime(notification.senderData)
                getContext().resources.getString(R.string.app_limit_focing_format, data?.appName)
            }

            122115 -> {
                val data = NotificationGsonUtils.parseAppLimitTimeSetting(notification.senderData)
                // Same structure as the 122113 case, using the rest-time title for one app and the
                // alternate plural otherwise.
                val packageNameList = data?.packageNameList ?: return ""
                val count = packageNameList.size
                if (count == 1) {
                    getContext().resources.getString(
                        R.string.app_notification_arrive_rest_time_title,
                        packageNameList[0].appName
                    )
                } else {
                    getContext().resources.getQuantityString(
                        R.plurals.app_notification_package_limit_alt,
                        count,
                        count
                    )
                }
            }

            122128 -> {
                val data = NotificationGsonUtils.parseAppLimitTime(notification.senderData)
                // An absent payload is treated the same as switchFlag false.
                val textId = if (data != null && data.switchFlag) {
                    R.string.time_limited_switch_is_on_title
                } else {
                    R.string.time_limited_switch_is_off_title
                }
                getContext().resources.getString(textId)
            }

            122236 -> {
                val data = NotificationGsonUtils.parseAppLimitTimeSetting(notification.senderData)
                // An absent payload and a false switchFlag both lead to the lock template.
                if (data != null && data.switchFlag) {
                    getContext().getString(
                        R.string.auto_switch_manage_app_unlock,
                        data.underageUsername ?: ""
                    )
                } else {
                    getContext().getString(R.string.auto_switch_manage_app_lock, data?.underageUsername)
                }
            }

            122237 -> {
                val data = NotificationGsonUtils.parseAppLimitTimeSetting(notification.senderData)
                val appName = data?.appName
                getContext().resources.getString(
                    R.string.auto_switch_program_change,
                    data?.underageUsername,
                    appName
                )
            }

            122238, 122239 -> {
                val data = NotificationGsonUtils.parseAppLimitTimeSetting(notification.senderData)
                // Count falls back to 0 when the payload or list is absent. The username fills the
                // first placeholder and the count the second, while the count alone picks the
                // plural form.
                val count = data?.packageNameList?.size ?: 0
                getContext().resources.getQuantityString(
                    R.plurals.underage_usage_count,
                    count,
                    data?.underageUsername,
                    count
                )
            }

            123213 -> {
                val data = NotificationGsonUtils.parseAppLimitTime(notification.senderData)
                // Counts the packages for the plural title, using 0 when the payload or list is
                // absent.
                val count = data?.packageNameList?.size ?: 0
                getContext().resources.getQuantityString(
                    R.plurals.app_title_count,
                    count,
                    count
                )
            }

            123214 -> {
                val data = NotificationGsonUtils.parseAppLimitTime(notification.senderData)
                val appName = data?.appName
                getContext().getString(
                    R.string.app_limit_time_change,
                    appName
                )
            }

            123215 -> {
                val data = NotificationGsonUtils.parseAppLimitTime(notification.senderData)
                val count = data?.packageNameList?.size ?: 0
                getContext().resources.getQuantityString(
                    R.plurals.app_title_count_alt,
                    count,
                    count
                )
            }

            123224 -> {
                val data = NotificationGsonUtils.parseAppDelayTime(notification.senderData)
                getContext().getString(
                    R.string.app_notification_forbid_app_has_disable,
                    data?.appName ?: ""
                )
            }

            123227 -> {
                val data = NotificationGsonUtils.parseAppLimitTime(notification.senderData)
                if (data != null && data.switchFlag) {
                    getContext().getString(R.string.limit_time_switch_is_on_title)
                } else {
                    getContext().getString(R.string.limit_time_switch_is_off_title)
                }
            }

            // These three types share one summary, and getStringWithAppName supplies the app name.
            123228, 133227, 293209 -> {
                getStringWithAppName(getContext(), CommonR.string.app_request_summary)
            }

            132116 -> {
                val data = NotificationGsonUtils.parseRestrictionPeriodSetting(notification.senderData) ?: return ""
                // RestrictionPeriodUtils decides the kind of change from the parsed setting. An
                // unknown kind falls back to the set summary, whereas the two cases below return
                // an empty string for an unknown kind.
                val messageResId = when (RestrictionPeriodUtils.getChangeType(data)) {
                    0 -> R.string.restriction_period_close_summary
                    1 -> R.string.restriction_period_set_summary
                    2 -> R.string.restriction_period_change_summary
                    3 -> R.string.restriction_period_white_list_summary
                    else -> R.string.restriction_period_set_summary
                }
                getContext().resources.getString(messageResId)
            }

            132233 -> {
                val data = NotificationGsonUtils.parseOtherBean(notification.senderData)
                if (data == null) {
                    ""
                } else {
                    // Each kind of change has its own template, and the targetName fills that
                    // template's argument.
                    when (RestrictionPeriodUtils.getSettingChangeType(data)) {
                        0 -> getContext().resources.getString(R.string.app_limit_close_summary, data.targetName)
                        1 -> getContext().resources.getString(R.string.app_limit_set_summary, data.targetName)
                        2 -> getContext().resources.getString(R.string.app_limit_change_summary, data.targetName)
                        3 -> getContext().resources.getString(R.string.app_limit_white_list_summary, data.targetName)
                        else -> ""
                    }
                }
            }

            133225 -> {
                val data = NotificationGsonUtils.parseAppDisableTime(notification.senderData)
                if (data == null) {
                    ""
                } else {
                    // Disable-time changes use the same four kinds, 0 to 3, but their templates
                    // take no arguments.
                    when (RestrictionPeriodUtils.getDisableTimeChangeType(data)) {
                        0 -> getContext().resources.getString(R.string.req_disable_close_summary)
                        1 -> getContext().resources.getString(R.string.req_disable_set_summary)
                        2 -> getContext().resources.getString(R.string.req_disable_change_summary)
                        3 -> getContext().resources.getString(R.string.req_white_list_summary)
                        else -> ""
                    }
                }
            }

            133226 -> {
                val data = NotificationGsonUtils.parseAppDisableTime(notification.senderData)
                getContext().resources.getString(
                    R.string.app_notification_disable_app_has_been_disabled,
                    data?.appName
                )
            }

            143119 -> {
                // Both home service texts include the creation time, and formatCreateTime turns a
                // zero time into the current time.
                getContext().getString(R.string.home_service_open, formatCreateTime(notification.createTime))
            }

            143120 -> {
                getContext().getString(R.string.home_service_close, formatCreateTime(notification.createTime))
            }

            153120 -> {
                // The list size both picks the plural form and fills the second format argument
                // after userName. An empty list still produces text with count 0.
                val list = NotificationGsonUtils.parseSecurityList(notification.senderData) ?: return ""
                getContext().resources.getQuantityString(
                    R.plurals.security_event_count,
                    list.size,
                    notification.userName,
                    list.size
                )
            }

            161204 -> {
                val bean = NotificationGsonUtils.parseAnotherSubscribeForAnother(notification.senderData) ?: return ""
                // Only the avatar branch overwrites the notification's userPhoto with the child's
                // avatar URL, and the caller sees that change.
                if (bean.childAvatarUrl.isNullOrEmpty()) {
                    // 无头像时按订阅内容生成文本
                    getAnotherSubscribeText(bean, notification)
                } else {
                    notification.userPhoto = bean.childAvatarUrl ?: ""
                    if (bean.firstShare) {
                        getContext().resources.getString(R.string.notification_content_share_sender_first, notification.userName)
                    } else {
                        // Passing old xor new names the first changed content item. When only
                        // fitness flags changed, the text lists the new fitness flags instead.
                        getContext().resources.getString(
                            R.string.notification_content_share_sender_update,
                            notification.userName,
                            getContentNameOrFlags(bean.oldSubscribeContent xor bean.subscribeContent, bean.oldFitnessSubscribe, bean.fitnessSubscribe)
                        )
                    }
                }
            }

            161205 -> {
                val bean = NotificationGsonUtils.parseAnotherSubscribeForAnother(notification.senderData) ?: return ""
                // 161205 and 161206 have the same shape and differ only in their templates. XOR is
                // symmetric, so the operand order does not change the result.
                if (bean.firstShare) {
                    getContext().resources.getString(R.string.notification_content_share_child_first, bean.childUsername)
                } else {
                    getContext().resources.getString(
                        R.string.notification_content_share_child_update,
                        bean.childUsername,
                        getContentNameOrFlags(bean.subscribeContent xor bean.oldSubscribeContent, bean.oldFitnessSubscribe, bean.fitnessSubscribe)
                    )
                }
            }

            161206 -> {
                val bean = NotificationGsonUtils.parseAnotherSubscribeForAnother(notification.senderData) ?: return ""
                if (bean.firstShare) {
                    getContext().resources.getString(R.string.notification_content_child_shared_first, bean.childUsername)
                } else {
                    getContext().resources.getString(
                        R.string.notification_content_child_shared_update,
                        bean.childUsername,
                        getContentNameOrFlags(bean.subscribeContent xor bean.oldSubscribeContent, bean.oldFitnessSubscribe, bean.fitnessSubscribe)
                    )
                }
            }

            161207 -> {
                // getContentName names only the lowest set bit of changedContent, so a stop that
                // covers several items mentions just one of them.
                val bean = NotificationGsonUtils.parseShareDataStop(notification.senderData) ?: return ""
                getContext().resources.getString(
                    R.string.notification_share_stop_member,
                    bean.memberUsername,
                    getContentName(bean.changedContent)
                )
            }

            161208 -> {
                val bean = NotificationGsonUtils.parseShareDataStop(notification.senderData) ?: return ""
                getContext().resources.getString(
                    R.string.notification_share_stop_child,
                    bean.childUsername,
                    getContentName(bean.changedContent)
                )
            }

            161209 -> {
                val bean = NotificationGsonUtils.parseShareDataStop(notification.senderData) ?: return ""
                getContext().resources.getString(
                    R.string.notification_share_stopped_member,
                    bean.memberUsername,
                    getContentName(bean.changedContent)
                )
            }

            161210 -> {
                getContext().resources.getString(R.string.notification_share_cancel_summary)
            }

            161211 -> {
                val bean = NotificationGsonUtils.parseShareDataStop(notification.senderData) ?: return ""
                getContext().resources.getString(
                    R.string.notification_share_stopped_child,
                    bean.childUsername,
                    getContentName(bean.changedContent)
                )
            }

            162201 -> {
                getContext().getString(R.string.notification_request_data_permission)
            }

            162207 -> {
                getContext().resources.getString(R.string.notification_content_guardian_view_data)
            }

            162208 -> {
                val bean = NotificationGsonUtils.parseAnotherSubscribeForChild(notification.senderData) ?: return ""
                if (bean.guardianAvatarUrl.isNullOrEmpty()) {
                    // Without a guardian avatar, the generic share text is returned and the
                    // notification is left unchanged.
                    getContext().resources.getString(R.string.notification_content_guardian_share, notification.userName)
                } else {
                    // The message is built before the fields below are overwritten, so it still
                    // uses the original userName. Moving the assignments above this line would put
                    // the guardian's name into the text.
                    val message = if (bean.firstShare) {
                        getContext().resources.getString(R.string.notification_content_share_guardian_first, notification.userName)
                    } else {
                        getContext().resources.getString(
                            R.string.notification_content_share_guardian_update,
                            notification.userName,
                            getContentNameOrFlags(bean.subscribeContent xor bean.oldSubscribeContent, bean.oldFitnessSubscribe, bean.fitnessSubscribe)
                        )
                    }
                    // 通知展示为守护者的信息
                    notification.userName = bean.guardianUsername
                    notification.userId = bean.guardianUserId
                    // userPhoto changes only for a non-null avatar, which the isNullOrEmpty check
                    // above has already ensured is also non-empty.
                    bean.guardianAvatarUrl?.let { notification.userPhoto = it }
                    message
                }
            }

            162209 -> {
                val data = NotificationGsonUtils.parseObserverInfoList(notification.senderData)
                // A missing payload or an empty list returns an empty string. The text names only
                // the first observer.
                val observerInfoList = data?.observerInfoVOList?.takeIf { it.isNotEmpty() } ?: return ""
                getContext().resources.getString(
                    R.string.home_notification_content_ob,
                    observerInfoList[0].username
                )
            }

            163202 -> {
                val feedback = NotificationGsonUtils.parseSubscribeFeedback(notification.senderData)
                // Only status 1 gives the agree text. Any other status, or an absent payload,
                // gives the refuse text.
                if (feedback != null && feedback.status == 1) {
                    getContext().getString(R.string.notification_subscribe_feedback_agree)
                } else {
                    getContext().getString(R.string.notification_subscribe_feedback_refuse)
                }
            }

            163211 -> {
                val data = NotificationGsonUtils.parseShareData(notification.senderData)
                if (data != null) {
                    val oldSubscribe = data.oldSubscribeContent
                    val newSubscribe = data.subscribeContent
                    val newFitnessSubscribe = data.fitnessSubscribe
                    val oldFitnessSubscribe = data.oldFitnessSubscribe
                    // The comparison is on whole integer values, not bits. Old 1 and new 3 give
                    // the added summary for the family item, while old 3 and new 1 go to the
                    // removed summary, which also names the family item.
                    if (oldSubscribe <= newSubscribe) {
                        buildSubscribeSummary(oldSubscribe, newSubscribe, oldFitnessSubscribe, newFitnessSubscribe)
                    } else {
                        buildRemovedSummary(oldSubscribe, newSubscribe, oldFitnessSubscribe, newFitnessSubscribe)
                    }
                } else {
                    ""
                }
            }

            163212 -> {
                val bean = NotificationGsonUtils.parseShareDataStop(notification.senderData) ?: return ""
                // Three placeholders are filled: the notification's userName, the member's
                // username, and the first stopped content name.
                getContext().resources.getString(
                    R.string.notification_share_stop_by_user,
                    notification.userName,
                    bean.memberUsername,
                    getContentName(bean.changedContent)
                )
            }

            163213 -> {
                val bean = NotificationGsonUtils.parseMember(notification.senderData)
                if (bean != null) {
                    // firstShare picks the first-share text. Otherwise, the update text names the
                    // changed content item, or the new fitness flags when no content bit changed.
                    if (bean.firstShare) {
                        getContext().resources.getString(R.string.notification_content_share_member, bean.memberUsername)
                    } else {
                        getContext().resources.getString(
                            R.string.notification_content_share_update,
                            bean.memberUsername,
                            getContentNameOrFlags(bean.subscribeContent xor bean.oldSubscribeContent, bean.oldFitnessSubscribe, bean.fitnessSubscribe)
                        )
                    }
                } else {
                    ""
                }
            }

            171205 -> {
                getContext().getString(R.string.notification_request_exit_group)
            }

            171206 -> {
                getContext().resources.getString(R.string.notification_group_reject_summary)
            }

            171207 -> {
                getContext().resources.getString(R.string.notification_group_join_summary)
            }

            174209 -> {
                NotificationGsonUtils.parseRequestExitGroupResponse(notification.senderData)
                getContext().resources.getString(R.string.exit_family_approval_notification)
            }

            231201 -> {
                getContext().resources.getString(R.string.call_list_invite_summary)
            }

            231202 -> {
                val feedback = NotificationGsonUtils.parseVideoCallInviteFeedback(notification.senderData)
                // As with the subscribe feedback, only status 1 counts as agreement, and an absent
                // payload gives the refusal text.
                if (feedback != null && feedback.status == 1) {
                    getContext().resources.getString(R.string.call_invite_agree_summary)
                } else {
                    getContext().resources.getString(R.string.call_invite_refuse_summary)
                }
            }

            242201 -> {
                getContext().resources.getString(R.string.apply_location_tips)
            }

            242202 -> {
                // getFamilyAppString takes the _jp id first and the _ow id second, and returns one
                // of the two strings.
                getFamilyAppString(getContext(), R.string.location_summary_jp, R.string.location_summary_ow)
            }

            242203 -> {
                getContext().resources.getString(R.string.location_user_summary, notification.userName)
            }

            253101 -> {
                // createTime goes through formatTime here, without the zero check that
                // formatCreateTime applies.
                getContext().resources.getString(
                    HealthR.string.health_notification_time_summary,
                    formatTime(notification.createTime)
                )
            }

            253102 -> {
                val bean = NotificationGsonUtils.parseHeartAbnormal(notification.senderData) ?: return ""
                getHeartAbnormalText(bean)
            }

            261201 -> {
                getContext().resources.getString(R.string.notification_reminder_summary)
            }

            283201 -> {
                val bean = NotificationGsonUtils.parseObserveError(notification.senderData) ?: return ""
                // uninstallApp chooses between two templates that both have the app name inserted.
                if (bean.uninstallApp) {
                    getStringWithAppName(getContext(), R.string.observe_error_uninstall_app)
                } else {
                    getStringWithAppName(getContext(), R.string.observe_error_summary)
                }
            }

            292101, 292102 -> {
                val limit = NotificationGsonUtils.parseUpdateDorreTra(notification.senderData) ?: return ""
                // Both templates take no arguments, so only whether the parsed limit is empty
                // affects the result.
                if (limit.isEmpty()) {
                    getContext().resources.getString(CommonR.string.phone_limit_empty_summary)
                } else {
                    getContext().resources.getString(CommonR.string.phone_limit_summary)
                }
            }

            292210, 292211 -> {
                val limit = NotificationGsonUtils.parseUpdateDorreTra(notification.senderData) ?: return ""
                getContext().resources.getString(R.string.phone_limit_change_summary, limit.underageUsername)
            }

            293203, 293205 -> {
                getContext().resources.getString(CommonR.string.limit_content_summary)
            }

            293207 -> {
                getContext().resources.getString(CommonR.string.limit_end_time)
            }

            302206 -> {
                val data = NotificationGsonUtils.parseRemoveLimitResponse(notification.senderData) ?: return ""
                // unfreezeType is matched as an exact, case-sensitive string. Within each type,
                // status 0 and 1 choose the success and failure texts, and any other status or
                // type returns an empty string.
                when (data.unfreezeType) {
                    "UNINSTALL" -> {
                        when (data.status) {
                            0 -> getStringWithAppName(getContext(), R.string.uninstall_app_success)
                            1 -> getStringWithAppName(getContext(), R.string.uninstall_app_fail)
                            else -> ""
                        }
                    }
                    "WITHDRAW_PIP_AUTH" -> {
                        when (data.status) {
                            0 -> getContext().getString(R.string.member_remove_pip_success)
                            1 -> getContext().getString(R.string.member_remove_pip_fail)
                            else -> ""
                        }
                    }
                    "SYSTEM_RESET" -> {
                        when (data.status) {
                            0 -> getContext().getString(CommonR.string.reset_success)
                            1 -> getContext().getString(CommonR.string.reset_fail)
                            else -> ""
                        }
                    }
                    "SYSTEM_ACCOUNT_LOGOUT" -> {
                        when (data.status) {
                            0 -> getContext().resources.getString(R.string.remove_account_success)
                            1 -> getContext().resources.getString(R.string.remove_account_fail)
                            else -> ""
                        }
                    }
                    else -> ""
                }
            }

            302208 -> {
                val data = NotificationGsonUtils.parseShareDataCloseResult(notification.senderData)
                if (data != null) {
                    // The result payload's content field holds a second serialized request, which
                    // is parsed separately. A parse failure at either level returns an empty
                    // string.
                    val requestData = NotificationGsonUtils.parseShareDataCloseRequest(data.content)
                    if (requestData != null) {
                        val content = getContentName(requestData.oldSubscribeContent xor requestData.subscribeContent)
                        // Status 1 uses the and_stop template with the sender's name and the
                        // content name. Any other status uses the not_stop text, which takes only
                        // the content name.
                        if (data.status == 1) {
                            getContext().resources.getString(
                                R.string.notification_content_and_stop,
                                notification.userName,
                                content
                            )
                        } else {
                            getContext().resources.getString(
                                R.string.notification_content_not_stop,
                                content
                            )
                        }
                    } else {
                        ""
                    }
                } else {
                    ""
                }
            }

            303202 -> {
                // The parsed request only gates the text; none of its fields appear in the
                // message.
                if (NotificationGsonUtils.parseShareDataCloseRequest(notification.senderData) != null) {
                    getContext().resources.getString(CommonR.string.notification_content_guardian_app_limit, notification.userName)
                } else {
                    ""
                }
            }

            303204 -> {
                notification.senderData
                getContext().resources.getString(R.string.notification_fortress_mode_request_close_pip)
            }

            303205 -> {
                val data = NotificationGsonUtils.parseRemoveLimitRequest(notification.senderData)
                if (data != null) {
                    // Uses the same unfreezeType values as the 302206 response case, but each maps
                    // to a single request text with no status check.
                    when (data.unfreezeType) {
                        "UNINSTALL" -> {
                            getStringWithAppName(getContext(), AppR.string.uninstall_request)
                        }
                        "WITHDRAW_PIP_AUTH" -> {
                            getContext().resources.getString(CommonR.string.notification_content_pip_withdraw)
                        }
                        "SYSTEM_RESET" -> {
                            getContext().resources.getString(CommonR.string.notification_content_reset_across)
                        }
                        "SYSTEM_ACCOUNT_LOGOUT" -> {
                            getContext().resources.getString(R.string.notification_content_logout_account)
                        }
                        else -> ""
                    }
                } else {
                    ""
                }
            }

            303207 -> {
                val shareData = NotificationGsonUtils.parseShareDataCloseRequest(notification.senderData)
                if (shareData != null) {
                    // As in the close result case, the first changed content item is named from
                    // old xor new.
                    val content = getContentName(shareData.oldSubscribeContent xor shareData.subscribeContent)
                    getContext().resources.getString(R.string.notification_stop_service, content)
                } else {
                    ""
                }
            }

            else -> {
                // Instruction types not listed above produce text only when the notification type
                // is 2. That text is the same singular count_item string as the first case, and
                // any other type gives an empty string.
                if (notification.type == 2) {
                    getContext().resources.getQuantityString(
                        R.plurals.count_item,
                        1,
                        1
                    )
                } else {
                    ""
                }
            }
        }
    }

    /**
     * 格式化时间（时分）
     */
    @JvmStatic
    private fun formatTime(timeMs: Long): String {
        // Takes a Long millisecond timestamp and passes it to DateFormatUtil, unlike the private
        // Int-based formatHourMinute above, which splits a raw millisecond count into hours and
        // minutes.
        return DateFormatUtil.formatHourMinute(timeMs)
    }
}
