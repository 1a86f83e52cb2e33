/*
 * Loads usage for a set of periods into the single source usagePairData, either from
 * UsageRepository or, in sell mode, from fixed TimeSellDataConfig data. usageChartData,
 * statisticsList and statisticsAppList are mapped from that source and recompute only while
 * observed. The statisticsList mapping also posts the load result, rebuilds the switch items and
 * republishes the selected app list. onItemSelected stores the chosen period, fills the summary
 * and comparison texts and publishes that period's apps. Positions in the derived lists line up
 * because both halves of the pair are kept index for index.
 */
package com.coloros.timemanagement.viewmodels

import android.app.Application
import android.util.Pair
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.coloros.familyguard.common.extension.applicationContext
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.SellModeUtils
import com.coloros.timemanagement.data.TimeSellDataConfig
import com.coloros.timemanagement.data.UsageRepository
import com.coloros.timemanagement.model.AppTimeUsageItemBean
import com.coloros.timemanagement.util.AsyncResult
import com.coloros.timemanagement.util.DisableTimeUtils
import com.coloros.timeusage.view.UsageChartView.UsageData as ChartItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.StatisticsGroupOverView
import model.TimeManagerItemBean
import commonresources.AppStrings
import timeresources.AppStringRes
import java.util.Collections

/**
 * 使用统计ViewModel
 */
