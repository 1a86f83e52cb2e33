/*
 * Maps an event's extended-property type to extra provider data and event column values.
 * appendOperations builds, for types 7, 8 and 9, a JSON record under a fixed key and queues an
 * insert whose event_id is the id returned by operation 0 of the same batch, so that operation
 * must be the parent event insert. putEventValues, for types 6 and 7, decides the event's lunar
 * state and writes or clears rrule, sync_data6, sync_data7 and rdate. The type 7 dateType reads
 * lunarTag, so it reflects the lunar check only when putEventValues has already run.
 */
package calendarsync

import android.content.ContentProviderOperation
import android.content.ContentValues
import android.net.Uri
import app.calendar2.CalendarTimeFormatter
import calendar.sync.RepeatData2
import com.coloros.ocalendar.entity.EventEntity
import com.coloros.ocalendar.suppport.EventSupporter
import com.coloros.ocalendar.suppport.SupportUtils
import org.json.JSONObject

class CalendarReminderSync : EventSupporter {
    companion object {
        
        private const val KEY_VALUE_VALUE = "value"
        
        private const val KEY_VALUE_NAME = "name"
    }
    
    override fun appendOperations(
        event: EventEntity, uri: Uri,
        opts: MutableList<ContentProviderOperation>
    ) {
        // Both stay null unless one of the three types matches.
        var key: String? = null
        var dataValue: JSONObject? = null
        when (event.hasExtendedProperties) {
            // birthday
            7 -> {
                dataValue = JSONObject().apply {
                    put("need_alarm", false)
                    put("name", event.title)
                    // Only a lunarTag of exactly true gives 1; false or null gives 0.
                    put(
                        "dateType",
                        if (event.lunarTag == true) 1 else 0
                    )
                    put("userYear", true)
                    put("contactId", -1)
                    put("firstBirthMillis", event.dtstart)
                }
                key = "key_birthday_info"
            }
            // anniversary
            8 -> {
                dataValue = JSONObject().apply {
                    put("need_alarm", false)
                    put("content", event.title)
                    put("timeMillis", event.dtstart)
                    put("reminderBefore3Day", true)
                    put("dateType", 0)
                }
                key = "key_anniversary_info"
            }
            // countdown
            9 -> {
                dataValue = JSONObject().apply {
                    put("need_alarm", false)
                    put("content", event.title)
                    put("timeMillis", event.dtstart)
                    put("reminderBefore3Day", true)
                    put("repeatType", 0)
                }
                key = "key_countdown_info"
            }
            else -> {
                // do nothing
            }
        }
        // Unmatched types leave dataValue null, so no row is queued.
        dataValue?.run {
            opts.add(ContentProviderOperation.newInsert(uri)
                .withValues(ContentValues().apply {
                    put(KEY_VALUE_NAME, key)
                    // this@run is needed because a plain this here refers to the ContentValues,
                    // not the JSON object.
                    put(KEY_VALUE_VALUE, this@run.toString())
                }).withValueBackReference("event_id", 0)
                .build())
        }
    }
    
    override fun putEventValues(
        event: EventEntity,
        contentValues: ContentValues
    ) {
        when (event.hasExtendedProperties) {
            6, 7 -> {
                if (CalendarTimeFormatter.isLunarEvent(event)) {
                    event.lunarTag = true
                    contentValues.put("rrule", null as String?)
                    contentValues.put("sync_data6", "true")
                    // Parses event.rrule, which still holds the original rule even though the
                    // rrule column was cleared above.
                    event.repeatType = RepeatData2(isLunar = true).parseRule(event.rrule)
                    contentValues.put(
                        "sync_data7",
                        event.repeatType.toString()
                    )
                    // rdate is filled only for repeat type 5; every other type writes null.
                    contentValues.put(
                        "rdate",
                        if (event.repeatType == 5)
                            SupportUtils.getRepeatDates(event.dtstart) else null
                    )
                } else {
                    event.lunarTag = false
                    contentValues.put("sync_data6", null as String?)
                    contentValues.put("sync_data7", null as String?)
                    contentValues.put("rdate", null as String?)
                }
            }
            else -> {
                // do nothing
            }
        }
    }
}
