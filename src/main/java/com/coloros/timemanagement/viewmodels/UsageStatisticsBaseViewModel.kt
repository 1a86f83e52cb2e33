/*
 * Holds the texts and values a usage-statistics screen binds to, and gives subclasses shared
 * formatting helpers. Subclasses fill the fields. The helpers read strings and arrays through the
 * application context, choose a comparison sentence by the sign of a minute difference, and round
 * a millisecond maximum up to one of three chart bounds.
 */
package com.coloros.timemanagement.viewmodels

import android.app.Application
import androidx.databinding.ObservableField
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.coloros.familyguard.common.extension.applicationContext
import com.coloros.timemanagement.util.AsyncResult
import kotlin.math.abs
import timeresources.AppArrayRes
import timeresources.AppStringRes

/**
 * 使用统计基类ViewModel
 */
abstract class UsageStatisticsBaseViewModel(application: Application) : AndroidViewModel(application) {

    // ---------- LiveData / ObservableField ----------
    val summaryText = ObservableField<String>()
    val timeText = ObservableField<String>()
    val hintText = ObservableField<String>()
    val titleText = MutableLiveData<String>()
    val subtitleText = MutableLiveData<String>()
    val footerText = MutableLiveData<String>()
    val totalValue = MutableLiveData<Float>()
    val averageValue = MutableLiveData<Float>()
    /**
     * In the subclass this becomes Empty when a refresh starts and Success after the statistics
     * mapping runs. It becomes Failure only when a query returns nothing and no data has loaded
     * yet.
     */
    val resourceData = MutableLiveData<AsyncResult<Any?>>()
    /**
     * 加载标题文本
     */
    fun loadTitles(mode: Int) {
        titleText.value = applicationContext().getString(AppStringRes.usage_title)
        subtitleText.value = applicationContext().getString(AppStringRes.usage_subtitle)
        footerText.value = applicationContext().getString(AppStringRes.usage_footer)
    }

    /**
     * 格式化日期使用时间
     */
    protected fun formatDateUsage(formattedDate: String, deltaM: Int): String {
        // A negative delta is passed as its absolute value, so -15 appears as 15 in the less-than
        // sentence. Zero picks the equal sentence, which has no minute count.
        return when {
            deltaM > 0 -> applicationContext().getString(AppStringRes.compare_more_than_daily, formattedDate, deltaM)
            deltaM < 0 -> applicationContext().getString(AppStringRes.compare_less_than_daily, formattedDate, abs(deltaM))
            else -> applicationContext().getString(AppStringRes.compare_equal_daily, formattedDate)
        }
    }

    /**
     * 格式化今日使用时间
     */
    protected fun formatTodayUsage(deltaM: Int): String {
        // Uses the same sign rule as formatDateUsage, with today wording and no date argument.
        return when {
            deltaM > 0 -> applicationContext().getString(AppStringRes.compare_today_more_than, deltaM)
            deltaM < 0 -> applicationContext().getString(AppStringRes.compare_today_less_than, abs(deltaM))
            else -> applicationContext().getString(AppStringRes.compare_today_equal)
        }
    }

    /**
     * 获取图表天数标记
     */
    fun getChartDayMarks(mode: Int): List<String> {
        val array = applicationContext().resources.getStringArray(AppArrayRes.chartMarkArray)
        // Returns a new mutable list copied from the resource array.
        return array.toMutableList()
    }

    /**
     * 获取坐标轴最大值
     */
    fun getAxisMax(maxValue: Int): Int {
        // Axis upper bound in milliseconds: 8h, 16h or 24h
        return when {
            // For example, 30,000,000 is above 28,800,000 but not above 57,600,000, so it gets
            // 57,600,000. A value exactly on a bound stays in the lower band.
            maxValue > 57600000 -> 86400000
            maxValue > 28800000 -> 57600000
            else -> 28800000
        }
    }
}
