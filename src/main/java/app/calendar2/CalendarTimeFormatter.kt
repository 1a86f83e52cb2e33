/*
 * Turns calendar event entities into display text, mostly as a TimeDesc made of a date part and a
 * time or description part. buildTimeDesc picks a private builder from the hasExtendedProperties
 * code. Range events that span several days go on to buildScheduleTimeDesc, which places today
 * within the event's days. formatScheduleTime repeats that logic but returns one joined string.
 * The file also holds a permission check and icon and color lookups keyed by the same codes. A
 * facade object exposes all of these as plain functions.
 */
package app.calendar2

import android.content.Context
import android.content.pm.PackageManager
import android.icu.text.SimpleDateFormat
import app.callback.NoArgFunction
import lunar.LunarCalendar
import com.coloros.ocalendar.BackgroundRes
import com.coloros.ocalendar.QuantityStrings
import com.coloros.ocalendar.R
import com.coloros.ocalendar.entity.EventEntity
import com.coloros.ocalendar.utils.TimeDesc
import java.util.Calendar
import java.util.Locale

/**
 * Returns true only when both READ_CALENDAR and WRITE_CALENDAR are granted. onGrant runs only in
 * that case, before the return. Nothing here asks the user for a permission.
 */
fun Context.checkCalendarPermission(onGrant: NoArgFunction<Unit>? = null): Boolean {
    return if (checkSelfPermission("android.permission.READ_CALENDAR")
            == PackageManager.PERMISSION_GRANTED &&
        checkSelfPermission("android.permission.WRITE_CALENDAR")
            == PackageManager.PERMISSION_GRANTED
    ) {
        onGrant?.invoke()
        true
    } else {
        false
    }
}

/**
 * Each call builds a new formatter using whatever the default locale is at that moment.
 */
private fun createHourMinuteFormat(): SimpleDateFormat {
    return SimpleDateFormat("HH:mm", Locale.getDefault())
}

private fun createDateFormat(): SimpleDateFormat {
    return SimpleDateFormat("yyyy/M/d", Locale.getDefault())
}

/**
 * Any one of three signals makes the event lunar: code 6, a recurrence rule starting with LUNAR,
 * or lunarTag set. A null rrule or lunarTag counts as not lunar.
 */
fun EventEntity.isLunarEvent(): Boolean = hasExtendedProperties == 6 ||
        rrule?.startsWith("LUNAR") == true ||
        lunarTag == true

// Event types: 6 and 7 birthdays, 8 day counters, 9 countdowns
fun mapEventTypeToIndex(eventType: Int): Int = when (eventType) {
    // For codes 7, 8 and 9 this undoes convertRepeatToEventType. Code 6 also gives index 1, but
    // index 1 converts back to 7. Any unknown code gives 0.
    6, 7 -> 1
    8 -> 2
    9 -> 3
    else -> 0
}

/**
 * Repeat choices 1, 2 and 3 give codes 7, 8 and 9. Any other value, including 0, gives 1.
 */
fun convertRepeatToEventType(repeat: Int): Int = when (repeat) {
    1 -> 7
    2 -> 8
    3 -> 9
    else -> 1
}

/**
 * The description is a pluralised age when getYearDiff is positive and the zero-age string
 * otherwise. The date is a lunar string built from instanceBegin's local year, month and day for
 * lunar events, or yyyy/M/d otherwise.
 */
private fun buildAgeTimeDesc(entity: EventEntity, context: Context): TimeDesc {
    // A null start becomes epoch 0 for the lunar conversion. The Gregorian branch formats
    // instanceBegin itself.
    val begin = entity.instanceBegin ?: 0L
    val age = DateCalculator.getYearDiff(entity)
    val ageStr = if (age > 0) {
        context.resources.getQuantityString(QuantityStrings.birthday_age, age, age)
    } else {
        context.resources.getString(R.string.birthday_zero_age)
    }
    val (date, timeDesc) = if (entity.isLunarEvent()) {
        val cal = java.time.LocalDateTime.ofInstant(
            java.time.Instant.ofEpochMilli(begin),
            java.time.ZoneId.systemDefault()
        )
        val dateStr = LunarCalendar.getLunarDateString(cal.year, cal.monthValue, cal.dayOfMonth)
        dateStr to ageStr
    } else {
        createDateFormat().format(entity.instanceBegin) to ageStr
    }
    return TimeDesc(date, timeDesc)
}

private fun buildDaysTimeDesc(entity: EventEntity, context: Context): TimeDesc {
    // The count runs from dtstart to now, but the date shown is instanceBegin. A zero or negative
    // count shows the zero-days string.
    val days = DateCalculator.daysBetween(entity.dtstart, System.currentTimeMillis())
    val daysStr = if (days > 0) {
        context.resources.getQuantityString(QuantityStrings.event_days, days, days)
    } else {
        context.resources.getString(R.string.days_event_zero)
    }
    val date = createDateFormat().format(entity.instanceBegin)
    return TimeDesc(date, daysStr)
}

