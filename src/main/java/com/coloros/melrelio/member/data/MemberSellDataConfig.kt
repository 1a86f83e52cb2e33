/*
 * Holds four fixed sample family members (father, mother, wife, daughter) and hands each one out
 * through plain getters as basic info, health data, app usage and a map location. The basic info,
 * health and location beans are built once, when the object is first used, so every timestamp in
 * them is the clock at that moment. App usage is built lazily through DailyUsageTracker. The
 * tracker adds up a list of durations, caps the total at the time passed since local midnight and
 * spreads it over hourly buckets. Each location copies its member's photo and name from the basic
 * info.
 */
package com.coloros.melrelio.member.data

import com.coloros.melrelio.health.models.BloodOxygenSaturationInfoBean
import com.coloros.melrelio.health.models.HealthDataBean
import com.coloros.melrelio.health.models.HeartRateInfoBean
import com.coloros.melrelio.health.models.HeartRateWarningBean
import com.coloros.melrelio.health.models.QueryLimitDetailBean
import com.coloros.melrelio.health.models.SleepInfoBean
import com.coloros.melrelio.health.models.StepInfoBean
import com.coloros.familyguard.health.models.StressInfoBean
import com.coloros.familyguard.map.MapDrawables
import com.coloros.melrelio.map.data.MapLocationData
import com.coloros.melrelio.member.bean.HourAppUsageInfo
import com.coloros.melrelio.member.bean.MemberAppUsageInfo
import com.coloros.melrelio.member.bean.MemberBasicInfo

import java.util.ArrayList
import java.util.TimeZone

/**
 * 配置预装数据类
 */
object MemberSellDataConfig {
    /**
     * Parsed with toLong() as the first argument of every MemberBasicInfo, so "000002" becomes 2;
     * a non-digit value would make the object's initialisation throw NumberFormatException.
     */
    private var ownerId = "000002"

    private val father = MemberBasicInfo(
        ownerId.toLong(), "200001", "爸爸", "爸爸", "file:///android_asset/images/avatar_father.webp", "14278967896",
        null, "50", 11, false, 0L, 1048559, null, false, "OPPO", true, -1, 255, "", "OPPO"
    )

    /**
     * Each timestamp here is read from the clock while the object initialises. The father, wife
     * and daughter use identical readings with heartRateWarningRecords set to null.
     */
    private val fatherHealth = HealthDataBean(
        stepInfo = StepInfoBean(23456, System.currentTimeMillis()),
        sleepInfo = SleepInfoBean(276, System.currentTimeMillis()),
        heartRateInfo = HeartRateInfoBean(75, 0, System.currentTimeMillis(), 75, 80, 70),
        heartRateWarningRecords = null,
        bloodOxygenSaturation = BloodOxygenSaturationInfoBean(93, 0, System.currentTimeMillis(), 93, 110, 85),
        stressInfo = StressInfoBean(0, 45, System.currentTimeMillis(), 30, 50, 10),
        queryLimitDetail = QueryLimitDetailBean(false, System.currentTimeMillis(), false, true)
    )

    /**
     * The block runs on the first getFatherAppUsage call, not when the object is created, so the
     * tracker's day limit reflects that later moment. The durations sum to 6.5 hours (3 + 2 + 1 +
     * 0.5). At 14:30 local time this fits under the 14.5-hour limit and becomes full hours 8 to 13
     * plus 30 minutes at hour 14.
     */
    private val fatherAppUsage = lazy {
        val tracker = DailyUsageTracker()
        tracker.addUsage(3 * 3600 * 1000)
        tracker.addUsage(2 * 3600 * 1000)
        tracker.addUsage(3600 * 1000)
        tracker.addUsage(30 * 60 * 1000)
        MemberAppUsageInfo(
            tracker.getUsedTime(),
            tracker.buildHourlyUsage(),
            System.currentTimeMillis(),
            false, false, false, true, false, false, "", true, 0, null
        )
    }

