/*
 * Builds the Reminders ContentValues (minutes and method) for a reminder entity.
 */
package calendar.sync

import android.annotation.SuppressLint
import android.content.ContentValues
import android.provider.CalendarContract.Reminders
import com.coloros.melrelio.common.utils.OsUtils
import com.coloros.ocalendar.entity.RemindEntity

@SuppressLint("WrongConstant")
fun RemindEntity.toContentValues(querySQLType: Int): ContentValues {
    val values = ContentValues()
    var minutes = this.minutes
    //当isHVOs并且querySQLType为1时，提醒分钟数加540
    if (OsUtils.isHVOs && querySQLType == 1) {
        // For example, 15 becomes 555; a null minutes value stays null.
        minutes = minutes?.plus(540) //9小时
    }
    values.put(Reminders.MINUTES, minutes)
    values.put(Reminders.METHOD, method)
    return values
}
