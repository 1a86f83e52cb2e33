/*
 * Chooses which calendar content-provider authority to use. The merged setup counts as present
 * only when a system setting marks migration as 1 and both the calendar app's and the calendar
 * provider's manifest metadata set mergeVersion to true. getAuthority runs that check again on
 * every call, with nothing cached, and logs the chosen value.
 */
package app.calendar2

import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import com.coloros.melrelio.common.log.AppLog

object CalendarAuthorityUtils {

    private const val TAG = "CalendarUriUtils"

    @JvmStatic
    fun getAuthority(context: Context): String {
        val authority = if (isMergedCalendarInstalled(context)) {
            "com.android.calendar"
        } else {
            "com.coloros.calendar"
        }
        AppLog.log(TAG, "authorities=$authority")
        return authority
    }

    @JvmStatic
    fun isMergedCalendarInstalled(context: Context): Boolean {
        // Any failure here gives false, so the non-merged authority is used. That covers a missing
        // package (NameNotFoundException) and absent metadata, which throws when getBoolean is
        // called on it.
        return try {
            val calendars = context.packageManager
                .getApplicationInfo("com.coloros.calendar", PackageManager.GET_META_DATA)
            val providers = context.packageManager
                .getApplicationInfo("com.android.providers.calendar", PackageManager.GET_META_DATA)
            Settings.System.getInt(
                context.contentResolver,
                "key_calendar_migration",
                0
            ) == 1 &&
                    calendars.metaData.getBoolean("mergeVersion") &&
                    providers.metaData.getBoolean("mergeVersion")
        } catch (e: Exception) {
            false
        }
    }
}
