/*
 * Shows a card with a member's app usage: a 24-column hourly chart, total time used today, and
 * when the data was uploaded. bindUsageInfo is the entry point; it draws either mapped chart data
 * or an empty chart, then sets the two texts. Each chart submit goes through updateChart, which
 * hands computeMax to the chart as its scale function and, once drawing finishes, calls
 * updateMarks to place the x labels and y labels at the chart's coordinates. chartMax carries the
 * chart's max from one submit to the next, and yMarkHeight is measured once and then reused.
 */
package com.coloros.familyguard.detail.ui.card

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.coloros.familyguard.R
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.databinding.MemberDetailAppUsageCardBinding
import com.coloros.familyguard.detail.util.MemberBasicInfoMapper
import com.coloros.familyguard.detail.util.TimestampConverter
import com.coloros.melrelio.detail.bean.MemberAppUsageInfo
import com.coloros.timemanagement.util.RtlUtil
import com.coloros.timemanagement.util.TimeFormatUtil
import com.coloros.timeusage.view.UsageChartView
import com.coloros.timeusage.view.UsageChartView.UsageData

import java.util.concurrent.TimeUnit

class MemberDetailAppUsageCardView : LinearLayout {

    /**
     * Inflated and attached in initLayout, which every constructor reaches, so it is set before
     * any other method runs.
     */
    lateinit var databind: MemberDetailAppUsageCardBinding

    private var yMarkHeight = 0

    /**
     * Starts at one hour in milliseconds (3,600,000) and is replaced by the chart's max after each
     * submit.
     */
    private var chartMax = TimeUnit.HOURS.toMillis(1).toInt()

