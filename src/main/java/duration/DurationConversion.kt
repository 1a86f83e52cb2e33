/*
 * Packs a duration count into a PackedDuration whose lowest bit marks the unit: the value shifted
 * left once, plus 0 for nanoseconds or 1 for milliseconds, so packMillisRaw(5) holds 11 and
 * packNanosRaw(5) holds 10.
 */
package duration

import kotlin.time.DurationUnit

@PublishedApi
internal fun Long.toDurationFromUnit(unit: DurationUnit): PackedDuration {
    // Counts within this bound, expressed in the source unit, can be converted to nanoseconds.
    val maxNsInUnit = 4611686018426999999L.convertUnitInRange(DurationUnit.NANOSECONDS, unit)
    // values that do not fit as nanoseconds are stored as clamped milliseconds
    return if (this in -maxNsInUnit..maxNsInUnit) {
        packNanosRaw(this.convertUnitInRange(unit, DurationUnit.NANOSECONDS))
    } else {
        packMillisRaw(this.convertUnit(unit, DurationUnit.MILLISECONDS).coerceIn(-4611686018427387903L, 4611686018427387903L))
    }
}

internal fun packWithFlag(num: Long, flag: Int): PackedDuration =
    packRawWithFlag(num, flag)

private fun packRawWithFlag(num: Long, flag: Int): PackedDuration =
    PackedDuration((num shl 1) + flag)

internal fun packMillis(millis: Long): PackedDuration = packMillisRaw(millis)

/**
 * For example 3 ms becomes 3,000,000 ns.
 */
internal fun millisAsNanos(millis: Long): Long = millisToNanos(millis)

private fun packMillisRaw(millis: Long): PackedDuration = PackedDuration((millis shl 1) + 1)

private fun packNanosRaw(nanos: Long): PackedDuration = PackedDuration(nanos shl 1)

private fun millisToNanos(millis: Long): Long = millis * 1_000_000
