package calendarother

import android.content.ContentProviderOperation
import android.content.ContentValues
import android.net.Uri
import com.coloros.ocalendar.entity.EventEntity
import com.coloros.ocalendar.suppport.EventSupporter

/**
 * The event hooks for the third OS that SupporterManager names. Its calendar takes the events as
 * the standard provider columns hold them, so nothing is added or changed here.
 */
class CalendarSyncOther : EventSupporter {
    override fun appendOperations(entity: EventEntity, uri: Uri, operations: MutableList<ContentProviderOperation>) = Unit

    override fun putEventValues(entity: EventEntity, values: ContentValues) = Unit
}
