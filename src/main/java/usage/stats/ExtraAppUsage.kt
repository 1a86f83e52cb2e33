/*
 * Describes a package event at a timestamp with an integer foreground field, compared by value
 * over all three fields.
 */
package usage.stats

import com.oplus.usagecalculate.utils.LogFormatUtils

class ExtraAppUsage(
    val packageName: String,
    val timeStamp: Long,
    private val foreground: Int
) {
    /**
     * Although foreground is private, it still takes part in equality and hashing, so two events
     * differing only there are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExtraAppUsage) return false
        return packageName == other.packageName &&
                timeStamp == other.timeStamp &&
                foreground == other.foreground
    }

    override fun hashCode(): Int {
        // Expands to (31 * packageName hash + timeStamp hash) * 31 + foreground hash, the same as
        // accumulating the fields one by one with 31.
        return 31 * (31 * packageName.hashCode() + timeStamp.hashCode()) + foreground.hashCode()
    }

    override fun toString(): String =
        "ExtraAppUsage(packageName=${LogFormatUtils.formatPackageName(packageName)}, timeStamp=$timeStamp, foreground=$foreground)"
}
