/*
 * Holds fixed sample data for time-management screens: asset icon paths, per-member app usage
 * lists, app and whitelist catalogues, a default disable setting and common app names. The hourly
 * overviews come from a private tracker. It adds the same durations as the matching usage list,
 * caps the total at the time elapsed since local midnight, and spreads it into one-hour buckets
 * that end at the current hour. Each overview is lazy, so the clock at its first read fixes it and
 * it never changes afterwards.
 */
package com.coloros.timemanagement.data

import com.coloros.melrelio.common.utils.DateFormatUtil
import app.limit.request.AppTimeLimitSetting
import com.coloros.timemanagement.model.AppTimeUsageItemBean
import com.coloros.timemanagement.model.DisableSetting
import model.StatisticsGroupOverView
import com.coloros.timemanagement.model.WhiteListApp
import java.util.TimeZone

object TimeSellDataConfig {

    val firstAppId = "200001"
    val secondAppId = "200002"
    val thirdAppId = "200003"
    val fourthAppId = "200004"

    /**
     * Android serves this scheme from the app's bundled assets folder, so every icon path below
     * resolves to a packaged file.
     */
    private const val LOCAL_ASSET_URL = "file:///android_asset/"
    val mmIconUrl = "${LOCAL_ASSET_URL}icon/icon_mm.jpg"
    val awemeIconUrl = "${LOCAL_ASSET_URL}icon/icon_aweme.jpg"
    val settingsIconUrl = "${LOCAL_ASSET_URL}icon/icon_settings.jpg"
    val qqIconUrl = "${LOCAL_ASSET_URL}icon/icon_mobileqq.jpg"
    val cloudmusicIconUrl = "${LOCAL_ASSET_URL}icon/icon_cloudmusic.jpg"
    val sgameIconUrl = "${LOCAL_ASSET_URL}icon/icon_sgame.jpg"
    val xhsIconUrl = "${LOCAL_ASSET_URL}icon/icon_xhs.jpg"
    val jingdongIconUrl = "${LOCAL_ASSET_URL}icon/icon_jingdong.jpg"
    val taobaoIconUrl = "${LOCAL_ASSET_URL}icon/icon_taobao.jpg"
    val newsIconUrl = "${LOCAL_ASSET_URL}icon/icon_news.jpg"
    /**
     * Only defaultApps uses these; whiteListApps writes the same paths inline.
     */
    private val alipayIconUrl = "${LOCAL_ASSET_URL}icon/icon_alipay.jpg"
    private val homeworkIconUrl = "${LOCAL_ASSET_URL}icon/icon_homework.jpg"
    private val ximalayaIconUrl = "${LOCAL_ASSET_URL}icon/icon_ximalaya.jpg"

    /**
     * Four usages totalling 6.5 h, the durations in fatherAppTimeUsage; read at 10:30 local time
     * nothing is capped, and the buckets are full hours 4 to 9 plus 30 minutes at hour 10.
     */
    val fatherAppUsageGroupOverView: ArrayList<List<StatisticsGroupOverView>> by lazy {
        val tracker = DailyUsageTracker()
        tracker.addUsage(3 * 60 * 60 * 1000L)
        tracker.addUsage(2 * 60 * 60 * 1000L)
        tracker.addUsage(60 * 60 * 1000L)
        tracker.addUsage(30 * 60 * 1000L)
        tracker.buildUsageGroups()
    }

    /**
     * The outer list has one inner list per day, here only the current day; the overview above
     * repeats these durations, so edit both together.
     */
    val fatherAppTimeUsage: ArrayList<List<AppTimeUsageItemBean>> by lazy {
        val usageList = ArrayList<List<AppTimeUsageItemBean>>()
        val currentDayList = ArrayList<AppTimeUsageItemBean>()
        currentDayList.add(AppTimeUsageItemBean("抖音", "", 3 * 60 * 60 * 1000L, awemeIconUrl))
        currentDayList.add(AppTimeUsageItemBean("微信", "", 2 * 60 * 60 * 1000L, mmIconUrl))
        currentDayList.add(AppTimeUsageItemBean("今日头条", "", 60 * 60 * 1000L, newsIconUrl))
        currentDayList.add(AppTimeUsageItemBean("设置", "", 30 * 60 * 1000L, settingsIconUrl))
        usageList.add(currentDayList)
        usageList
    }

