package model

import com.coloros.timemanagement.util.DisableTimeUtils

/**
 * The app-limit settings being edited for one app or a selection. repeatDays holds the selected
 * days as bits, bit 1 Monday to bit 7 Sunday as DisableTimeUtils formats them (so a server day
 * mask, bit 0 Monday, comes in doubled, as the view model does).
 */
data class AppLimitSettingDraft(
    var appName: String = "",
    var packageName: String = "",
    var enabled: Boolean = false,
    var limitType: Int = 0,
    var limitRound: Int = 0,
    var limitHour: Int = 0,
    var limitMinute: Int = 0,
    var strictFlag: Int = 0,
    var repeatDays: Int = 0
) {
    /** Selects or clears the day with the given Calendar day number (1 Sunday to 7 Saturday). */
    fun setRepeatDay(dayIndex: Int, selected: Boolean) {
        val bit = DisableTimeUtils.weekdayToBit(dayIndex)
        repeatDays = if (selected) repeatDays or bit else repeatDays and bit.inv()
    }

    fun getRepeatBits(): Int = repeatDays
}
