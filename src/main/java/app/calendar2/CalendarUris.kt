/*
 * Builds content URIs for the calendar provider. On builds where OsUtils.isOplusOSUpperQ is set,
 * each URI is built from the authority CalendarAuthorityUtils picks at that moment. That means
 * every call repeats its package and settings checks and writes a log line. On other builds, the
 * getters return the standard CalendarContract URIs and the com.android.calendar authority. The
 * private builders use the same paths as those constants: calendars, events, instances/when,
 * instances/whenbyday and reminders.
 */
package app.calendar2

import android.net.Uri
import android.provider.CalendarContract
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.utils.OsUtils

object CalendarUris {
    @JvmStatic
    fun getBaseUri(): Uri = Uri.parse("content://${getAuthority()}")

    @JvmStatic
    fun getAuthority(): String = if (OsUtils.isOplusOSUpperQ) {
        CalendarAuthorityUtils.getAuthority(BaseApplication.context)
    } else {
        "com.android.calendar"
    }

    @JvmStatic
    fun getCalendarsUri(): Uri = if (OsUtils.isOplusOSUpperQ) {
        buildCalendarsUri()
    } else {
        CalendarContract.Calendars.CONTENT_URI
    }

    @JvmStatic
    fun getEventsUri(): Uri = if (OsUtils.isOplusOSUpperQ) {
        buildEventsUri()
    } else {
        CalendarContract.Events.CONTENT_URI
    }

    @JvmStatic
    fun getInstancesByDayUri(): Uri = if (OsUtils.isOplusOSUpperQ) {
        buildInstancesByDayUri()
    } else {
        CalendarContract.Instances.CONTENT_BY_DAY_URI
    }

    @JvmStatic
    fun getInstancesUri(): Uri = if (OsUtils.isOplusOSUpperQ) {
        buildInstancesUri()
    } else {
        CalendarContract.Instances.CONTENT_URI
    }

    @JvmStatic
    fun getRemindersUri(): Uri = if (OsUtils.isOplusOSUpperQ) {
        buildRemindersUri()
    } else {
        CalendarContract.Reminders.CONTENT_URI
    }

    @JvmStatic
    private fun buildCalendarsUri(): Uri =
        Uri.parse("content://${CalendarAuthorityUtils.getAuthority(BaseApplication.context)}/calendars")

    @JvmStatic
    private fun buildEventsUri(): Uri =
        Uri.parse("content://${CalendarAuthorityUtils.getAuthority(BaseApplication.context)}/events")

    @JvmStatic
    private fun buildInstancesByDayUri(): Uri =
        Uri.parse("content://${CalendarAuthorityUtils.getAuthority(BaseApplication.context)}/instances/whenbyday")

    @JvmStatic
    private fun buildInstancesUri(): Uri =
        Uri.parse("content://${CalendarAuthorityUtils.getAuthority(BaseApplication.context)}/instances/when")

    @JvmStatic
    private fun buildRemindersUri(): Uri =
        Uri.parse("content://${CalendarAuthorityUtils.getAuthority(BaseApplication.context)}/reminders")
}
