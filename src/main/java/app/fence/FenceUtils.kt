/*
 * Converts, encodes and checks fence schedules. Server fence records become FenceSetData arrays
 * whose dateChecked uses slot 0 for a one-off fence and slots 1 to 7 for Monday to Sunday,
 * matching the bitmask read and written by decodeDates and encodeDates. isFenceActive ties the
 * time helpers together: it chooses either the one-off window or the weekly path through
 * isInEffectiveTime and isCrossingMidnight, where a start equal to or after the end means the span
 * runs past midnight. Other helpers format day and time labels, pad numbers and keep location
 * strings in the "pref_locate_data" preferences file, which the save, get and clear methods share.
 */
package app.fence

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.map.FenceLayoutIds
import com.coloros.melrelio.map.MapStrings
import com.coloros.melrelio.map.data.FenceSetData
import com.coloros.melrelio.map.data.FencesWrapper
import com.coloros.melrelio.map.network.FenceModifyOrInsertBean
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 围栏管理工具类
 */
@SuppressLint("SimpleDateFormat")
@SuppressWarnings("MagicNumber")
object FenceUtils {

    private const val TAG = "FenceMap_FenceUtils"
    private var cachedDayIndex = -1

    /**
     * 时间校验与自动跨天转换
     */
    @JvmStatic
    fun adjustTimeRange(startTime: String, endTime: String): Array<String> {
        var adjustedStart = startTime
        var adjustedEnd = endTime
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        try {
            // Inputs are expected as "yyyy-MM-dd HH:mm", so seconds are appended to fit the
            // pattern; a parse or split failure lands in the catch and the inputs are returned
            // unchanged.
            val endTimeMillis = dateFormat.parse("$endTime:00").time
            val now = System.currentTimeMillis()
            // Only an end that has already passed moves anything. Both strings then take the date
            // of the day after the end's own date and keep their own times, e.g. a passed end of
            // day D 08:00 gives a start and an end on day D+1.
            if (endTimeMillis < now) {
                // 86,400,000 ms, which still fits in an Int.
                val oneDay = 24 * 60 * 60 * 1000
                val tomorrowDate = Date(endTimeMillis + oneDay)
                adjustedStart = "${dateFormat.format(tomorrowDate).split(" ")[0]} ${startTime.split(" ")[1]}"
                adjustedEnd = "${dateFormat.format(tomorrowDate).split(" ")[0]} ${endTime.split(" ")[1]}"
            }
        } catch (e: Exception) {
            AppLog.d(TAG, "checkTImeValid crash: $e")
        }
        return arrayOf(adjustedStart, adjustedEnd)
    }

    /**
     * 将 BooleanArray dateChecked 编码为 repeatDayOfWeek
     * 规则：7天位掩码，0表示单次。二进制中 bit 0 = 周一，bit 1 = 周二……bit 6 = 周日
     */
    @JvmStatic
    fun encodeDates(dateChecked: BooleanArray): Int {
        // Slot 0 means a one-off fence; it wins over any weekday slots and encodes as 0.
        return if (dateChecked[0]) {
            0
        } else {
            // Starts with all seven day bits set and clears bit i-1 for each unchecked slot i,
            // e.g. slots 1 and 3 checked and the rest unchecked: 127 minus 2, 8, 16, 32 and 64
            // gives 5.
            var result = 127
            (1 until dateChecked.size).forEach { i ->
                if (!dateChecked[i]) {
                    val temp = (1) shl (i - 1)
                    result = result xor temp
                }
            }
            result
        }
    }

    /**
     * 将围栏列表转换为 FenceSetData 数组，转换成功的项按顺序设置 id
     */
    @JvmStatic
    fun convertToFenceData(fencesWrapper: FencesWrapper?): Array<FenceSetData?> {
        // result is both the next free slot in the output and the id given to the next converted
        // fence.
        var result = 0
        var fenceSetData: Array<FenceSetData?> = arrayOfNulls<FenceSetData>(0)
        fencesWrapper?.let {
            if (!it.fenceList.isNullOrEmpty()) {
                // The array is sized to the whole list. Converted fences are packed from the front
                // with ids 0, 1, 2 and so on, so each failed conversion leaves one null slot at
                // the end. A null wrapper or an empty list gives an empty array.
                fenceSetData = arrayOfNulls<FenceSetData>(it.fenceList!!.size)
                for (data in it.fenceList!!) {
                    AppLog.d(TAG, "data: $data")
                    val result1 = convertFenceData(data)
                    if (result1 != null) {
                        AppLog.d(TAG, "convertFenceData  loc fenceSetData is not null")
                        fenceSetData[result] = result1
                        result1.id = result++
                    } else {
                        AppLog.d(TAG, "convertFenceData  loc fenceSetData is null")
                    }
                }
            }
        }
        return fenceSetData
    }

