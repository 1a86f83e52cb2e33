/*
 * Contract for a disabled-time schedule: a weekday set, start and end of day, a method code and an
 * app whitelist, with copy, comparison and per-weekday selection helpers. It extends Serializable,
 * so implementations can be written with Java object serialization.
 */
package com.coloros.timemanagement.model

import java.io.Serializable

interface IDisabledTimeSettings : Serializable {

    fun getDaysOfWeek(): Int

    fun setDaysOfWeek(daysOfWeek: Int)

    fun getTimeStartOfDay(): Long

    fun setTimeStartOfDay(timeStartOfDay: Long)

    fun getTimeEndOfDay(): Long

    fun setTimeEndOfDay(timeEndOfDay: Long)

    fun getMethod(): Int

    fun setMethod(method: Int)

    fun getWhiteListPackages(): ArrayList<WhiteListApp>

    fun copy(): IDisabledTimeSettings

    fun setWhiteListPackages(whiteListPackages: ArrayList<WhiteListApp>)

    fun isSame(settings: IDisabledTimeSettings?): Boolean

    fun setWeekdaySelected(day: Int, selected: Boolean)

    fun setWeekdaySelectedAll(selected: Boolean)

    fun isWeekdaySelectedAll(): Boolean

    fun isWeekdaySelectedNone(): Boolean

    fun isWeekdaySelected(day: Int): Boolean

}