    /**
     * Same inputs as the father's overview, so both give identical buckets when read at the same
     * moment.
     */
    val matherAppUsageGroupOverView: ArrayList<List<StatisticsGroupOverView>> by lazy {
        val tracker = DailyUsageTracker()
        tracker.addUsage(3 * 60 * 60 * 1000L)
        tracker.addUsage(2 * 60 * 60 * 1000L)
        tracker.addUsage(60 * 60 * 1000L)
        tracker.addUsage(30 * 60 * 1000L)
        tracker.buildUsageGroups()
    }

    val matherAppTimeUsage: ArrayList<List<AppTimeUsageItemBean>> by lazy {
        val usageList = ArrayList<List<AppTimeUsageItemBean>>()
        val currentDayList = ArrayList<AppTimeUsageItemBean>()
        currentDayList.add(AppTimeUsageItemBean("抖音", "", 3 * 60 * 60 * 1000L, awemeIconUrl))
        currentDayList.add(AppTimeUsageItemBean("微信", "", 2 * 60 * 60 * 1000L, mmIconUrl))
        currentDayList.add(AppTimeUsageItemBean("今日头条", "", 60 * 60 * 1000L, newsIconUrl))
        currentDayList.add(AppTimeUsageItemBean("设置", "", 30 * 60 * 1000L, settingsIconUrl))
        usageList.add(currentDayList)
        usageList
    }

    val wifeAppAppUsageGroupOverView: ArrayList<List<StatisticsGroupOverView>> by lazy {
        val tracker = DailyUsageTracker()
        tracker.addUsage(3 * 60 * 60 * 1000L)
        tracker.addUsage(2 * 60 * 60 * 1000L)
        tracker.addUsage(60 * 60 * 1000L)
        tracker.addUsage(30 * 60 * 1000L)
        tracker.buildUsageGroups()
    }

    val wifeAppTimeUsage: ArrayList<List<AppTimeUsageItemBean>> by lazy {
        val usageList = ArrayList<List<AppTimeUsageItemBean>>()
        val currentDayList = ArrayList<AppTimeUsageItemBean>()
        currentDayList.add(AppTimeUsageItemBean("抖音", "", 3 * 60 * 60 * 1000L, awemeIconUrl))
        currentDayList.add(AppTimeUsageItemBean("微信", "", 2 * 60 * 60 * 1000L, mmIconUrl))
        currentDayList.add(AppTimeUsageItemBean("今日头条", "", 60 * 60 * 1000L, newsIconUrl))
        currentDayList.add(AppTimeUsageItemBean("设置", "", 30 * 60 * 1000L, settingsIconUrl))
        usageList.add(currentDayList)
        usageList
    }

    /**
     * Seven usages totalling 7 h 40 min. Read at 05:00, the running total reaches 4 h and the next
     * 2 h would pass 5 h, so it is capped and hours 0 to 4 are filled completely.
     */
    val daughterAppUsageGroupOverView: ArrayList<List<StatisticsGroupOverView>> by lazy {
        val tracker = DailyUsageTracker()
        tracker.addUsage(60 * 60 * 1000L)
        tracker.addUsage(60 * 60 * 1000L)
        tracker.addUsage(2 * 60 * 60 * 1000L)
        tracker.addUsage(2 * 60 * 60 * 1000L)
        tracker.addUsage(60 * 60 * 1000L)
        tracker.addUsage(30 * 60 * 1000L)
        tracker.addUsage(10 * 60 * 1000L)
        tracker.buildUsageGroups()
    }

    val daughterAppTimeUsage: ArrayList<List<AppTimeUsageItemBean>> by lazy {
        val usageList = ArrayList<List<AppTimeUsageItemBean>>()
        val currentDayList = ArrayList<AppTimeUsageItemBean>()
        currentDayList.add(AppTimeUsageItemBean("微信", "", 60 * 60 * 1000L, mmIconUrl))
        currentDayList.add(AppTimeUsageItemBean("QQ", "", 60 * 60 * 1000L, qqIconUrl))
        currentDayList.add(AppTimeUsageItemBean("小红书", "", 2 * 60 * 60 * 1000L, xhsIconUrl))
        currentDayList.add(AppTimeUsageItemBean("王者荣耀", "", 2 * 60 * 60 * 1000L, sgameIconUrl))
        currentDayList.add(AppTimeUsageItemBean("网易云音乐", "", 60 * 60 * 1000L, cloudmusicIconUrl))
        currentDayList.add(AppTimeUsageItemBean("淘宝", "", 30 * 60 * 1000L, taobaoIconUrl))
        currentDayList.add(AppTimeUsageItemBean("京东", "", 10 * 60 * 1000L, jingdongIconUrl))
        usageList.add(currentDayList)
        usageList
    }