    var viewOnClickListener: CardClickListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initLayout(context)
    }

    private fun initLayout(context: Context) {

        databind = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.member_detail_app_usage_card,
            this,
            true
        )
        val lp = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT
        )
        // Clicks anywhere on the card report group 2 with this view's id; the info card reports 0
        // for its buttons.
        this.setOnClickListener { viewOnClickListener?.onViewClick(2, it.id) }
        layoutParams = lp
        orientation = LinearLayout.VERTICAL
        // Draws 24 empty columns at construction, so the card shows a blank chart before any data
        // is bound.
        resetChart()
    }

    fun bindUsageInfo(data: MemberAppUsageInfo) {
        AppLog.log(TAG, "update $data")
        // With no hourly entries the chart is reset; resetChart also zeroes the total, but the
        // next line overwrites it with todayUsedMillis.
        if (data.hourUsageList.isNotEmpty()) {
            updateChart(MemberBasicInfoMapper.buildUIChartDatas(data))
        } else {
            resetChart()
        }
        setTodayUsedText(data.todayUsedMillis)
        // update upload time
        setUploadTimeText(data.clientUploadTime)
    }

    private fun setTodayUsedText(usedMillis: Long) {
        databind.totalTimeView.text = TimeFormatUtil.formatDuration(context, usedMillis)
    }

    private fun setUploadTimeText(uploadTime: Long) {
        // A zero upload time means there is no upload, so the default text is used instead of a
        // formatted time.
        if (uploadTime != 0L) {
            databind.updateTimeView.text =
                TimestampConverter.getUpdateAppUsageTime(context, uploadTime)
        } else {
            // no upload time
            databind.updateTimeView.text = TimestampConverter.getDefaultUpdateTimeText(context)
        }
    }

    private fun updateChart(usageData: List<UsageData>) {
        val indicatorColor = UsageChartView.IndicatorColor(
            background = context.getColor(R.color.profile_indicator_background)
        )
        val cornerRadius = resources.getDimension(R.dimen.dp2)
        databind.usageChartView.submitList(
            data = usageData,
            animateChange = true,
            indicatorColor = indicatorColor,
            columnCornerRadius = cornerRadius,
            maxValue = chartMax,
            yMarkXMarks = ::computeMax,
            onFinish = {
                updateMarks()
            }
        )
        // Read right after submitList and reused as maxValue on the next submit.
        chartMax = databind.usageChartView.max
    }

    private fun updateMarks() {
        val arr = IntArray(2)
        databind.usageChartView.getLocationInWindow(arr)
        AppLog.log(TAG, "arr ${arr[0]} ${arr[1]}")
        // Keeps indices 0, 6, 12, 18 and 23, so 24 columns give five x label positions; the string
        // array must line up with these.
        val x = databind.usageChartView.xCoordinates.filterIndexed { index, coordinate ->
            AppLog.log(TAG, "index $index $coordinate")
            (index == 0 || index == 23 || index % 6 == 0)
        }
        // x mark
        AppLog.log(TAG, "xCoordinates $x")
        // In right-to-left layouts the positions are reversed so the labels follow the mirrored
        // columns.
        val xMarks = if (RtlUtil.isRtl()) x.reversed() else x
        databind.usageChartXMarks.setLabels(getXMarks(), coordinates = xMarks)

        // y mark
        val y = databind.usageChartView.yCoordinates

        // Cached from the first measurement; it stays 0 and is measured again if the label has not
        // been measured yet.
        if (yMarkHeight == 0) {
            yMarkHeight = databind.usageChartYMarkMax.measuredHeight
        }

        // set top
        val parentTop = arr[1]
        databind.usageChartYMarks.getLocationInWindow(arr)
        // Turns the chart-relative y into a top margin inside the label container and centers the
        // label on it; e.g. chart top 400, container top 380, y[0] 20, label height 30 gives 20 -
        // 380 + 400 - 15 = 25.
        val f1 = y[0] - arr[1] + parentTop - yMarkHeight / 2
        val f3 = y[1] - arr[1] + parentTop - yMarkHeight / 2
        setMarkTopMargin(f1, databind.usageChartYMarkMax)
        setMarkTopMargin(f3, databind.usageChartYMarkMedian)
    }

    private fun setMarkTopMargin(f: Float, v: View) {
        // A zero offset is skipped, which leaves the label with its current margin and visibility.
        if (f == 0f) {
            return
        }
        val params = v.layoutParams
        // The margin is only applied when the parent gives margin layout params; otherwise the
        // label is left untouched.
        if (params is ViewGroup.MarginLayoutParams) {
            params.topMargin = f.toInt()
            v.layoutParams = params
            v.visibility = VISIBLE
        }
    }

    private fun getXMarks(): List<String> {
        val marks = mutableListOf<String>()
        for (mark in context.resources.getStringArray(R.array.main_usage_chart_mark_x_day)) {
            marks.add(mark)
        }
        return marks
    }

    private fun padChartData(data: MutableList<UsageData>) {
        // Appends zero-valued entries until there are 24, one per hour; a list of 24 or more is
        // left as is.
        if (data.size < 24) {
            for (i in data.size until 24) {
                data.add(UsageData(0f, 0f, 0f, 0f, 0f))
            }
        }
    }

    private fun resetChart() {
        val pointData = mutableListOf<UsageData>()
        padChartData(pointData)
        updateChart(pointData)
        setTodayUsedText(0L)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Resets the chart view after a configuration change.
        databind.usageChartView.reset()
    }

    /**
     * Rounds the data's max up to an 8, 16 or 24 hour scale in milliseconds; e.g. 10 hours is over
     * 8 but not over 16, so the scale is 16 hours. 24 hours (86,400,000 ms) still fits in an Int.
     */
    private fun computeMax(maxValue: Int): Int {
        return when {
            maxValue > TimeUnit.HOURS.toMillis(16) ->
                TimeUnit.HOURS.toMillis(24).toInt()
            maxValue > TimeUnit.HOURS.toMillis(8) ->
                TimeUnit.HOURS.toMillis(16).toInt()
            else -> TimeUnit.HOURS.toMillis(8).toInt()
        }
    }

    companion object {
        const val TAG = "MemberDetailAppUsageCardView"
    }
}
