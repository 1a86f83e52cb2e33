package model

/**
 * The app-limit settings being edited for one app or a selection. repeatDays holds the selected
 * days as bits, bit n for the Calendar day number n (so a server day mask comes in doubled, as the
 * view model does).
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
    /** Selects or clears the day with the given Calendar day number. */
    fun setRepeatDay(dayIndex: Int, selected: Boolean) {
        repeatDays = if (selected) repeatDays or (1 shl dayIndex) else repeatDays and (1 shl dayIndex).inv()
    }

    fun getRepeatBits(): Int = repeatDays
}
