/*
 * Holds one package's usage totals and time bounds for a bucket, with a toString that passes the
 * package name through LogFormatUtils.
 */
package usage.stats

import com.oplus.usagecalculate.utils.LogFormatUtils

/**
 * The generated equals and hashCode include the private transformTime, and the other properties
 * are var, so changing one after storing the object in a hash-based collection changes its hash.
 */
data class AppStats(
    var packageName: String,
    var totalTimeUsed: Long = 0,
    var count: Int = 0,
    var beginTime: Long = 0,
    var endTime: Long = 0,
    var bucketType: Int = 1,
    @Suppress("unused")
    private val transformTime: Long = 0,
    var bucketTime: Long = 0,
) {
    override fun toString(): String =
        "AppStats(packageName=${LogFormatUtils.formatPackageName(packageName)}, totalTimeUsed=$totalTimeUsed," +
                " count=$count, beginTime=$beginTime, endTime=$endTime, bucketType=${bucketType}" +
                ", transformTime=$transformTime, bucketTime=${bucketTime})"
}
