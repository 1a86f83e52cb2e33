/*
 * Provides app-wide calendar helpers: one shared cubic-bezier PathInterpolator, a fixed
 * epoch-millisecond start instant, and string lookups through BaseApplication.context, where
 * getFormattedCacheSize returns the result of getFamilyAppName.
 */
package app.calendar.util

import android.view.animation.PathInterpolator
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.familyguard.common.extension.getFamilyAppName
import com.coloros.ocalendar.StringRes2
import java.time.LocalDate
import java.time.ZoneOffset

/**
 * Calendar辅助类
 */
object CalendarHelper {
    /**
     * Created once, so every caller of getPathInterpolator gets this same instance, with control
     * points (0.33, 0) and (0.67, 1).
     */
    private val pathInterpolator = PathInterpolator(
        0.33f,
        0f,
        0.67f,
        1f
    )
    /**
     * Midnight on 1902-01-01 at a fixed +08:00 offset, so the value does not depend on the device
     * time zone; it is negative because it precedes 1970.
     */
    val startEpochMillis: Long = LocalDate.of(1902, 1, 1).atStartOfDay().toInstant(
        ZoneOffset.ofHours(
            8
        )
    ).toEpochMilli()

    /**
     * 应用名称
     */
    fun getFormattedCacheSize(): String {
        return getFamilyAppName(BaseApplication.context)
    }

    fun getPathInterpolator(): PathInterpolator {
        return pathInterpolator
    }

    fun getCalendarName(): String {
        return BaseApplication.context.getString(StringRes2.calendar_display_name)
    }
}
