/*
 * Classifies how a restriction-period setting changed between its old and new versions, returning
 * the codes documented above each method for three different input types. It also turns a day
 * bitmask into a string of day names taken from a string array. The three comparisons treat a new
 * switch value of 0 as "off" and compare start time, end time and day mask, but they differ when
 * the old config is off or missing. The two formatters differ in bit offset and separators.
 */
package com.coloros.melrelio.notification.utils

import android.content.Context
import app.resources.ArrayRes
import instruction.InstructionTimeInfo
import com.coloros.melrelio.notification.bean.InstructionAppDisableTime
import com.coloros.melrelio.notification.bean.InstructionRestrictionPeriodSetting

object RestrictionPeriodUtils {

    /**
     * 0: switched off, 1: nothing to compare, 2: changed, 3: unchanged
     */
    @JvmStatic
    fun getChangeType(setting: InstructionRestrictionPeriodSetting): Int {
        var type = 1
        if (setting.restrictionPeriodSwitch == 0) {
            type = 0
        } else {
            val oldConfig = setting.oldConfig
            // Here the new switch is non-zero, so this is false only when the old switch is 0 and
            // the new switch is exactly 1; that newly enabled case keeps type 1. For example, old
            // 0 and new 2 still compares fields.
            if (oldConfig != null && (oldConfig.restrictionPeriodSwitch != 0 || setting.restrictionPeriodSwitch != 1)) {
                type = if (oldConfig.restrictionStartTime == setting.restrictionStartTime
                    && oldConfig.restrictionEndTime == setting.restrictionEndTime
                    && oldConfig.limitDayOfWeek == setting.limitDayOfWeek
                ) 3 else 2
            }
        }
        return type
    }

    /**
     * 0: switched off, 1: nothing to compare, 2: changed, 3: unchanged
     */
    @JvmStatic
    fun getSettingChangeType(setting: InstructionTimeInfo): Int {
        var type = 1
        val newConfig = setting.newConfig
        // A null newConfig does not count as off. It falls through to the comparison, where its
        // fields default to 0; an old config with start 0, end 0 and days 0 then yields 3.
        if (newConfig?.restrictionPeriodSwitch == 0) {
            type = 0
        } else {
            val oldConfig = setting.oldConfig
            oldConfig?.let {
                if (oldConfig.restrictionPeriodSwitch != 0 || newConfig?.restrictionPeriodSwitch != 1) {
                    val newStart = newConfig?.restrictionStartTime ?: 0
                    val newEnd = newConfig?.restrictionEndTime ?: 0
                    val newDayOfWeek = newConfig?.limitDayOfWeek ?: 0
                    type = if (oldConfig.restrictionStartTime == newStart
                        && oldConfig.restrictionEndTime == newEnd
                        && oldConfig.limitDayOfWeek == newDayOfWeek
                    ) 3 else 2
                }
            }
        }
        return type
    }

    /**
     * 0: no new setting or switched off, 1: nothing to compare, 2: changed, 3: unchanged
     */
    fun getDisableTimeChangeType(info: InstructionAppDisableTime): Int {
        // Unlike the two methods above, a missing new setting returns 0. An old setting that is
        // switched off returns 1 whatever the new switch value is, provided it is not 0.
        val newSetting = info.newSetting
        if (null != newSetting) {
            if (newSetting.restrictionPeriodSwitch == 0) {
                return 0
            }
            info.oldSetting?.let { oldConfig ->
                if (oldConfig.restrictionPeriodSwitch == 0) {
                    return 1
                }
                if (oldConfig.restrictionStartTime == newSetting.restrictionStartTime
                    && oldConfig.restrictionEndTime == newSetting.restrictionEndTime
                    && oldConfig.limitDayOfWeek == newSetting.limitDayOfWeek
                ) {
                    return 3
                }
                return 2
            }
            return 1
        }
        return 0
    }

    /**
     * Transform repeat days to string
     * @repeat Repeat days
     * */
    @JvmStatic
    fun formatRepeatDays(context: Context, repeat: Int): String {
        // A zero mask returns the first entry of a different array instead of an empty string.
        if (repeat == 0) {
            return context.resources.getStringArray(ArrayRes.days_of_week)[0]
        }

        val daysInChinese = context.resources.getStringArray(ArrayRes.all_days_in_chinese)
        val sb = StringBuilder()
        // Bit i maps to array index i, and every name is followed by a space. For example, repeat
        // 5 (bits 0 and 2) gives entries 0 and 2 with a trailing space. Bits at or above the array
        // length are ignored.
        daysInChinese.indices.forEach { day ->
            if (repeat and (1 shl day) != 0) {
                sb.append(daysInChinese[day])
                sb.append(" ")
            }
        }
        return sb.toString()
    }

    /**
     * Transform repeat days to string
     * @repeat Repeat days
     * */
    @JvmStatic
    fun formatUsageGroups(context: Context, repeat: Int): String {
        if (repeat == 0) {
            return context.resources.getStringArray(ArrayRes.days_of_week)[0]
        }

        val daysInChinese = context.resources.getStringArray(ArrayRes.all_days_in_chinese)
        val groupList = mutableListOf<String>()
        // Offset by one: bit index+1 selects entry index, so bit 0 is never read. For example,
        // repeat 6 (bits 1 and 2) gives entries 0 and 1, while repeat 1 is non-zero but yields an
        // empty string.
        daysInChinese.forEachIndexed { index, s ->
            if (isBitSet(repeat, index + 1)) {
                groupList.add(s)
            }
        }
        val sb = StringBuilder()
        // Joins the names with single spaces and no trailing space, unlike formatRepeatDays.
        groupList.forEachIndexed { index, s ->
            sb.append(s)
            if (index != groupList.size - 1) {
                sb.append(" ")
            }
        }
        return sb.toString()
    }

    /**
     * Whether bit number repeatDay of repeat is set.
     */
    @JvmStatic
    private fun isBitSet(repeat: Int, repeatDay: Int): Boolean {
        // Int shl uses only the low five bits of the shift count, so repeatDay 32 tests bit 0
        // again.
        return repeat and (1 shl repeatDay) != 0
    }
}