    /**
     * Thirteen entries; unlike whiteListApps, the settings entry has an empty first argument.
     */
    val defaultApps = ArrayList<AppTimeLimitSetting>().apply {
        add(AppTimeLimitSetting("mm", "微信", "${LOCAL_ASSET_URL}icon/icon_mm.jpg")) // icon_mm 微信
        add(AppTimeLimitSetting("qq", "QQ", "${LOCAL_ASSET_URL}icon/icon_mobileqq.jpg")) // icon_mobileqq qq
        add(AppTimeLimitSetting("aweme", "抖音", "${LOCAL_ASSET_URL}icon/icon_aweme.jpg")) // icon_aweme 抖音
        add(AppTimeLimitSetting("jingdong", "京东", "${LOCAL_ASSET_URL}icon/icon_jingdong.jpg")) // icon_jingdong 京东
        add(AppTimeLimitSetting("taobao", "淘宝", "${LOCAL_ASSET_URL}icon/icon_taobao.jpg")) // icon_taobao 淘宝
        add(AppTimeLimitSetting("cloudmusic", "网易云音乐", "${LOCAL_ASSET_URL}icon/icon_cloudmusic.jpg")) // icon_cloudmusic 网易云
        add(AppTimeLimitSetting("sgame", "王者荣耀", "${LOCAL_ASSET_URL}icon/icon_sgame.jpg")) // icon_sgame
        add(AppTimeLimitSetting("xhs", "小红书", "${LOCAL_ASSET_URL}icon/icon_xhs.jpg"))
        add(AppTimeLimitSetting("news", "今日头条", "${LOCAL_ASSET_URL}icon/icon_news.jpg"))
        add(AppTimeLimitSetting("homework", "作业帮", homeworkIconUrl))
        add(AppTimeLimitSetting("alipay", "支付宝", alipayIconUrl))
        add(AppTimeLimitSetting("ximalaya", "喜马拉雅", ximalayaIconUrl))
        add(AppTimeLimitSetting("", "设置", "${LOCAL_ASSET_URL}icon/icon_settings.jpg"))
    }

    /**
     * 2*60*60*1000 evaluates to 7,200,000, two hours in milliseconds; it is an Int expression
     * because it has no L suffix.
     */
    val defaultLimitApps = ArrayList<AppTimeLimitSetting>().apply {
        add(AppTimeLimitSetting("", "王者荣耀", "${LOCAL_ASSET_URL}icon/icon_sgame.jpg", 2, 127, 2*60*60*1000, 0, true, true))
    }

    val whiteListApps = ArrayList<WhiteListApp>().apply {
        add(WhiteListApp("mm", "微信", "${LOCAL_ASSET_URL}icon/icon_mm.jpg")) // icon_mm 微信
        add(WhiteListApp("qq", "QQ", "${LOCAL_ASSET_URL}icon/icon_mobileqq.jpg")) // icon_mobileqq qq
        add(WhiteListApp("aweme", "抖音", "${LOCAL_ASSET_URL}icon/icon_aweme.jpg")) // icon_aweme 抖音
        add(WhiteListApp("jingdong", "京东", "${LOCAL_ASSET_URL}icon/icon_jingdong.jpg")) // icon_jingdong 京东
        add(WhiteListApp("taobao", "淘宝", "${LOCAL_ASSET_URL}icon/icon_taobao.jpg")) // icon_taobao 淘宝
        add(WhiteListApp("cloudmusic", "网易云音乐", "${LOCAL_ASSET_URL}icon/icon_cloudmusic.jpg")) // icon_cloudmusic 网易云
        add(WhiteListApp("sgame", "王者荣耀", "${LOCAL_ASSET_URL}icon/icon_sgame.jpg")) // icon_sgame
        add(WhiteListApp("xhs", "小红书", "${LOCAL_ASSET_URL}icon/icon_xhs.jpg"))
        add(WhiteListApp("news", "今日头条", "${LOCAL_ASSET_URL}icon/icon_news.jpg")) // icon_news
        add(WhiteListApp("homework", "作业帮", "${LOCAL_ASSET_URL}icon/icon_homework.jpg"))
        add(WhiteListApp("alipay", "支付宝", "${LOCAL_ASSET_URL}icon/icon_alipay.jpg"))
        add(WhiteListApp("ximalaya", "喜马拉雅", "${LOCAL_ASSET_URL}icon/icon_ximalaya.jpg"))
        add(WhiteListApp("settings", "设置", "${LOCAL_ASSET_URL}icon/icon_settings.jpg")) // icon_settings
    }