class UsageStatisticsViewModel constructor(application: Application) :
    UsageStatisticsBaseViewModel(application) {
    companion object {
        private const val TAG = "UsageStatisticsViewModel"
    }

    // ---------- LiveData / ObservableField ----------
    private val usagePairData = MutableLiveData<Pair<List<List<StatisticsGroupOverView>>, List<List<AppTimeUsageItemBean>>>>()

    /**
     * Each group becomes a 24-slot chart list: zero entries are added first, then each overview's
     * timeStr, parsed as an integer, picks the slot that receives its totalTime. For example,
     * timeStr "9" with 1,800,000 fills slot 9. A timeStr that is not numeric or falls outside
     * 0..23 throws.
     */
    val usageChartData: LiveData<List<List<ChartItem>>> = usagePairData.map {
        AppLog.d(TAG, "map ViewPager List")
        mutableListOf<List<ChartItem>>().apply {
            it.first.forEach { item ->
                add(mutableListOf<ChartItem>().apply {
                    padChartData(this)
                    item.forEach { usage ->
                        this[usage.timeStr.toInt()] =
                            ChartItem(0f, 0f, 0f, 0f, usage.totalTime.toFloat())
                    }
                })
            }
        }
    }

    /**
     * Collapses each group into one overview: the date comes from its first entry, or "" if the
     * group is empty, timeStr comes from the last entry, and totalTime is summed. Entries of
     * 1,200,000 and 600,000 give 1,800,000.
     */
    val statisticsList: LiveData<List<StatisticsGroupOverView>> = usagePairData.map {
        val result = mutableListOf<StatisticsGroupOverView>().apply {
            it.first.forEach { item ->
                StatisticsGroupOverView(item.getOrNull(0)?.date ?: "", "", 0).also { sumItem ->
                    item.forEach { vs ->
                        sumItem.timeStr = vs.timeStr
                        sumItem.totalTime += vs.totalTime
                    }
                    add(sumItem)
                }
            }
        }
        // These calls run every time this mapping runs, so the Success state, the switch items and
        // the selected apps follow each new usagePairData value.
        resourceData.postValue(AsyncResult.Success(null))
        buildSwitchItems()
        updateSelectedAppList()
        result
    }

    val statisticsAppList: LiveData<List<List<AppTimeUsageItemBean>>> = usagePairData.map {
        AppLog.d(TAG, "statisticsAppList " + it.second)
        // Sorts each period's list in place, largest appUsedMills first, so the list objects held
        // in usagePairData are reordered too.
        it.second.forEach { item ->
            Collections.sort(item as MutableList<AppTimeUsageItemBean>) { bean, other ->
                other.appUsedMills.compareTo(bean.appUsedMills)
            }
        }
        it.second
    }

    private val switchItemsData = MutableLiveData<List<TimeManagerItemBean>?>()
    private val selectedAppList = MutableLiveData<List<AppTimeUsageItemBean>?>()
    private var isDorreTraShown: Boolean = false
    private var isLimitEnabled: Boolean = false
    /**
     * Stays -1 until onItemSelected accepts a valid position.
     */
    var selectedIndex = -1
        private set

    /**
     * Decides which sample data loadUsageData picks and whose permission hasSharedDataPermission
     * checks.
     */
    val selectedType: String
        get() = UsageRepository.getInstance().clientUserId

    val switchItemsLiveData: MutableLiveData<List<TimeManagerItemBean>?> = switchItemsData
    val selectedAppListLiveData: MutableLiveData<List<AppTimeUsageItemBean>?> = selectedAppList

    /**
     * 开始刷新
     */
    fun startRefresh() {
        // Empty is posted before loading so observers can show a loading state until Success or
        // Failure arrives.
        resourceData.postValue(AsyncResult.Empty())
        refreshData()
    }

    fun refreshData() {
        if (SellModeUtils.isSellModeEnabled(getApplication())) {
            loadUsageData()
        }else{
            viewModelScope.launch {
                // A null result posts Failure only when nothing has loaded yet, so a failed
                // refresh leaves earlier data in place.
                UsageRepository.getInstance().querySevenDayUsages()?.let {
                    usagePairData.value = filterUsagePair(it)
                } ?: if (usagePairData.value == null) resourceData.postValue(AsyncResult.Failure(null)) else Unit
            }
        }
    }

    /**
     * Drops leading periods whose app list is null or empty and keeps everything from the first
     * non-empty one onward, including later empty ones. For app lists [[], [], [a], []], indices 2
     * and 3 are kept. pair.first is read by the same index, so it must be at least as long as
     * pair.second.
     */
    private fun filterUsagePair(pair: Pair<List<List<StatisticsGroupOverView>>, List<List<AppTimeUsageItemBean>>>): Pair<List<List<StatisticsGroupOverView>>, List<List<AppTimeUsageItemBean>>> {

        val resultFirst = mutableListOf<List<StatisticsGroupOverView>>()
        val resultSecond = mutableListOf<List<AppTimeUsageItemBean>>()

        var first = true
        pair.second.forEachIndexed { index, item ->
            if (!item.isNullOrEmpty() || !first) {
                resultSecond.add(item)
                resultFirst.add(pair.first[index])
                first = false
            } else {
                AppLog.i2(TAG, "filter index = $index  count = ${item.size}")

            }
        }
        // When every app list was empty, the last period of each list is kept so one period can
        // still be shown.
        if (resultSecond.isEmpty() && pair.second.isNotEmpty()) {
            resultSecond.add(pair.second.last())
        }
        if (resultFirst.isEmpty() && pair.first.isNotEmpty()) {
            resultFirst.add(pair.first.last())
        }
        return Pair(resultFirst, resultSecond)
    }

    /**
     * Fills the list with empty entries up to 24 hourly slots.
     */
    private fun padChartData(list: MutableList<ChartItem>) {
        // It is only called on a fresh empty list, so that list ends with exactly 24 entries.
        if (list.size < 24) {
            for (i in list.size until 24) {
                list.add(ChartItem(0f, 0f, 0f, 0f, 0f))
            }
        }
    }

    /**
     * 更新选中应用列表
     */
    fun updateSelectedAppList() {
        // Does nothing until statisticsAppList has a value and selectedIndex is a valid position.
        statisticsAppList.value?.let { appList ->
            if (selectedIndex in appList.indices) {
                selectedAppList.postValue(appList[selectedIndex])
            }
        }
    }

    /**
     * 条目选中回调
     */
    fun onItemSelected(position: Int, groupByMode: Int) {
        val currentStatsList = statisticsList.value
        // An invalid position leaves the index and texts unchanged, but the selected app list is
        // still republished below.
        if (!currentStatsList.isNullOrEmpty() && position in currentStatsList.indices) {
            selectedIndex = position
            val totalUsageTime = currentStatsList[position].totalTime
            summaryText.set(DisableTimeUtils.formatDuration(applicationContext(), totalUsageTime))
            timeText.set(getTimeLabelForIndex(position, currentStatsList))
            hintText.set(" ")
            loadTitles(groupByMode)
        }
        updateSelectedAppList()
    }

    /**
     * 获取时间标签
     */
    private fun getTimeLabelForIndex(index: Int, statsList: List<StatisticsGroupOverView>): String {
        return getTimeLabel(index, statsList.size, statsList)
    }

    private fun getTimeLabel(
        index: Int,
        size: Int,
        statisticsList: List<StatisticsGroupOverView>
    ): String {
        // The size - 1 branch is tested first, so a single period shows only its start time.
        // Otherwise the last period is compared with the one before it in today wording, the first
        // shows its start time, and middle periods are compared with the previous one in date
        // wording.
        return when (index) {
            size - 1 -> {
                return if (size > 1) {
                    // The millisecond difference becomes whole minutes, truncated toward zero:
                    // 5,400,000 minus 3,000,000 is 2,400,000, which gives 40.
                    val deltaM =
                        ((statisticsList[index].totalTime - statisticsList[index - 1].totalTime) / (60 * 1000)).toInt()
                    formatTodayUsage(deltaM)
                } else {
                    statisticsList[index].formatStartTime()
                }
            }

            0 -> {
                statisticsList[index].formatStartTime()
            }

            else -> {
                val deltaM =
                    ((statisticsList[index].totalTime - statisticsList[index - 1].totalTime) / (60 * 1000)).toInt()
                formatDateUsage(statisticsList[index].formatStartTime(), deltaM)
            }
        }
    }

    /**
     * 设置限制启用状态
     */
    fun setLimitEnabled(enabled: Boolean) {
        isLimitEnabled = enabled
    }

    /**
     * 设置手机限制显示状态
     */
    fun setDorreTraShown(shown: Boolean) {
        isDorreTraShown = shown
    }

    /**
     * 获取限制启用状态
     */
    fun isLimitEnabledValue(): Boolean {
        return isLimitEnabled
    }

    /**
     * 检查共享数据权限
     */
    suspend fun hasSharedDataPermission(): Boolean = withContext(Dispatchers.IO) {
        // Runs the repository permission check on the IO dispatcher for the current selectedType.
        UsageRepository.getInstance().checkSharedDataPermission(selectedType)
    }
    /**
     * 构建切换项
     */
    private fun buildSwitchItems() {
        // Built from the flags at mapping time, so setDorreTraShown and setLimitEnabled take
        // effect on the next statisticsList update. The phone-limit section comes first, and only
        // when shown.
        val items = mutableListOf<TimeManagerItemBean>()
        // Every item receives the same isLimitEnabled flag as its last argument.
        if (isDorreTraShown) {
            items.add(
                TimeManagerItemBean(
                    applicationContext().getString(AppStrings.phone_limit),
                    3,
                    applicationContext().getString(AppStrings.limit_phone_summary_manager),
                    isLimitEnabled
                )
            )
        }
        items.add(
            TimeManagerItemBean(
                applicationContext().getString(AppStringRes.main_app_limit_time),
                1,
                applicationContext().getString(AppStrings.limit_app_summary_manager),
                isLimitEnabled
            )
        )
        items.add(
            TimeManagerItemBean(
                applicationContext().getString(AppStringRes.disabled_time),
                2,
                applicationContext().getString(AppStringRes.disabled_time_out_screen),
                isLimitEnabled
            )
        )
        // postValue delivers the list to observers on the main thread even when it is called from
        // another thread.
        switchItemsData.postValue(items)
    }

    fun loadUsageData() {
        // Maps the user id to one fixed sample pair; unknown ids get the same data as firstAppId.
        val id = selectedType
        val data: Pair<List<List<StatisticsGroupOverView>>, List<List<AppTimeUsageItemBean>>> = when (id) {
            TimeSellDataConfig.firstAppId ->
                Pair(TimeSellDataConfig.fatherAppUsageGroupOverView, TimeSellDataConfig.fatherAppTimeUsage)

            TimeSellDataConfig.secondAppId ->
                Pair(TimeSellDataConfig.matherAppUsageGroupOverView, TimeSellDataConfig.matherAppTimeUsage)

            TimeSellDataConfig.thirdAppId ->
                Pair(TimeSellDataConfig.wifeAppAppUsageGroupOverView, TimeSellDataConfig.wifeAppTimeUsage)

            TimeSellDataConfig.fourthAppId ->
                Pair(TimeSellDataConfig.daughterAppUsageGroupOverView, TimeSellDataConfig.daughterAppTimeUsage)

            else ->
                Pair(TimeSellDataConfig.fatherAppUsageGroupOverView, TimeSellDataConfig.fatherAppTimeUsage)
        }
        // Unlike the repository path, this pair skips filterUsagePair, and setValue requires the
        // main thread.
        usagePairData.value = data
    }
}
