/*
 * Converts epoch milliseconds or Date values to strings, either with fixed patterns or with locale
 * styles, and parses three fixed patterns back to milliseconds. Every method uses the default
 * locale and the default time zone. Each call builds a new SimpleDateFormat or DateFormat, so no
 * formatter instance is shared between callers. formatDateMedium and formatDateShort delegate to
 * formatDateWithStyle, and formatDateTimeDefault delegates to formatYmdHmSlash.
 */
package com.coloros.melrelio.common.utils

import android.content.Context
import android.text.format.DateUtils
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatUtil {

    /**
     * 格式化日期时间，返回 yyyyMMdd HH:mm:ss 格式
     */
    @JvmStatic
    fun formatDateTimeYmdHms(time: Long): String {
        return SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.getDefault()).format(Date(time))
    }

    /**
     * 格式化日期，返回 yyyyMMdd 格式
     */
    @JvmStatic
    fun formatYmd(time: Long): String {
        return SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date(time))
    }

    @JvmStatic
    fun formatYmdDate(date: Date): String {
        return SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(date)
    }

    /**
     * 格式化日期时间，返回日期和时间格式
     */
    @JvmStatic
    fun formatDateTime(time: Long): String {
        val date = Date(time)
        // Pairs a LONG date with a SHORT time. The field order and wording follow the default
        // locale.
        return DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, Locale.getDefault()).format(date)
    }

    /**
     * 格式化小时，返回 HH 格式
     */
    @JvmStatic
    fun formatHour(time: Long): String {
        return SimpleDateFormat("HH", Locale.getDefault()).format(Date(time))
    }

    /**
     * 格式化小时分钟，返回 HH:mm 格式
     */
    @JvmStatic
    fun formatHourMinute(time: Long): String {
        return SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(time))
    }

    /**
     * 格式化小时分钟，返回 HH:mm 格式
     */
    @JvmStatic
    fun formatHourMinuteDate(date: Date): String {
        return SimpleDateFormat("HH:mm", Locale.getDefault()).format(date)
    }

    /**
     * 格式化日期时间，返回 yyyy-MM-dd HH:mm 格式
     */
    @JvmStatic
    fun formatYmdHm(time: Long): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(time))
    }

    /**
     * 格式化日期时间，返回 MMMdd 格式
     */
    @JvmStatic
    fun formatMonthDay(time: Long): String {
        // MMM is the locale's abbreviated month name, so the output changes with locale; in
        // English, 5 March gives "Mar05".
        return SimpleDateFormat("MMMdd", Locale.getDefault()).format(Date(time))
    }

    /**
     * 格式化日期时间，返回 MM/dd HH:mm 格式
     */
    @JvmStatic
    fun formatMonthDayHm(time: Long): String {
        return SimpleDateFormat("MM/dd HH:mm", Locale.getDefault()).format(Date(time))
    }

    /**
     * 格式化年月日，返回 yyyy/MM/dd 格式
     */
    @JvmStatic
    fun formatYmdSlash(time: Long): String {
        return SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(Date(time))
    }

    /**
     * 格式化完整的日期时间，返回 yyyy/MM/dd HH:mm 格式
     */
    @JvmStatic
    fun formatYmdHmSlash(time: Long): String {
        return SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(Date(time))
    }

    /**
     * 格式化日期，使用系统 DateFormat（LONG/MEDIUM/SHORT 等）
     */
    @JvmStatic
    fun formatDateWithStyle(time: Long, style: Int): String {
        val date = Date(time)
        // style should be one of DateFormat's style constants (FULL, LONG, MEDIUM, SHORT);
        // getDateInstance rejects other values with IllegalArgumentException.
        return DateFormat.getDateInstance(style, Locale.getDefault()).format(date)
    }

    /**
     * 解析紧凑日期时间，格式 yyyyMMddHHmmsss
     */
    @JvmStatic
    fun parseCompactDateTime(dateStr: String, defaultValue: Long): Long {
        val df = SimpleDateFormat("yyyyMMddHHmmsss", Locale.getDefault())
        // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
        // failing. Only text that cannot be matched throws ParseException, which is turned into
        // defaultValue here.
        return try {
            df.parse(dateStr)?.time ?: defaultValue
        } catch (e: ParseException) {
            defaultValue
        }
    }

    /**
     * 解析完整日期时间，格式 yyyyMMdd HH:mm:ss
     */
    @JvmStatic
    fun parseDateTime(dateStr: String, defaultValue: Long): Long {
        val df = SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.getDefault())
        return try {
            df.parse(dateStr)?.time ?: defaultValue
        } catch (e: ParseException) {
            defaultValue
        }
    }

    /**
     * 解析日期，格式 yyyy-MM-dd
     */
    @JvmStatic
    @Throws(ParseException::class)
    fun parseDate(dateStr: String): Long? {
        val df = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // Unlike the two parsers above, this has no fallback value: text that does not match
        // throws ParseException to the caller.
        return df.parse(dateStr)?.time
    }

    /**
     * 格式化 Abbrev 日期时间（系统 Context 依赖）
     */
    @JvmStatic
    fun formatDateTimeAbbrev(context: Context, time: Long): String {
        // The date is formatted with the context's resources, and month and weekday names are
        // abbreviated.
        return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_ABBREV_ALL)
    }

    /**
     * 格式化 MEDIUM 日期
     */
    @JvmStatic
    fun formatDateMedium(time: Long): String {
        return formatDateWithStyle(time, DateFormat.MEDIUM)
    }

    /**
     * 格式化 SHORT 日期
     */
    @JvmStatic
    fun formatDateShort(time: Long): String {
        return formatDateWithStyle(time, DateFormat.SHORT)
    }

    /**
     * 格式化默认日期时间，返回 yyyy/MM/dd HH:mm 格式
     */
    @JvmStatic
    fun formatDateTimeDefault(time: Long): String {
        return formatYmdHmSlash(time)
    }
}
