/*
 * Picks one EventSupporter on first access, based on the OsUtils flags checked in the order
 * written. It is null when no flag matches, so callers must handle null.
 */
package com.coloros.ocalendar.suppport

import app.calendar.CalendarSyncHandler
import calendarother.CalendarSyncOther
import calendarsync.CalendarReminderSync
import com.coloros.melrelio.common.utils.OsUtils

object SupporterManager {

    val supporter: EventSupporter? by lazy {
        when {
            OsUtils.isMiOs -> CalendarReminderSync()
            OsUtils.isHVOs -> CalendarSyncHandler()
            OsUtils.isVVOs -> CalendarSyncOther()
            else -> null
        }
    }
}