    /**
     * Photo and name are read from father, so the location and the basic info cannot disagree. The
     * address and coordinates are constants.
     */
    private val fatherLocation = MapLocationData(
        userPhotoUri = father.userPhoto,
        userName = father.userName,
        locationMapPath = "",
        locationAddress = "深圳湾公园",
        locationStatus = 1,
        leaveFence = false,
        uploadTime = 0,
        latitude = 22.518968,
        longitude = 113.972602,
        locationMapSellModel = MapDrawables.fatherMarker,
    )

    private val motherInfo = MemberBasicInfo(
        ownerId.toLong(), "200002", "妈妈", "妈妈", "file:///android_asset/images/avatar_mather.webp", "14222221212",
        null, "70", 11, false, 0L, 1048559, null, false, "OPPO", true, -1, 255, "", "OPPO"
    )
    /**
     * Unlike the others, the heart-rate bean gets a seventh argument with three warning entries.
     * Their last two timestamps place them 20 to 10 minutes, 2 to 1 hours and 5 to 4 hours before
     * initialisation. heartRateWarningRecords is an empty list here rather than null.
     */
    private val motherHealth = HealthDataBean(
        stepInfo = StepInfoBean(23456, System.currentTimeMillis()),
        sleepInfo = SleepInfoBean(276, System.currentTimeMillis()),
        heartRateInfo = HeartRateInfoBean(
            129, 0, System.currentTimeMillis(), 129, 130, 129, arrayListOf(
                HeartRateWarningBean(2, 1, 135, 120, 132, 125,
                    System.currentTimeMillis() - 20 * 60 * 1000, System.currentTimeMillis() - 10 * 60 * 1000
                ),
                HeartRateWarningBean(
                    2, 1, 132, 128, 132, 125,
                    System.currentTimeMillis() - 2 * 60 * 60 * 1000, System.currentTimeMillis() - 60 * 60 * 1000
                ),
                HeartRateWarningBean(
                    2, 1, 131, 124, 132, 125,
                    System.currentTimeMillis() - 5 * 60 * 60 * 1000, System.currentTimeMillis() - 4 * 60 * 60 * 1000
                )
            )
        ),
        heartRateWarningRecords = arrayListOf(),
        bloodOxygenSaturation = BloodOxygenSaturationInfoBean(93, 0, System.currentTimeMillis(), 93, 110, 85),
        stressInfo = StressInfoBean(0, 45, System.currentTimeMillis(), 30, 50, 10),
        queryLimitDetail = QueryLimitDetailBean(false, System.currentTimeMillis(), false, true)
    )

    /**
     * It uses the same 6.5 hours as the father but its own tracker, so its day limit is taken when
     * getMotherAppUsage first runs.
     */
    private val motherAppUsage = lazy {
        val tracker = DailyUsageTracker()
        tracker.addUsage(3 * 3600 * 1000)
        tracker.addUsage(2 * 3600 * 1000)
        tracker.addUsage(3600 * 1000)
        tracker.addUsage(30 * 60 * 1000)
        MemberAppUsageInfo(
            tracker.getUsedTime(),
            tracker.buildHourlyUsage(),
            System.currentTimeMillis(),
            false, false, false, true, false, false, "", true, 0, null
        )
    }

    private val motherLocation = MapLocationData(
        userPhotoUri = motherInfo.userPhoto,
        userName = motherInfo.userName,
        locationMapPath = "",
        locationAddress = "福田区碧云天小区",
        locationStatus = 1,
        leaveFence = false,
        uploadTime = 0,
        latitude = 22.560375,
        longitude = 114.037157,
        locationMapSellModel = MapDrawables.motherMarker,
    )

    private val wifeInfo = MemberBasicInfo(
        ownerId.toLong(), "200003", "老婆", "老婆", "file:///android_asset/images/avatar_wife.webp", "14223699632",
        null, "90", 11, false, 0L, 1048559, null, false, "OPPO", true, -1, 255, "", "OPPO"
    )
    private val wifeHealth = HealthDataBean(
        stepInfo = StepInfoBean(23456, System.currentTimeMillis()),
        sleepInfo = SleepInfoBean(276, System.currentTimeMillis()),
        heartRateInfo = HeartRateInfoBean(75, 0, System.currentTimeMillis(), 75, 80, 70),
        heartRateWarningRecords = null,
        bloodOxygenSaturation = BloodOxygenSaturationInfoBean(93, 0, System.currentTimeMillis(), 93, 110, 85),
        stressInfo = StressInfoBean(0, 45, System.currentTimeMillis(), 30, 50, 10),
        queryLimitDetail = QueryLimitDetailBean(false, System.currentTimeMillis(), false, true)
    )

