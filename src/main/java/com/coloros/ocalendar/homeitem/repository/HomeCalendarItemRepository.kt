/*
 * Builds the home screen's calendar list from CalendarManager schedules and keeps it in uiState.
 * Each EventEntity becomes a HomeCalendarItem through toHomeItem. queryEvents reloads without
 * syncing, but only when calendar permission is granted and showing is false. updateEvents runs on
 * the IO dispatcher: it syncs and then reloads, or empties the list when SessionState.childMode is
 * nonzero. Both methods replace uiState with a list whose second flag is false, while the initial
 * state has it set to true.
 */
package com.coloros.ocalendar.homeitem.repository

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.coloros.familyguard.common.extension.hasCalendarPermissions
import com.coloros.ocalendar.CalendarManager
import com.coloros.ocalendar.entity.EventEntity
import com.coloros.ocalendar.homeitem.HomeCalendarItem
import com.coloros.ocalendar.homeitem.HomeCalendarListItem
import app.calendar2.CalendarTimeFormatter
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import app.preferences.SessionState

class HomeCalendarItemRepository(val calendarManager: CalendarManager) {

    /**
     * This is the manager's own LiveData object, so updateEvents reads the manager's current sync
     * state.
     */
    val syncStatus: MutableLiveData<Int> = calendarManager.syncStatus
    var uiState: HomeCalendarListItem = HomeCalendarListItem(listOf(), true)

    fun toHomeItem(eventEntity: EventEntity, context: Context): HomeCalendarItem {
        // Map the entity's type code to the item's display type
        val type = when (eventEntity.hasExtendedProperties) {
            // Several codes share one display type: 6 and 7 both give 3, and any unlisted value
            // gives 0.
            6, 7 -> 3
            8 -> 2
            9 -> 1
            else -> 0
        }
        // A null id or title becomes an empty string, so the item's text fields are never null.
        return HomeCalendarItem(
                eventEntity.eventId ?: "",
                eventEntity.title ?: "",
                CalendarTimeFormatter.formatEventTime(eventEntity, context),
                type,
                eventEntity)
    }

    /**
     * Returns true only after a reload. Without permission, or when showing is true, uiState is
     * left untouched and false is returned. A null schedule list gives an empty list.
     */
    suspend fun queryEvents(context: Context, showing: Boolean) = if (context.hasCalendarPermissions() && !showing) {
        val events = (calendarManager.getSchedules() ?: listOf()).map { toHomeItem(it, context) }
        uiState = HomeCalendarListItem(events, false)
        true
    } else {
        false
    }

    suspend fun updateEvents(context: Context) = withContext(Dispatchers.IO) {
        // When permission is missing or syncStatus holds 2, no sync runs and query stays null.
        val query: Deferred<List<EventEntity>>? = if (context.hasCalendarPermissions() && syncStatus.value != 2) {
            // The sync starts before the child-mode check, so it runs even when its result is not
            // used.
            async {
                calendarManager.syncEvent()
                calendarManager.getSchedules() ?: listOf()
            }
        } else null
        if (SessionState.childMode != 0) {
            uiState = HomeCalendarListItem(listOf(), false)
        } else if (query != null) {
            uiState = HomeCalendarListItem(query.await().map { toHomeItem(it, context) }, false)
        } else {
            // With no new query, the current items are kept but re-wrapped with the flag set to
            // false.
            uiState = HomeCalendarListItem(uiState.value, false)
        }
    }
}
