/*
 * Converts an event entity into ContentValues for the Android calendar provider's Events table,
 * copying its fields column by column and then letting an optional supporter add entries to the
 * same map.
 */
package calendar.sync

import android.content.ContentValues
import android.provider.CalendarContract.Events
import com.coloros.ocalendar.entity.EventEntity
import com.coloros.ocalendar.suppport.SupporterManager

/**
 * 将日程实体转移为映射集
 * @receiver 日程实体
 * @return 映射集转换
 */
fun EventEntity.toContentValues(): ContentValues {
    val values = ContentValues()
    values.put(Events.CALENDAR_ID, localCalendarId)
    values.put(Events.TITLE, title)
    values.put(Events.EVENT_LOCATION, eventLocation)
    values.put(Events.DTSTART, dtstart)
    values.put(Events.DTEND, dtend)
    values.put(Events.ALL_DAY, allDay)
    values.put(Events.RRULE, rrule)
    values.put(Events.DURATION, duration)
    values.put(Events.EVENT_TIMEZONE, eventTimezone)
    values.put(Events.HAS_EXTENDED_PROPERTIES, hasExtendedProperties)
    values.put(Events.DESCRIPTION, description)
    // The remote event id, calendar id, creator, update time and frontId go into the provider's
    // sync-data columns rather than the ordinary event columns.
    values.put(Events.SYNC_DATA1, eventId)
    values.put(Events.SYNC_DATA2, calendarId)
    values.put(Events.SYNC_DATA3, createBy)
    values.put(Events.SYNC_DATA4, updateTime)
    values.put(Events.SYNC_DATA5, frontId)
    // Runs after every base column is put, so the supporter receives the filled map; if no
    // supporter is set, this step is skipped.
    SupporterManager.supporter?.putEventValues(this, values)
    return values
}