    /**
     * It has the same durations as the father and mother, with a separate tracker created on the
     * first getWifeAppUsage call.
     */
    private val wifeAppUsage = lazy {
        val tracker = DailyUsageTracker()
        tracker.addUsage(3 * 3600 * 1000)
        tracker.addUsage(2 * 3600 * 1000)
        tracker.addUsage(3600 * 1000)
        tracker.addUsage(30 * 60 * 1000)
        MemberAppUsageInfo(
            tracker.getUsedTime(),
            tracker.buildHourlyUsage(),
            System.currentTimeMillis(),
            false, false, false, true, false, false, "", true, 0, null
        )
    }

    private val wifeLocation = MapLocationData(
        userPhotoUri = wifeInfo.userPhoto,
        userName = wifeInfo.userName,
        locationMapPath = "",
        locationAddress = "华润前海大厦B座",
        locationStatus = 1,
        leaveFence = false,
        uploadTime = 0,
        latitude = 22.531548,
        longitude = 113.898418,
        locationMapSellModel = MapDrawables.wifeMarker,
    )

    private val daughterInfo = MemberBasicInfo(
        ownerId.toLong(), "200004", "女儿", "女儿", "file:///android_asset/images/avatar_daughter.webp", "14226261616",
        null, "10", 11, false, 0L, 1048559, null, false, "OPPO", true, -1, 255, "", "OPPO"
    )
    private val daughterHealth = HealthDataBean(
        stepInfo = StepInfoBean(23456, System.currentTimeMillis()),
        sleepInfo = SleepInfoBean(276, System.currentTimeMillis()),
        heartRateInfo = HeartRateInfoBean(75, 0, System.currentTimeMillis(), 75, 80, 70),
        heartRateWarningRecords = null,
        bloodOxygenSaturation = BloodOxygenSaturationInfoBean(93, 0, System.currentTimeMillis(), 93, 110, 85),
        stressInfo = StressInfoBean(0, 45, System.currentTimeMillis(), 30, 50, 10),
        queryLimitDetail = QueryLimitDetailBean(false, System.currentTimeMillis(), false, true)
    )

    /**
     * The durations total 7 h 40 min. At 14:30 local time the start hour is (14 h 30 min − 7 h 40
     * min) / 1 h = 6, giving full hours 6 to 12 and 40 minutes at hour 13. Before 07:40 the total
     * is clamped to the time since midnight.
     */
    private val daughterAppUsage = lazy {
        val tracker = DailyUsageTracker()
        tracker.addUsage(3600 * 1000)
        tracker.addUsage(3600 * 1000)
        tracker.addUsage(2 * 3600 * 1000)
        tracker.addUsage(2 * 3600 * 1000)
        tracker.addUsage(3600 * 1000)
        tracker.addUsage(30 * 60 * 1000)
        tracker.addUsage(10 * 60 * 1000)
        MemberAppUsageInfo(
            tracker.getUsedTime(),
            tracker.buildHourlyUsage(),
            System.currentTimeMillis(),
            false, false, false, true, false, false, "", true, 0, null
        )
    }

    /**
     * This is the only location with leaveFence set to true.
     */
    private val daughterLocation = MapLocationData(
        userPhotoUri = daughterInfo.userPhoto,
        userName = daughterInfo.userName,
        locationMapPath = "",
        locationAddress = "深圳书城(南山店)",
        locationStatus = 1,
        leaveFence = true,
        uploadTime = 0,
        latitude = 22.519265,
        longitude = 113.929840,
        locationMapSellModel = MapDrawables.daughterMarker,
    )

    /**
     * Each getter returns the same instance on every call. The app-usage getters build their value
     * on the first call through Kotlin's synchronized lazy and reuse it afterwards.
     */
    fun getDaughterAppUsage(): MemberAppUsageInfo {
        return daughterAppUsage.value
    }