    /**
     * 根据本地时间合并日期和时间字符串
     * @param time  时间字符串，如 "HH:mm"
     * @param isEnd  为 true 时使用次日日期
     * @return 完整日期时间字符串（yyyy-MM-dd HH:mm）
     */
    @JvmStatic
    fun combineDateWithTime(time: String, isEnd: Boolean): String {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val date = Date(System.currentTimeMillis())
        val calendar = Calendar.getInstance()
        calendar.time = date
        if (isEnd) {
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        // Only the date part is kept and time is appended as given, e.g. "09:30" with isEnd set
        // gives tomorrow's date followed by 09:30, both taken from the device clock.
        return "${dateFormat.format(calendar.time).split(" ")[0]} $time"
    }

    /**
     * 清除定位数据
     */
    @JvmStatic
    fun clearLocateData(context: Context) {
        val sp = context.getSharedPreferences("pref_locate_data", Context.MODE_PRIVATE)
        // clear() drops every key in the file that saveLocateData writes, and apply() writes
        // asynchronously.
        sp.edit().clear().apply()
    }

    /**
     * 格式化日期摘要文本
     */
    @JvmStatic
    fun formatDateSummary(resources: Resources, dateChecked: BooleanArray): String {
        // The label array is indexed like dateChecked, so its entries must line up with slot 0 and
        // the seven weekday slots.
        val dateArray = resources.getStringArray(FenceLayoutIds.FENCE_LAYOUT_ID)
        val buffer = StringBuilder()
        var lastDateCheckedIndex = 0
        var firstDateCheckedIndex = 0
        var isFirst = true

        AppLog.d(TAG, "getDate: the dateChecked'array length: ${dateChecked.size}")
        for (i in dateChecked.indices) {
            if (dateChecked[i]) {
                if (!isFirst) {
                    buffer.append(resources.getString(MapStrings.DATE_SEPARATOR))
                }
                buffer.append(dateArray[i])
                isFirst = false
                // Here 0 doubles as "not yet set", so when slot 0 and later slots are both
                // checked, the first index moves on to the next checked slot above 0.
                if (firstDateCheckedIndex == 0) {
                    firstDateCheckedIndex = i
                }
                lastDateCheckedIndex = i
            }
        }

        val isAllChecked = isRangeAllChecked(dateChecked, firstDateCheckedIndex, lastDateCheckedIndex)

        // A range is shown only for three or more consecutive checked days. Slots 1 to 7 give the
        // everyday string, and Monday to Friday gives the Monday label, the range word and the
        // Friday label. Monday and Tuesday alone, or Monday, Wednesday and Friday, fall back to
        // the joined list.
        return if (isAllChecked && lastDateCheckedIndex - firstDateCheckedIndex > 1) {
            if (firstDateCheckedIndex == 1 && lastDateCheckedIndex == 7) {
                resources.getString(MapStrings.EVERYDAY)
            } else if (firstDateCheckedIndex != lastDateCheckedIndex) {
                "${dateArray[firstDateCheckedIndex]} ${resources.getString(MapStrings.DATE_RANGE_TO)} ${dateArray[lastDateCheckedIndex]}"
            } else {
                buffer.toString()
            }
        } else {
            buffer.toString()
        }
    }

    /**
     * 获取当前周几（1=周一,...,7=周日）
     */
    @JvmStatic
    fun getDayOfWeekIndex(): Int {
        val calendar = Calendar.getInstance().apply { time = Date() }
        val dayOfWeek = calendar[Calendar.DAY_OF_WEEK]
        // Calendar counts Sunday as 1 and Monday as 2, so this maps Monday to 1 and Sunday to 7,
        // the dateChecked slot numbering.
        return if (dayOfWeek == Calendar.SUNDAY) 7 else dayOfWeek - 1
    }

    /**
     * 将 repeatDayOfWeek 解码为 BooleanArray dateChecked
     * 下标 0 表示单次，1~7 对应周一至周日
     */
    @JvmStatic
    fun decodeDates(repeatDayOrWeek: Int): BooleanArray {
        // The result always has eight slots; an input of 0 sets only slot 0.
        val dates = BooleanArray(8)
        if (repeatDayOrWeek == 0) {
            dates[0] = true
        } else {
            for (j in 1 until 8) {
                // Slot j reads bit j-1, so 5 (binary 101) sets slots 1 and 3, reversing
                // encodeDates.
                dates[j] = (repeatDayOrWeek shr (j - 1) and 1) == 0x01
            }
        }
        return dates
    }

    @JvmStatic
    fun getCurrentDayIndex(): Int {
        val calendar = Calendar.getInstance().apply { time = Date() }
        // Same mapping as getDayOfWeekIndex: Calendar's 1 (Sunday) becomes 7 and every other day
        // drops by one.
        return calendar[Calendar.DAY_OF_WEEK].let { if (it == 1) 7 else it - 1 }
    }

    /**
     * Any exception while filling the new FenceSetData makes the result null instead of a partly
     * filled object; causes include a null id, a time without a space, or a bad position.
     */
    @JvmStatic
    private fun convertFenceData(fenceData: FenceModifyOrInsertBean): FenceSetData? = FenceSetData().run {
        try {
            title = fenceData.name
            // startTime is expected as "date time". The date goes to description, which
            // isFenceActive later reads as a one-off fence's date, and only the time parts are
            // kept for start and end.
            val start = fenceData.startTime.split(" ")[1]
            description = fenceData.startTime.split(" ")[0]
            netId = fenceData.id!!
            startTime = start
            endTime = fenceData.endTime.split(" ")[1]
            radius = fenceData.radius
            // position is "latitude,longitude".
            val array = fenceData.position.split(",")
            centerLatitude = array[0].toDouble()
            centerLongitude = array[1].toDouble()
            centerLocation = fenceData.positionName
            val dates = decodeDates(fenceData.repeatDayOfWeek)
            dateChecked = dates
            this
        } catch (e: Exception) {
            AppLog.e(TAG, "fenceData convert error: $e")
            null
        }
    }

    /**
     * 左侧补零，宽度[width]位
     */
    @JvmStatic
    fun padNumber(value: Int, width: Int): String {
        // The pattern has one "0" per digit of width, so padNumber(7, 2) gives "07", while 123
        // with width 2 stays "123".
        var str = ""
        (0 until width).forEach { str += "0" }
        return if (width > 0) {
            DecimalFormat(str).format(value.toLong())
        } else {
            value.toString()
        }
    }

    /**
     * @param values  double 数组
     * @return 数组中的最大值
     */
    @JvmStatic
    fun findMax(vararg values: Double): Double {
        // Seeds from values[0], so a call with no values throws.
        var minValue: Double = values[0]
        for (double in values) {
            if (double > minValue) {
                minValue = double
            }
        }
        return minValue
    }

    /**
     * @param values  double 数组
     * @return 数组中的最小值
     */
    @JvmStatic
    fun findMin(vararg values: Double): Double {
        // Seeds from values[0], so a call with no values throws.
        var maxValue: Double = values[0]
        for (double in values) {
            if (double < maxValue) {
                maxValue = double
            }
        }
        return maxValue
    }

    /**
     * 保存定位数据到SharedPreferences
     * @param context Context
     * @param key 键
     * @param value 值
     */
    @JvmStatic
    fun saveLocateData(context: Context, key: String?, value: String?) {
        val sp = context.getSharedPreferences("pref_locate_data", Context.MODE_PRIVATE)
        val editor = sp.edit()
        // The key goes into the same "pref_locate_data" file that getLocateData reads and
        // clearLocateData empties; apply() returns before the write reaches disk.
        editor.putString(key, value)
        editor.apply()
    }

    /**
     * 获取SharedPreferences中定位数据
     * @param context Context
     * @param key 键
     */
    @JvmStatic
    fun getLocateData(context: Context, key: String?): String? {
        val sp = context.getSharedPreferences("pref_locate_data", Context.MODE_PRIVATE)
        // A missing key yields "" rather than null.
        return sp.getString(key, "")
    }

    @JvmStatic
    fun formatTwoDigits(i: Int): String = padNumber(i, 2)

    /**
     * 首末选中项之间（不含两端）是否全部选中
     * @param dateChecked  BooleanArray
     * @param firstDateCheckedIndex  判断的起始
     * @param lastDateCheckedIndex  判断的截至
     */
    @JvmStatic
    fun isRangeAllChecked(dateChecked: BooleanArray, firstDateCheckedIndex: Int, lastDateCheckedIndex: Int): Boolean {
        var isAllChecked = true
        // Both ends are excluded; when they are equal or adjacent the loop does not run and the
        // result is true.
        for (i in firstDateCheckedIndex + 1 until lastDateCheckedIndex) {
            if (!dateChecked[i]) {
                isAllChecked = false
            }
        }
        return isAllChecked
    }

    /**
     * 构建时间段文案
     *
     * @param fenceStartTime 开始时间，格式 HH:mm
     * @param fenceEndTime 结束时间，格式 HH:mm
     */
    @JvmStatic
    fun buildFenceTimeRange(fenceStartTime: String, fenceEndTime: String, nextDay: String, to: String): String {
        // Times must be "HH:mm" with numeric parts; anything else throws from the indexing or from
        // toInt.
        val startTime = fenceStartTime.split(":")
        val endTime = fenceEndTime.split(":")
        val startHour = startTime[0].toInt()
        val startMinute = startTime[1].toInt()
        val endHour = endTime[0].toInt()
        val endMinute = endTime[1].toInt()

        return when {
            // A start later than the end, such as "22:00" to "06:00", gives "22:00" + to + nextDay
            // + " 06:00".
            startHour > endHour || startHour == endHour && startMinute > endMinute -> {
                fenceStartTime + to + nextDay + " " + fenceEndTime
            }
            // Equal times are read as a full day that ends at the same time the next day, so they
            // also get the nextDay label.
            TextUtils.equals(fenceStartTime, fenceEndTime) -> {
                fenceStartTime + to + nextDay + " " + fenceEndTime
            }
            else -> {
                fenceStartTime + to + fenceEndTime
            }
        }
    }

    /**
     * 校验生效时间
     */
    @JvmStatic
    fun isInEffectiveTime(startTime: String, endTime: String, isCheckToday: Boolean, isCheckYesterday: Boolean): Boolean {
        // All three times are reduced to HH:mm and parsed back, so they share one base day and
        // only the time of day is compared.
        val dateFormat = SimpleDateFormat("HH:mm")
        var isBelong = true
        // "00:00" to "00:00" on an active day counts as the whole day.
        if (isCheckToday && TextUtils.equals(startTime, "00:00") && TextUtils.equals(endTime, "00:00")) {
            return true
        }
        try {
            val now = dateFormat.parse(dateFormat.format(Date()))
            val start = dateFormat.parse(startTime)
            val end = dateFormat.parse(endTime)
            val calendar = Calendar.getInstance()
            calendar.time = now
            val calendarStart = Calendar.getInstance()
            calendarStart.time = start
            val calendarEnd = Calendar.getInstance()
            calendarEnd.time = end
            val timeSpan = isCrossingMidnight(startTime, endTime)
            if (isCheckToday) {
                isBelong = when {
                    // When today and yesterday are both active, either side of midnight counts,
                    // e.g. 22:00 to 06:00 is true at 23:30 and at 03:00.
                    isCheckYesterday && timeSpan -> {
                        calendar.after(calendarStart) || calendar.before(calendarEnd)
                    }
                    // When only today is active, the early-morning part belongs to yesterday's
                    // span, so only times after the start count; 03:00 gives false in the example
                    // above.
                    !isCheckYesterday && timeSpan -> {
                        calendar.after(calendarStart)
                    }
                    else -> {
                        // This holds when the span does not cross midnight and now is strictly
                        // after the start and strictly before the end, e.g. 08:00 to 18:00 is true
                        // at 12:00 and false at exactly 08:00.
                        !(timeSpan || !calendar.after(calendarStart) || !calendar.before(calendarEnd))
                    }
                }
            } else {
                // When today is inactive, only yesterday's crossing span can still be running, up
                // to the end time.
                isBelong = isCheckYesterday && timeSpan && calendar.before(calendarEnd)
            }
            AppLog.d(TAG, "isBelongEffectiveTime isBelong = $isBelong  now =  ${calendar.time} start  ${calendarStart.time} end  ${calendarEnd.time}")
            return isBelong
        } catch (e: ParseException) {
            AppLog.e(TAG, "isBelongEffectiveTime exception: $e")
        }
        // Reached only after a ParseException.
        return false
    }

    /**
     * 结束时间是否小于或等于开始时间
     */
    @JvmStatic
    fun isEndBeforeStart(fenceStartTime: String, fenceEndTime: String): Boolean {
        // Malformed input returns false rather than throwing.
        if (!isValidTimeFormat(fenceStartTime) || !isValidTimeFormat(fenceEndTime)) {
            return false
        }
        val startTime = fenceStartTime.split(":")
        val endTime = fenceEndTime.split(":")
        val startHour = startTime[0].toInt()
        val startMinute = startTime[1].toInt()
        val endHour = endTime[0].toInt()
        val endMinute = endTime[1].toInt()

        return when {
            // Same rule as isCrossingMidnight: true when the start is later than the end or equal
            // to it.
            startHour > endHour || startHour == endHour && startMinute > endMinute || TextUtils.equals(fenceStartTime, fenceEndTime) -> {
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * 校验时间格式是否正确，比如 12:00，不能为 12:0，12:000，12;000
     */
    @JvmStatic
    private fun isValidTimeFormat(time: String): Boolean {
        val format = SimpleDateFormat("HH:mm")
        try {
            // Non-lenient parsing rejects out-of-range fields such as "25:00". The round-trip
            // comparison then rejects strings that parse but differ from their formatted form,
            // e.g. "12:0" formats back as "12:00".
            format.isLenient = false
            val parsedTime = format.parse(time)
            return time == parsedTime?.let { format.format(it) }
        } catch (e: Exception) {
        }
        // Any exception is swallowed and reported as an invalid format.
        return false
    }

    /**
     * 是否跨越一天
     */
    @JvmStatic
    fun isCrossingMidnight(fenceStartTime: String, fenceEndTime: String): Boolean {
        // There is no format check here, unlike isEndBeforeStart, so malformed strings throw.
        val startTime = fenceStartTime.split(":")
        val endTime = fenceEndTime.split(":")
        val startHour = startTime[0].toInt()
        val startMinute = startTime[1].toInt()
        val endHour = endTime[0].toInt()
        val endMinute = endTime[1].toInt()

        return if (startHour > endHour || startHour == endHour && startMinute > endMinute) {
            true
        } else {
            // Equal times count as crossing, the full-day reading that buildFenceTimeRange also
            // uses.
            TextUtils.equals(fenceStartTime, fenceEndTime)
        }
    }

    @JvmStatic
    fun isFenceActive(fenceSetData: FenceSetData): Boolean {
        // This holds dateChecked, not an index; slot 0 marks a one-off fence.
        val dayOfWeekIndex = fenceSetData.dateChecked
        val currentDayIndex = getCurrentDayIndex()
        val isCheckToday = dayOfWeekIndex[currentDayIndex]
        // Yesterday wraps from Monday (1) to Sunday (7).
        val isCheckYesterday = if (currentDayIndex == 1) dayOfWeekIndex[7] else dayOfWeekIndex[currentDayIndex - 1]
        AppLog.d(TAG, "checkGuardFence dayOfWeekIndex=$currentDayIndex,isCheckToday=$isCheckToday")

        // 指定日期生效
        if (dayOfWeekIndex[0]) {
            // Nothing here catches ParseException, so an unparsable description or time throws out
            // of this method.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
            val start = "${fenceSetData.description} ${fenceSetData.startTime}"
            val end = "${fenceSetData.description} ${fenceSetData.endTime}"
            val timeStart = dateFormat.parse(start).time
            // The end is pushed one day later in every case, so day D with 22:00 to 06:00 gives a
            // window from D 22:00 to D+1 06:00, and 08:00 to 18:00 gives D 08:00 to D+1 18:00.
            val timeEnd = dateFormat.parse(end).time + 24 * 60 * 60 * 1000
            AppLog.d(TAG, "isValidTimeFence start $start   time $timeStart end $end  + time : $timeEnd")
            val currentTimeMillis = System.currentTimeMillis()
            if (timeStart <= currentTimeMillis && currentTimeMillis <= timeEnd) {
                return true
            }
        } else {
            // 周期生效
            if (isCheckToday || isCheckYesterday) {
                val isFormattedStartTime = fenceSetData.startTime
                val isFormattedEndTime = fenceSetData.endTime
                val isBelong = isInEffectiveTime(isFormattedStartTime, isFormattedEndTime, isCheckToday, isCheckYesterday)
                AppLog.d(TAG, "checkGuardFence Today isBelong=$isBelong")
                if (isBelong) {
                    return true
                }
            }
        }

        return false
    }
}
