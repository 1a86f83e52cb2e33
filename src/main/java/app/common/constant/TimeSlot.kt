/*
 * Converts between the five time-slot codes and the selection indexes 0..4; the source-only
 * annotation marks fields and parameters that carry a code.
 */
package app.common.constant

import android.annotation.SuppressLint

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
@SuppressLint("WrongConstant")
annotation class TimeSlot {

    object TimeSlotValues {
        /**
         * Null or an unknown code yields -1 rather than a valid index, so a caller must check it
         * before using it as a position.
         */
        fun toIndex(integer: Int?): Int = when (integer) {
            ALL_DAY -> 0
            SCHOOL -> 1
            AFTERNOON_AND_EVENING -> 2
            NIGHT -> 3
            MORNING -> 4
            else -> -1
        }

        /**
         * Indexes outside 0..4 return -1, which differs from each of the five codes.
         */
        fun toValue(@TimeSlot i: Int): Int = when (i) {
            0 -> ALL_DAY
            1 -> SCHOOL
            2 -> AFTERNOON_AND_EVENING
            3 -> NIGHT
            4 -> MORNING
            else -> -1
        }
    }

    companion object {
        val converter = TimeSlotValues

        const val ALL_DAY = -9 * 60

        const val SCHOOL = 15 * 60

        const val AFTERNOON_AND_EVENING = 63 * 60

        const val NIGHT = 111 * 60

        const val MORNING = 159 * 60
    }
}
