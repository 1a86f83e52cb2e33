/*
 * Maps reminder lead times, stored as minute counts, to and from the index of the selected option.
 * The annotation marks fields and parameters that hold such values and is kept in source only.
 * toIndex and toValue are inverses over the nine companion constants, and the companion exposes
 * the converter alongside them.
 */
package app.common.constant

import android.annotation.SuppressLint

/**
 * 存储数据时时长(单位:分钟)和选中下标的映射关系
 */
@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.FIELD,
    AnnotationTarget.VALUE_PARAMETER
)
@SuppressLint("WrongConstant")
annotation class ReminderInterval {

    object ReminderIntervalValues {
        /**
         * Null or any minute count that is not one of the nine constants falls back to index 0,
         * the not-remind entry; for example 15 gives 2 and 7*24*60 = 10080 gives 8.
         */
        fun toIndex(integer: Int?): Int {
            return when (integer) {
                NOT_REMIND -> 0
                FIVE_MINUTE -> 1
                TEN_MINUTE -> 2
                TWENTY_MINUTE -> 3
                HALF_HOUR -> 4
                ONE_HOUR -> 5
                TWO_HOUR -> 6
                THREE_HOUR -> 7
                ONE_DAY -> 8
                else -> 0
            }
        }

        /**
         * Indexes outside 0..8 return 0, which equals NOT_REMIND, so an unknown selection reads as
         * no reminder.
         */
        fun toValue(@ReminderInterval i: Int): Int {
            return when (i) {
                0 -> NOT_REMIND
                1 -> FIVE_MINUTE
                2 -> TEN_MINUTE
                3 -> TWENTY_MINUTE
                4 -> HALF_HOUR
                5 -> ONE_HOUR
                6 -> TWO_HOUR
                7 -> THREE_HOUR
                8 -> ONE_DAY
                else -> 0
            }
        }
    }

    companion object {
        val converter = ReminderIntervalValues

        //不提醒
        const val NOT_REMIND = 0
        //5分钟
        const val FIVE_MINUTE = 5
        //15分钟
        const val TEN_MINUTE = 15
        //30分钟
        const val TWENTY_MINUTE = 30
        //一小时
        const val HALF_HOUR = 60
        //两小时
        const val ONE_HOUR = 120
        //一天
        const val TWO_HOUR = 24 * 60
        //两天
        const val THREE_HOUR = 2*24 * 60
        //七天
        const val ONE_DAY = 7*24 * 60
    }
}