    /**
     * apply runs the four configuration steps in order and yields the instance; the start argument
     * is 19 hours in milliseconds (68,400,000) and the end is zero.
     */
    val defaultDisableSetting = DisableSetting().apply {
        method = 1
        setWeekdaySelected(31,true)
        setTimeStartOfDay(19*60*60*1000L)
        setTimeEndOfDay(0L)
    }

    val commonAppNames = ArrayList<String>().apply {
        add("电话本")
        add("信息")
        add("时钟")
        add("设置")
    }

    /**
     * Use a fresh instance per overview: call addUsage for each duration, then buildUsageGroups
     * once; the clock is read only at construction.
     */
    private class DailyUsageTracker {
        private val HOUR_MILLIS = 60 * 60 * 1000L
        private val DAY_MILLIS = 24 * HOUR_MILLIS
        private val startMillis = System.currentTimeMillis()
        /**
         * Holds the time elapsed since local midnight, not the time left: epoch millis shifted by
         * the zone's raw offset, modulo a day, so 10:30 gives 37,800,000; rawOffset excludes
         * daylight saving.
         */
        private val remainingMillis = (startMillis + TimeZone.getDefault().rawOffset) % DAY_MILLIS
        /**
         * Becomes false once a usage would overflow; every later addUsage call is then ignored.
         */
        private var counting = true
        private var usedMillis: Long = 0L

        fun addUsage(millis: Long) {
            if (!counting) {
                return
            }

            val newValue = usedMillis + millis
            // A total exactly equal to the elapsed time is still accepted; only exceeding it caps
            // usedMillis and drops the overflowing part.
            if (newValue > remainingMillis) {
                counting = false
                usedMillis = remainingMillis
                return
            }

            usedMillis = newValue
        }

        fun buildUsageGroups(): ArrayList<List<StatisticsGroupOverView>> {
            // Gap between midnight and the start of usage; zero after capping, because usage then
            // fills the whole day so far. 10:30 elapsed with 6.5 h used gives 4 h.
            val remainingTime = if (counting) remainingMillis - usedMillis else 0L
            // Both values round down, so 10:20 with 6.5 h used gives min 3 and max 9.
            var min = remainingTime / HOUR_MILLIS  // 剩余时间的小时数
            val max = min + usedMillis / HOUR_MILLIS  // 加上使用时长的小时数

            val usageGroup = ArrayList<StatisticsGroupOverView>()

            // Adds one full-hour entry per whole hour used, labelled with its hour index; every
            // entry gets the same text formatted from the creation time.
            while (min < max) {
                usageGroup.add(StatisticsGroupOverView(DateFormatUtil.formatYmdHm(startMillis), min.toString(), HOUR_MILLIS))
                min++
            }

            // A remainder under an hour becomes one more entry at hour max, for example 1,800,000
            // ms for 6.5 h; whole hours add nothing.
            if (usedMillis % HOUR_MILLIS > 0) {
                usageGroup.add(StatisticsGroupOverView(DateFormatUtil.formatYmdHm(startMillis), max.toString(), usedMillis % HOUR_MILLIS))
            }

            // Wrapped as a single-day outer list, the same shape as the usage item lists.
            val usageGroups = ArrayList<List<StatisticsGroupOverView>>()
            usageGroups.add(usageGroup)

            return usageGroups
        }
    }
}
