/*
 * Adjusts the values written for a calendar event when its extended-properties value is 6 or 7.
 * Lunar events get RRULE cleared and their repeat kind stored in SYNC_DATA6 and SYNC_DATA7. Other
 * events have those columns cleared. appendOperations adds no provider operations.
 */
package app.calendar

import android.content.ContentProviderOperation
import android.content.ContentValues
import android.net.Uri
import android.provider.CalendarContract
import app.calendar2.CalendarTimeFormatter
import calendar.sync.RepeatData2
import com.coloros.ocalendar.entity.EventEntity
import com.coloros.ocalendar.suppport.EventSupporter
import com.coloros.ocalendar.suppport.SupportUtils

class CalendarSyncHandler : EventSupporter {
    override fun putEventValues(event: EventEntity, contentValues: ContentValues) {
        // Any other value leaves both contentValues and the event untouched.
        if (event.hasExtendedProperties == 6 || event.hasExtendedProperties == 7) {
            if (CalendarTimeFormatter.isLunarEvent(event)) {
                event.lunarTag = true
                contentValues.put(CalendarContract.Events.RRULE, null as String?)
                contentValues.put(CalendarContract.Events.SYNC_DATA6, "true")
                // The rule is parsed from event.rrule, which still holds it even though the RRULE
                // column was just set to null.
                event.repeatType = RepeatData2(isLunar = true).parseRule(event.rrule)
                contentValues.put(CalendarContract.Events.SYNC_DATA7, "${event.repeatType}")
                // RDATE gets explicit dates derived from dtstart only when the repeat type is 5;
                // otherwise it is cleared.
                contentValues.put(
                    CalendarContract.Events.RDATE,
                    if (event.repeatType == 5) SupportUtils.getRepeatDates(
                        event.dtstart) else null
                )
            } else {
                event.lunarTag = false
                contentValues.put(CalendarContract.Events.SYNC_DATA6, null as String?)
                contentValues.put(CalendarContract.Events.SYNC_DATA7, null as String?)
                contentValues.put(CalendarContract.Events.RDATE, null as String?)
            }
        }
    }

    override fun appendOperations(
        event: EventEntity,
        uri: Uri,
        opts: MutableList<ContentProviderOperation>
    ) {
        // 无需追加操作
    }
}