private fun buildCountdownTimeDesc(entity: EventEntity, context: Context): TimeDesc {
    Calendar.getInstance().timeInMillis
    val begin = entity.instanceBegin ?: 0L
    val startOfToday = DateCalculator.startOfDay(System.currentTimeMillis())
    val startOfEvent = DateCalculator.startOfDay(begin)
    // Both instants are snapped to the start of their day before the gap is divided by the
    // milliseconds in a day. For example, a gap of 172,800,000 ms gives 2. Positive values are
    // pluralised, 0 means today and negative means passed.
    val daysDiff = ((startOfEvent - startOfToday) / (1000L * 60 * 60 * 24)).toInt()

    val desc = when {
        daysDiff > 0 -> context.resources.getQuantityString(
            QuantityStrings.countdown_days, daysDiff, daysDiff
        )
        daysDiff == 0 -> context.getString(R.string.countdown_today)
        else -> context.getString(R.string.countdown_passed)
    }
    val date = createDateFormat().format(begin)
    return TimeDesc(date, desc)
}

private fun buildRangeTimeDesc(entity: EventEntity, context: Context): TimeDesc {
    val begin = entity.instanceBegin ?: 0L
    // All-day ends are pulled back by one day. For example, an all-day event with begin B and end
    // B + 86,400,000 is measured from B to B.
    val end = if (entity.allDay == 1) {
        (entity.instanceEnd ?: 0L) - 86400000L
    } else {
        entity.instanceEnd ?: 0L
    }
    val days = DateCalculator.daysBetween(begin, end)
    // If daysBetween is positive, the event goes to the multi-day builder with the date shown and
    // no progress suffix. A one-day all-day event shows the all-day label. Any other event shows
    // start and end as HH:mm, e.g. 09:00 - 10:30.
    return when {
        days > 0 -> entity.buildScheduleTimeDesc(context, days, false, true)
        entity.allDay == 1 -> {
            val date = createDateFormat().format(begin)
            val timeDesc = context.getString(R.string.schedule_all_day)
            TimeDesc(date, timeDesc)
        }
        else -> {
            val date = createDateFormat().format(begin)
            val timeDesc = "${createHourMinuteFormat().format(begin)} - " +
                    createHourMinuteFormat().format(end)
            TimeDesc(date, timeDesc)
        }
    }
}

/**
 * The grouping matches getEventIcon and getEventColor: codes 6 and 7, code 8, code 9, and every
 * other value falls to the time-range builder.
 */
fun EventEntity.buildTimeDesc(context: Context): TimeDesc = when (hasExtendedProperties) {
    6, 7 -> TimeDesc(buildAgeTimeDesc(this, context).date, buildAgeTimeDesc(this, context).timeDesc)
    8 -> TimeDesc(buildDaysTimeDesc(this, context).date, buildDaysTimeDesc(this, context).timeDesc)
    9 -> TimeDesc(buildCountdownTimeDesc(this, context).date, buildCountdownTimeDesc(this, context).timeDesc)
    else -> TimeDesc(buildRangeTimeDesc(this, context).date, buildRangeTimeDesc(this, context).timeDesc)
}

/**
 * Describes today's place in a multi-day event. allTypeDay is the total number of days and
 * currentDay is today's position, clamped to 1..allTypeDay. For example, with maxDays 2, a
 * daysBetween result of 5 gives 6, which is clamped to 3. A start still in the future gives 1.
 */
fun EventEntity.buildScheduleTimeDesc(
    context: Context,
    maxDays: Int,
    isInSystem: Boolean,
    canAdd2System: Boolean
): TimeDesc {
    val allTypeDay = maxDays + 1
    // instanceBegin must be non-null here. instanceEnd must also be non-null when the last-day
    // branch runs.
    var currentDay = DateCalculator.daysBetween(
        instanceBegin!!,
        System.currentTimeMillis()
    ) + 1
    currentDay = when {
        currentDay > allTypeDay -> allTypeDay
        currentDay <= 0 -> 1
        else -> currentDay
    }
    val dateFormat = SimpleDateFormat("yyyy/M/d", Locale.getDefault())
    // For timed events, day 1 shows the start time to midnight and the last day shows midnight to
    // the end time. Middle days, and every day of an all-day event, show the all-day label dated
    // today. When canAdd2System is false the date is empty.
    val (date, timeDesc) = if (allDay != 1 && (currentDay <= 1 || currentDay >= allTypeDay)) {
        if (currentDay == 1) {
            val begin = java.time.LocalDateTime.ofInstant(
                java.time.Instant.ofEpochMilli(instanceBegin!!),
                java.time.ZoneId.systemDefault()
            )
            val timeDesc = "${begin.hour}:${pad(begin.minute)} - 00:00"
            (if (canAdd2System) dateFormat.format(instanceBegin) else "") to timeDesc
        } else {
            val end = java.time.LocalDateTime.ofInstant(
                java.time.Instant.ofEpochMilli(instanceEnd!!),
                java.time.ZoneId.systemDefault()
            )
            val timeDesc = "00:00 - ${end.hour}:${pad(end.minute)}"
            (if (canAdd2System) dateFormat.format(instanceEnd) else "") to timeDesc
        }
    } else {
        val timeDesc = context.getString(R.string.schedule_all_day)
        if (canAdd2System) {
            dateFormat.format(System.currentTimeMillis())
            dateFormat.format(System.currentTimeMillis()) to timeDesc
        } else {
            "" to timeDesc
        }
    }
    val desc = TimeDesc(date, timeDesc)
    // With isInSystem set, the progress string is appended straight after the time text with no
    // separator between them.
    return if (isInSystem) {
        TimeDesc(
            desc.date,
            "${desc.timeDesc}${context.getString(R.string.schedule_day_progress, currentDay, allTypeDay)}"
        )
    } else {
        desc
    }
}

