/*
 * Disabled-time schedule that adds a Gson-mapped app whitelist to the inherited days, start, end
 * and method values. copy, isSame and hashCode read those inherited getters plus the whitelist,
 * and equals delegates to isSame. The weekday helpers treat getDaysOfWeek as a bit mask and turn a
 * Calendar day number into its bit through DisableTimeUtils.weekdayToBit.
 */
package com.coloros.timemanagement.model

import com.coloros.timemanagement.disabledtime.data.DisabledTimeSettings
import com.coloros.timemanagement.util.DisableTimeUtils
import com.google.gson.annotations.SerializedName
import java.util.Calendar
import java.util.Objects

class DisableSetting : DisabledTimeSettings(), IDisabledTimeSettings {

    @SerializedName("whiteListPackages")
    var mWhiteListPackages: ArrayList<WhiteListApp>? = null

    /**
     * The copy gets a fresh ArrayList holding the same WhiteListApp objects. Adding or removing
     * entries on the copy leaves this list alone, but edits to a shared entry show in both. A null
     * list becomes an empty one.
     */
    override fun copy(): IDisabledTimeSettings {
        return DisableSetting().also { disableSetting ->
            disableSetting.setDaysOfWeek(getDaysOfWeek())
            disableSetting.setTimeStartOfDay(getTimeStartOfDay())
            disableSetting.setTimeEndOfDay(getTimeEndOfDay())
            disableSetting.setMethod(getMethod())
            mWhiteListPackages?.also {
                disableSetting.mWhiteListPackages = ArrayList(it)
            } ?: kotlin.run {
                disableSetting.mWhiteListPackages = ArrayList()
            }
        }
    }

    /**
     * Never returns null. When there is no list, the first call creates and stores an empty one,
     * so a read can change the field.
     */
    override fun getWhiteListPackages(): ArrayList<WhiteListApp> {
        return mWhiteListPackages ?: ArrayList<WhiteListApp>().also {
            mWhiteListPackages = it
        }
    }

    override fun setWhiteListPackages(mWhiteListPackages: ArrayList<WhiteListApp>) {
        this.mWhiteListPackages = mWhiteListPackages
    }

    override fun isSame(settings: IDisabledTimeSettings?): Boolean {
        return settings?.let { settings ->
            if (getMethod() != settings.getMethod()) {
                return false
            }
            if (getDaysOfWeek() != settings.getDaysOfWeek()) {
                return false
            }
            if (getTimeStartOfDay() != settings.getTimeStartOfDay()) {
                return false
            }
            if (getTimeEndOfDay() != settings.getTimeEndOfDay()) {
                return false
            }
            // Calling the getter here also replaces a null list with an empty one, which is why
            // mWhiteListPackages is non-null by the set-building step.
            if (getWhiteListPackages().size != settings.getWhiteListPackages().size) {
                return false
            }
            if (getWhiteListPackages().isEmpty())
                return true

            // Whitelists match by package name only and ignore order, names, icons and checked
            // flags. For example, [a, b] against [b, a] passes the size check and every lookup, so
            // the result is true.
            val packages = HashSet<String?>()
            mWhiteListPackages.let { whiteListPackages ->
                whiteListPackages?.forEach {
                    packages.add(it.getAppPackage())
                }
            }
            settings.getWhiteListPackages().forEach {
                if (!packages.contains(it.getAppPackage())) {
                    return false
                }
            }
            return true
        } ?: false
    }

    override fun setWeekdaySelected(day: Int, selected: Boolean) {
        val bitMask: Int = DisableTimeUtils.weekdayToBit(day)
        if (selected) {
            // With days 0b011 and a mask of 0b100, selecting gives 0b111; deselecting ANDs with
            // the inverted mask, which clears only that bit.
            setDaysOfWeek(getDaysOfWeek() or bitMask)
        } else {
            setDaysOfWeek(getDaysOfWeek() and bitMask.inv())
        }
    }

    override fun setWeekdaySelectedAll(selected: Boolean) {
        Unit
    }

    override fun isWeekdaySelectedAll(): Boolean {
        return isWeekdaySelectedAllInner()
    }

    override fun isWeekdaySelectedNone(): Boolean {
        return isWeekdaySelectedNoneInner()

    }

    override fun isWeekdaySelected(day: Int): Boolean {
        return bitMatch(getDaysOfWeek(), DisableTimeUtils.weekdayToBit(day))
    }

    private fun bitMatch(days: Int, bitMask: Int): Boolean {
        // The infix and binds tighter than !=, so this reads as (days and bitMask) != 0.
        return days and bitMask != 0
    }

    private fun isWeekdaySelectedAllInner(): Boolean {
        // Calendar.SUNDAY is 1, so the range covers 1 through 7, Sunday through Saturday.
        for (i in Calendar.SUNDAY until 8) {
            if (!isWeekdaySelected(i)) {
                return false
            }
        }
        return true
    }

    private fun isWeekdaySelectedNoneInner(): Boolean {
        for (i in Calendar.SUNDAY until 8) {
            if (isWeekdaySelected(i)) {
                return false
            }
        }
        return true
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        return isSame(other as? DisableSetting)
    }

    /**
     * Hashes the whitelist size rather than its contents, so two settings that isSame accepts get
     * the same hash. Null and empty lists both contribute 0.
     */
    override fun hashCode(): Int {
        return Objects.hash(
            getDaysOfWeek(),
            getTimeStartOfDay(),
            getTimeEndOfDay(),
            getMethod(),
            mWhiteListPackages?.size ?: 0
        )
    }

}
