/*
 * One list row: a date header when isDateInfo is set, otherwise a schedule item, plus its card
 * type.
 */
package com.coloros.ocalendar.list

data class ScheduleItemBean(val isDateInfo: Boolean, val dateInfo: DateInfo?, val scheduleItem: ScheduleItem?, val itemCardType: Int)
