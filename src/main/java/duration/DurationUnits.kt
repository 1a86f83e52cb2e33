@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package duration

import kotlin.time.DurationUnit

@PublishedApi
internal fun Long.convertUnit(sourceUnit: DurationUnit, targetUnit: DurationUnit) =
    targetUnit.timeUnit.convert(this, sourceUnit.timeUnit)

// Same conversion as convertUnit, used for the nanosecond range
@PublishedApi
internal fun Long.convertUnitInRange(sourceUnit: DurationUnit, targetUnit: DurationUnit) =
    targetUnit.timeUnit.convert(this, sourceUnit.timeUnit)
