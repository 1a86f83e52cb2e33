/*
 * Formats durations and weekly repeat patterns into localized strings. formatTimeRange picks a
 * minute-only, hour-only or combined string. formatRepeatDays reads a day bitmask through
 * DisableSetting and returns the everyday or onlyOne string, a first-to-last range, or a
 * space-separated list of short day names.
 */
package com.coloros.timemanagement.util

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.VisibleForTesting
import com.coloros.timemanagement.model.DisableSetting
import commonres.AppStrings
import timeres.AppArrays
import timeres.AppStringRes

object TimeFormatUtil {
    /**
     * 将小时和分钟格式化为时长描述，时间无效时返回空字符串
     */
    @SuppressLint("StringFormatInvalid")
    @JvmStatic
    fun formatTimeRange(context: Context?, hour: Int, minute: Int):String{
        return context?.let {
            // Examples: (0, 30) gives the minute-only string with 30, (2, 0) the hour-only string
            // with 2, and (1, 15) the combined string. (0, 0) hits the hour check first and gives
            // the minute-only string with 0. (24, 0) is invalid and gives "".
            when {
                isInvalidTime(hour, minute) -> ""
                hour == 0 -> it.getString(AppStrings.minuteOnly, minute)
                minute == 0 -> it.getString(AppStrings.hourOnly, hour)
                else -> it.getString(AppStrings.hourAndMinute, hour, minute)
            }
        } ?: ""
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    @JvmStatic
    fun isInvalidTime(hour: Int, minute: Int) = hour < 0 || hour >= 24 || minute < 0 || minute >= 60

    @JvmStatic
    fun formatRepeatDays(context: Context, repeatDays: Int): String {
        val weekStrings = context.resources.getStringArray(AppArrays.weekDayShort)
        val disableSetting = DisableSetting()
        disableSetting.setDaysOfWeek(repeatDays)
        if (disableSetting.isWeekdaySelectedAll()) {
            return context.resources.getString(AppStringRes.everyday)
        }
        if (disableSetting.isWeekdaySelectedNone()) {
            return context.resources.getString(AppStringRes.onlyOne)
        }
        val showLabels = ArrayList<String>()
        var lastIndex = -1
        var consecutive = 0
        (0..6).forEach {
            // Indices 0 to 6 are queried as days 1 to 7, and each index also picks the label at
            // that position in the short week-day array.
            if (disableSetting.isWeekdaySelected(it + 1)) {
                // consecutive grows while each selected index follows the previous one and is
                // reset to 0 at a gap. For example, indices 0, 1, 2 give 3, while indices 0 and 2
                // give 1 and then 0.
                if (lastIndex == it - 1 || lastIndex == -1) {
                    consecutive++
                    lastIndex = it
                } else {
                    consecutive = 0
                }
                showLabels.add(weekStrings[it])
            }
        }
        // Indices 0, 1, 2 give the first label, the runningDays string and the last label. Indices
        // 0 and 2 fall through and are joined with a space.
        if (consecutive > 2 && showLabels.size > 2) {
            val running = context.getString(AppStrings.runningDays)
            return showLabels[0] + running + showLabels[showLabels.size - 1]
        }
        if (showLabels.size > 0) {
            val builder = StringBuilder()
            for (i in showLabels.indices) {
                builder.append(showLabels[i])
                if (i < showLabels.size - 1) {
                    builder.append(" ")
                }
            }
            return builder.toString()
        }
        return ""
    }
}
