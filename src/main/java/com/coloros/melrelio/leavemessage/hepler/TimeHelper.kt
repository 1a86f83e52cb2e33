package com.coloros.melrelio.leavemessage.hepler

import android.content.Context
import android.text.format.DateUtils
import android.widget.TextView
import app.repeat.RepeatHints
import com.coloros.melrelio.leavemessage.network.bean.NoteInfoVO
import com.coloros.melrelio.leavemessage.remind.bean.ToDo
import evvavan.StringIds
import java.util.Calendar
import java.util.Date

object TimeHelper {
    fun buildNoteRemindText(context: Context, info: NoteInfoVO): String {
        // Label and time are joined with no separator, so any spacing must come from the label
        // string.
        val time = context.getString(StringIds.remindTimeLabel) + formatNumericDateTime(context, info.remindTime)
        val repeat = StringBuilder()
        // Frequencies 0 through 5 append a comma and a label; any other value adds nothing.
        when (info.repeatFrequency) {
            0 -> repeat.append(", " + context.getString(StringIds.repeatFrequencyZero))
            1 -> repeat.append(", " + context.getString(StringIds.repeatFrequencyOne))
            2 -> repeat.append(", " + context.getString(StringIds.repeatFrequencyTwo))
            3 -> repeat.append(", " + context.getString(StringIds.repeatFrequencyThree))
            4 -> repeat.append(", " + context.getString(StringIds.repeatFrequencyFour))
            5 -> repeat.append(", " + context.getString(StringIds.repeatFrequencyFive))
        }
        return time + repeat
    }

    fun bindTodoTime(context: Context?, view: TextView?, todo: ToDo?) {
        // Any null argument leaves the view untouched.
        if (todo == null || context == null || view == null) {
            return
        }
        val date: Date? = todo.alarmTime
        val repeatHint = RepeatHints.getRepeatHint(context, todo.repeatData)
        if (date != null) {
            view.text = formatNumericDateTime(context, date.time) + repeatHint
            // Accessibility services read contentDescription, so it gets the worded date instead
            // of the numeric one.
            view.contentDescription = formatDate(context, date.time) + repeatHint
        }
    }

    fun formatDate(context: Context, timeMillis: Long): String {
        val time = Calendar.getInstance()
        time.timeInMillis = timeMillis
        val now = Calendar.getInstance()
        // Compares only the YEAR field in the default time zone, so any time outside the current
        // year shows its year.
        val yearStyle = if (time[Calendar.YEAR] != now[Calendar.YEAR]) {
            DateUtils.FORMAT_SHOW_YEAR
        } else {
            0
        }
        return DateUtils.formatDateTime(
            context,
            timeMillis,
            DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME or yearStyle
        )
    }

    fun formatNumericDateTime(context: Context, timeMillis: Long): String {
        val time = Calendar.getInstance()
        time.timeInMillis = timeMillis
        val now = Calendar.getInstance()
        val yearStyle = if (time[Calendar.YEAR] != now[Calendar.YEAR]) {
            DateUtils.FORMAT_SHOW_YEAR
        } else {
            0
        }
        return DateUtils.formatDateTime(
            context,
            timeMillis,
            DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_NUMERIC_DATE or yearStyle
        )
    }
}
