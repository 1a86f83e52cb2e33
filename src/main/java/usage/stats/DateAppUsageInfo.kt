/*
 * Records one package's count and used milliseconds for a given day and hour, compares by value
 * over all five fields and logs the package name through LogFormatUtils.
 */
package usage.stats

import com.oplus.usagecalculate.utils.LogFormatUtils

class DateAppUsageInfo(
    val appPackage: String,
    val day: Int,
    val hour: Int,
    val count: Int,
    val usedMillis: Long
) {
    override fun toString(): String {
        return "DateAppUsageInfo{" +
                "appPackage='" + LogFormatUtils.formatPackageName(appPackage) + '\'' +
                ", day=" + day +
                ", hour=" + hour +
                ", count=" + count +
                ", usedMillis=" + usedMillis +
                '}'
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DateAppUsageInfo) return false

        val that = other
        return appPackage == that.appPackage &&
                day == that.day &&
                hour == that.hour &&
                count == that.count &&
                usedMillis == that.usedMillis
    }

    /**
     * Folds the fields in declaration order with multiplier 31; for example, a package hash of 1
     * with every other field 0 gives 1, 31, 961, 29791, then 923521.
     */
    override fun hashCode(): Int {
        var result = appPackage.hashCode()
        result = 31 * result + day.hashCode()
        result = 31 * result + hour.hashCode()
        result = 31 * result + count.hashCode()
        result = 31 * result + usedMillis.hashCode()
        return result
    }
}