fun EventEntity.formatEventTime(context: Context): String {
    val timeDesc = buildTimeDesc(context)
    // Joins the two parts from buildTimeDesc with a single space.
    return "${timeDesc.date} ${timeDesc.timeDesc}"
}

/**
 * Uses the same clamping and branch choice as buildScheduleTimeDesc but returns one string. Date
 * and time are joined by a space, and the progress string follows after another space when
 * isInSystem is set.
 */
fun EventEntity.formatScheduleTime(
    context: Context,
    maxDays: Int,
    isInSystem: Boolean,
    canAdd2System: Boolean
): String {
    val allTypeDay = maxDays + 1
    var currentDay = DateCalculator.daysBetween(
        instanceBegin!!,
        System.currentTimeMillis()
    ) + 1
    currentDay = when {
        currentDay > allTypeDay -> allTypeDay
        currentDay <= 0 -> 1
        else -> currentDay
    }
    val date = if (allDay != 1 && (currentDay <= 1 || currentDay >= allTypeDay)) {
        if (currentDay == 1) {
            val begin = java.time.LocalDateTime.ofInstant(
                java.time.Instant.ofEpochMilli(instanceBegin!!),
                java.time.ZoneId.systemDefault()
            )
            val timeDesc = "${begin.hour}:${pad(begin.minute)} - 00:00"
            if (canAdd2System) {
                SimpleDateFormat("yyyy/M/d", Locale.getDefault()).format(
                    instanceBegin
                ) + " " + timeDesc
            } else {
                timeDesc
            }
        } else {
            val end = java.time.LocalDateTime.ofInstant(
                java.time.Instant.ofEpochMilli(instanceEnd!!),
                java.time.ZoneId.systemDefault()
            )
            val timeDesc = "00:00 - ${end.hour}:${pad(end.minute)}"
            if (canAdd2System) {
                SimpleDateFormat("yyyy/M/d", Locale.getDefault()).format(
                    instanceEnd
                ) + " " + timeDesc
            } else {
                timeDesc
            }
        }
    } else {
        val timeDesc = context.getString(R.string.schedule_all_day)
        if (canAdd2System) {
            SimpleDateFormat("yyyy/M/d", Locale.getDefault()).format(
                System.currentTimeMillis()
            ) + " " + timeDesc
        } else {
            timeDesc
        }
    }
    return if (isInSystem) {
        "$date ${context.getString(R.string.schedule_day_progress, currentDay, allTypeDay)}"
    } else {
        date
    }
}

/**
 * Codes 6 and 7 share one icon; 8 and 9 each have their own; every other value gets the schedule
 * icon. getEventColor maps colors the same way.
 */
fun EventEntity.getEventIcon(): Int = when (hasExtendedProperties) {
    6, 7 -> BackgroundRes.birthday_icon
    8 -> BackgroundRes.days_icon
    9 -> BackgroundRes.countdown_icon
    else -> BackgroundRes.schedule_icon
}

fun EventEntity.getEventColor(): Int = when (hasExtendedProperties) {
    6, 7 -> BackgroundRes.birthday_color
    8 -> BackgroundRes.days_color
    9 -> BackgroundRes.countdown_color
    else -> BackgroundRes.schedule_color
}

/** The functions above as its callers name them (CalendarTimeFormatter.isLunarEvent(event), ...). */
object CalendarTimeFormatter {
    /**
     * This passes onGrant on. hasCalendarPermission passes no callback, so it only reports the
     * result.
     */
    fun checkCalendarPermission(context: Context, onGrant: NoArgFunction<Unit>? = null) = context.checkCalendarPermission(onGrant)
    fun hasCalendarPermission(context: Context) = context.checkCalendarPermission()
    fun isLunarEvent(event: EventEntity) = event.isLunarEvent()
    fun mapEventTypeToIndex(eventType: Int) = app.calendar2.mapEventTypeToIndex(eventType)
    fun buildTimeDesc(event: EventEntity, context: Context) = event.buildTimeDesc(context)
    fun formatEventTime(event: EventEntity, context: Context) = event.formatEventTime(context)
    fun formatScheduleTime(event: EventEntity, context: Context, maxDays: Int, isInSystem: Boolean, canAdd2System: Boolean) =
        event.formatScheduleTime(context, maxDays, isInSystem, canAdd2System)
    fun getEventIcon(event: EventEntity) = event.getEventIcon()
    fun getEventColor(event: EventEntity) = event.getEventColor()
}
