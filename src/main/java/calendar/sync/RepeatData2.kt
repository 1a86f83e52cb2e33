/*
 * Converts between an integer repeat type and a semicolon-separated KEY=VALUE recurrence rule.
 * parseRule reads FREQ and INTERVAL into freqType and freqNumber and returns a repeat type, while
 * toRuleString derives those two fields from repeatType and writes the rule back; both pick the
 * plain or lunar name table by isLunar. Going by the code comments, type 0 is a single event, 1
 * daily, 2 weekly, 3 every two weeks, 4 monthly and 5 yearly.
 */
package calendar.sync

class RepeatData2 (var repeatType: Int? = 0, var isLunar: Boolean? = false, var freqType: Int = 0, var freqNumber: Int = 0) {

    fun parseRule(rule: String?): Int {
        if (rule == null || rule.isEmpty()) {
            // 空的rule，一律按单次处理
            return 0
        }
        // Parts without an equals sign are skipped, a repeated key keeps its last value, and text
        // after a second equals sign is dropped.
        val strings = rule.split(";")
        val map = HashMap<String, String>()
        for (str in strings) {
            val objects = str.split("=")
            if (objects.size > 1) {
                map[objects[0]] = objects[1]
            }
        }
        // Without FREQ the rule counts as single and freqType and freqNumber stay untouched.
        var freqString: String? = map.get("FREQ") ?: return 0

        // 查找对应的重复频率
        var freq = -1
        val count = FREQ_NAMES.size
        for (idx in 0 until count) {
            // With isLunar true only the lunar names match, so a plain MONTHLY or YEARLY rule
            // returns 0.
            val test = if (isLunar == true) {
                LUNAR_FREQ_NAMES[idx]
            } else {
                FREQ_NAMES[idx]
            }
            if (freqString == test) {
                freq = idx
                break
            }
        }
        if (freq == -1) {
            return 0
        }
        freqType = freq

        // 查找对应的重复个数
        var intervalStr: String? = map.get("INTERVAL")
        val interval: String? = intervalStr

        // 查找对应的数字
        val intValue = interval?.toInt() ?: 1
        freqNumber = intValue

        // For example FREQ=WEEKLY;INTERVAL=2 gives freqType 1 and freqNumber 2, so 3; the interval
        // only matters for weekly rules.
        return when (freqType) {
            0 -> 1
            1 -> if (freqNumber == 1) 2 else 3 // 一周一次还是两周一次
            2 -> 4
            3 -> 5
            else -> 0
        }
    }

    fun toRuleString(): String? {
        val builder = StringBuilder()
        // A null repeatType passes this check, and it or any value outside 1 to 5 leaves freqType
        // and freqNumber as they were.
        if (repeatType == 0) {
            // 单次日程不需要转rule
            return null
        }
        // 计算频率和个数
        when (repeatType) {
            1 -> {
                // 每天
                freqType = 0
                freqNumber = 1
            }
            2 -> {
                // 每周一次
                freqType = 1
                freqNumber = 1
            }
            3 -> {
                // 每两周一次
                freqType = 1
                freqNumber = 2
            }
            4 -> {
                // 每月
                freqType = 2
                freqNumber = 1
            }
            5 -> {
                // 每年
                freqType = 3
                freqNumber = 1
            }
        }
        // Repeat type 3 without lunar yields FREQ=WEEKLY;INTERVAL=2;WKST=SU, and type 4 with lunar
        // yields FREQ=LUNAR_MONTHLY;INTERVAL=1;WKST=SU.
        builder.append(withEquals("FREQ"))
                .append(if (isLunar == true) LUNAR_FREQ_NAMES[freqType] else FREQ_NAMES[freqType])
                .append(";")
        builder.append(withEquals("INTERVAL"))
                .append(freqNumber)
                .append(";")
        builder.append(withEquals("WKST")).append(WEEKDAY_CODES[0])
        return builder.toString()
    }

    private fun withEquals(key: String): String {
        return "$key="
    }

    override fun toString(): String {
        return "RepeatData(repeatType=$repeatType, isLunar=$isLunar, freqType=$freqType, freqNumber=$freqNumber)"
    }

    override fun hashCode(): Int {
        var result = repeatType.hashCode()
        result = 31 * result + isLunar.hashCode()
        result = 31 * result + freqType.hashCode()
        result = 31 * result + freqNumber.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RepeatData2) return false

        if (repeatType != other.repeatType) return false
        if (isLunar != other.isLunar) return false
        if (freqType != other.freqType) return false
        if (freqNumber != other.freqNumber) return false

        return true
    }

    companion object {

        private val WEEKDAY_CODES = arrayOf("SU", "MO", "TU", "WE", "TH", "FR", "SA")
        /**
         * Index equals freqType; the lunar table differs only at indexes 2 and 3.
         */
        private val FREQ_NAMES = arrayOf("DAILY", "WEEKLY", "MONTHLY", "YEARLY")
        private val LUNAR_FREQ_NAMES = arrayOf("DAILY", "WEEKLY", "LUNAR_MONTHLY", "LUNAR_YEARLY")
    }
}