    fun getDaughterInfo(): MemberBasicInfo {
        return daughterInfo
    }

    fun getDaughterHealth(): HealthDataBean {
        return daughterHealth
    }

    fun getDaughterLocation(): MapLocationData {
        return daughterLocation
    }

    fun getFatherAppUsage(): MemberAppUsageInfo {
        return fatherAppUsage.value
    }

    fun getFatherInfo(): MemberBasicInfo {
        return father
    }

    fun getFatherHealth(): HealthDataBean {
        return fatherHealth
    }

    fun getFatherLocation(): MapLocationData {
        return fatherLocation
    }

    fun getMotherAppUsage(): MemberAppUsageInfo {
        return motherAppUsage.value
    }

    fun getMotherInfo(): MemberBasicInfo {
        return motherInfo
    }

    fun getMotherHealth(): HealthDataBean {
        return motherHealth
    }

    fun getMotherLocation(): MapLocationData {
        return motherLocation
    }

    fun getWifeAppUsage(): MemberAppUsageInfo {
        return wifeAppUsage.value
    }

    fun getWifeInfo(): MemberBasicInfo {
        return wifeInfo
    }

    fun getWifeHealth(): HealthDataBean {
        return wifeHealth
    }

    fun getWifeLocation(): MapLocationData {
        return wifeLocation
    }

    /**
     * 累计当天的使用时长（不超过当天已过去的时间），并按小时拆分，截止到当前时刻
     */
    private class DailyUsageTracker {
        /**
         * Accepted total in milliseconds; addUsage keeps it at or below dayLimit.
         */
        private var usedTime: Long = 0
        private val hourMillis: Long = 1000 * 3600
        private val dayMillis: Long = 1000 * 3600 * 24
        private val startTime = System.currentTimeMillis()
        /**
         * This is the number of milliseconds since local midnight at construction, for example
         * 52,200,000 at 14:30. Only the zone's raw offset is added, so daylight saving is not
         * counted.
         */
        private val dayLimit = (startTime + TimeZone.getDefault().rawOffset) % dayMillis
        private val hourlyUsage = ArrayList<HourAppUsageInfo>()
        /**
         * It is cleared once the limit is reached. After that, addUsage ignores its input and
         * buildHourlyUsage starts at hour 0.
         */
        private var tracking = true

        fun addUsage(deltaMillis: Long) {
            if (!tracking) {
                return // 已经用尽
            }
            // A total that would pass the limit is cut to exactly dayLimit instead of being
            // rejected, while a total equal to it is still accepted. For example, at 03:00 (limit
            // 3 h), adding 3 h keeps tracking, and then adding 2 h clamps the total to 3 h and
            // stops.
            if (usedTime + deltaMillis > dayLimit) {
                tracking = false
                usedTime = dayLimit
            } else {
                usedTime += deltaMillis
            }
        }

        /**
         * It appends to the hourlyUsage list the tracker keeps, so calling it again would add the
         * same buckets a second time. Each lazy block calls it once.
         */
        fun buildHourlyUsage(): ArrayList<HourAppUsageInfo> {
            // While tracking, the buckets end near the current hour: at 14:30 with 6.5 h used,
            // (14.5 h − 6.5 h) / 1 h = 8. After clamping, usedTime equals dayLimit, so the buckets
            // start at midnight.
            val startHour = if (tracking) ((dayLimit - usedTime) / hourMillis) else 0L
            // The whole hours used are added to the start hour, giving 8 + 6 = 14 in that example.
            // The range below excludes endHour.
            val endHour = startHour + (usedTime / hourMillis)
            for (index in startHour..<endHour) {
                hourlyUsage.add(HourAppUsageInfo(index.toInt(), usedMills = hourMillis))
            }
            // The remainder under an hour gets its own bucket at endHour, for example 30 minutes
            // at hour 14. No bucket is added when the usage is a whole number of hours.
            if (usedTime % hourMillis > 0) {
                hourlyUsage.add(HourAppUsageInfo(endHour.toInt(), usedTime % hourMillis))
            }
            return hourlyUsage
        }

        fun getUsedTime(): Long {
            return usedTime
        }
    }
}
