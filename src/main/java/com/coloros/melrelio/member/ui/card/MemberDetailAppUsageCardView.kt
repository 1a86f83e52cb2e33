/*
 * A member detail card that shows a day of app usage as a 24-column chart, with hour marks along
 * the x axis and two labels lined up with the chart's y grid, plus today's total, an upload time,
 * error tips and a loading state. bindUsageInfo is the entry point: it gives the chart either
 * mapped hourly data or an all-zero day, then updates the title, time, tips and loading state in
 * that order. updateChartView submits the list with the current chartMax and computeMax as the
 * bound transform, and lays out the marks in the chart's callback. databind is lateinit and
 * assigned only in createContentView, yet the constructor's chart reset reads it, so it must
 * already be set by then.
 */
package com.coloros.melrelio.member.ui.card

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.coloros.familyguard.common.extension.getFamilyAppString
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.map.network.MemberOriginInfo
import com.coloros.melrelio.member.R
import com.coloros.melrelio.member.bean.MemberAppUsageInfo
import com.coloros.melrelio.member.databinding.MemberDetailAppUsageCardContentBinding
import com.coloros.melrelio.member.utils.MemberDisplayUtils
import com.coloros.melrelio.member.utils.MemberInfoMapper
import com.coloros.timemanagement.util.DisableTimeUtils
import com.coloros.timeusage.view.UsageChartView
import com.coloros.melrelio.common.utils.ConfigUtil2
import marks.MarkLayoutHelper
import stringres.R as StringR
import usageres.R as UsageR

class MemberDetailAppUsageCardView : MemberDetailCommonCardView {
    override fun getCategory(): String {
        val card = getFamilyAppString(context,
            R.string.app_usage_category,
            R.string.app_usage_category_other
        )
      return card
    }

    /**
     * The same view type is passed to the error tips in updateErrorTips.
     */
    override fun getViewType() = 2

    lateinit var databind: MemberDetailAppUsageCardContentBinding
    /**
     * Starts at one hour in milliseconds. After each submit it holds the bound the chart settled
     * on.
     */
    private var chartMax = ONE_HOUR
    constructor(context: Context) : this(context, null)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initChart(context)
    }

  /**
   * Fills with zeroed entries up to 24. A list of 20 gains 4 zeros, and a list of 24 or more is
   * left unchanged.
   */
  private fun padToDayHours(usageList: MutableList<UsageChartView.UsageData>) {
    if (usageList.size < HOURS_PER_DAY) {
      repeat(HOURS_PER_DAY - usageList.size) {
        usageList.add(UsageChartView.UsageData(0f, 0f, 0f, 0f, 0f))
      }
    }
  }

/**
 * An empty list padded to 24 zeros, so the chart still draws a full, empty day.
 */
private fun resetChart() {
    val usageList = mutableListOf<UsageChartView.UsageData>()
    padToDayHours(usageList)
    updateChartView(
      usageList
    )
  }
    /**
     * A y of 0 counts as no position, so the view is left untouched. The margin and visibility
     * change only when the view has margin layout params, and reassigning layoutParams makes the
     * new margin take effect.
     */
    private fun applyTopMargin(y: Float, view: View) {
      if (y != 0f) {
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams
        params?.let {
          it.topMargin = y.toInt()
          view.layoutParams = params
          view.visibility = View.VISIBLE
        }
      }
    }

  private fun updateChartView(
    usageList: List<UsageChartView.UsageData>,
    clearSelect: Boolean = true
  ) {
    // The chart dimension is passed as the divider width between columns.
    val dayHalfWidth = context.resources.getDimension(UsageR.dimen.chart_dimen)
    val bgColor = if (context != null) {
      context.getColor(UsageR.color.chart_bg_color)
    } else {
      Color.WHITE
    }
    databind.usageChart.submitList(
      usageList,
      dividerWidth = dayHalfWidth,
      maxValue = chartMax,
      colors = UsageChartView.IndicatorColor(background = bgColor),
      maxValueTransform = ::computeMax
    ) {
          // The marks are placed from the chart's own computed coordinates, with the chart as the
          // reference view for the top edge and the RTL width.
          databind.usageChart.run {
              layoutChartMarks(
                getXCoordinates(), getYCoordinates(),
                databind.usageChart
              )
          }
    }
    // The chart may settle on a different bound than the one passed in, so it is read back and
    // used for the next submitList call.
    chartMax = databind.usageChart.getMax()
  }

    private fun updateTodayUsage(update: MemberAppUsageInfo) {
      when {
        // The empty text appears only when both the total is zero and there is no hourly data. If
        // hours exist, a zero total is still formatted as a duration.
        update.todayUsedMillis == 0L && update.hourUsageList.isNullOrEmpty() -> {
          val wxText = context.resources.getString(StringR.string.app_usage_empty)
          setTitle(wxText)
        }

        else -> {
          val title = DisableTimeUtils.formatDuration(
            context, update.todayUsedMillis
          )
          setTitle(title)
        }
      }
    }

    private fun updateUploadTime(clientUploadTime: Long) {
        AppLog.d("MemberDetailAppUsageCardView", "updateUploadTime $clientUploadTime")

        // With no upload time, the current time is still set but the label is hidden.
        if (clientUploadTime != 0L) {
            setTime(MemberDisplayUtils.formatUsedTimeText(context, clientUploadTime))
            setTimeVisible(true)
        } else {
            setTime(MemberDisplayUtils.formatCurrentTime(context))
            setTimeVisible(false)
        }
    }

  /**
   * Each read loads the string array again and copies it into a new list.
   */
  private val xMarks: List<String>
    get() {
      val markMsg = context.resources.getStringArray(
        UsageR.array.usage_chart_mark_x_day_global
      )
      val xMarkArray = ArrayList<String>()
      for (msg in markMsg) {
        xMarkArray.add(msg)
      }
      return xMarkArray
    }

    fun layoutChartMarks(
        xCoordinates: List<Float>,
        yCoordinates: List<Float>,
        outerView: View
    ) {
        val intArray = IntArray(2)
        outerView.getLocationInWindow(intArray)
        // The window y of the chart's top is the upper limit for the y labels.
        val vChartTop = intArray[1].toFloat()
        databind.markView.getLocationInWindow(intArray)
        val xContainerWidth = outerView.width

        val maxColumns = 6
        val filteredX = ArrayList<Float>()

        // Keeps every sixth column plus the last. With 24 columns that is indices 0, 6, 12, 18 and
        // 23, so five x positions.
        xCoordinates.forEachIndexed { index, x ->
            if (index == 0 || index == 23 || index % maxColumns == 0) {
                filteredX.add(x)
            }
        }

      val adapterX = filteredX.map {
        // Mirrors positions in right-to-left layouts. In a width of 1000, x = 100 becomes 900.
        if (ConfigUtil2.isRtl()) {
          xContainerWidth - it
        } else {
          it
        }
      }
      val emptyMarkViewXPadding = floatArrayOf(-1f, -1f)
      emptyMarkViewXPadding[0] = 0f
      // The mark range runs from 0 to the full chart width.
      emptyMarkViewXPadding[1] = (xContainerWidth).toFloat()

        databind.markView.setMarks(
            list = xMarks,
            itemViewResId = null,
            xCoordinates = adapterX,
            markArray = emptyMarkViewXPadding,
            simple = 0
        )
        // The window y of the chart container's top is the lower limit for the y labels.
        val vChartBottom = databind.chartContainer.run {
            val chartLocation = IntArray(2)
            getLocationInWindow(chartLocation)
            chartLocation[1]
        }

        // The title's measured height is used as each label's height. The callback gives the top
        // grid line for the title and the middle one for the total.
        MarkLayoutHelper.layoutYMarks(
            yMarks = yCoordinates,
            topLimit = vChartTop,
            bottomLimit = vChartBottom,
            markHeight = databind.titleText.measuredHeight
        ) { yMax, yMedian ->
            databind.titleText.run {
                applyTopMargin(yMax, this)
            }
            databind.totalText.run {
                applyTopMargin(yMedian, this)
            }
        }
    }

    fun updateLoadingState(memberAppUsageInfo: MemberAppUsageInfo) {
        // Shows the loading animation only while the info is marked as waiting.
        if (memberAppUsageInfo.waiting) {
            showLoadingAnimation()
        } else {
            hideLoadingAnimation()
        }
    }

    fun updateErrorTips(memberAppUsageInfo: MemberAppUsageInfo, originInfo: MemberOriginInfo) {
        // When shown, the tips get the notify button flag, the message, and the member id, view
        // type and reason. Otherwise they are hidden.
        if (memberAppUsageInfo.showErrorTips) {
            parentBinding.errorTips.run {
                setActionVisible(memberAppUsageInfo.showErrorTipsNotifyButton)
                setTips(memberAppUsageInfo.errorTips)
                setSelfVisible(
                    originInfo.userId,
                    getViewType(),
                    memberAppUsageInfo.errorTipsReason,
                    0
                )
            }
        } else {
            parentBinding.errorTips.run {
                setSelfVisible(visibility = View.GONE)
            }
        }
    }

    fun bindUsageInfo(memberAppUsageInfo: MemberAppUsageInfo, isLandMode: Boolean, originInfo: MemberOriginInfo) {
        AppLog.d("MemberDetailAppUsageCardView", "update $memberAppUsageInfo")

        // Hourly data goes through the mapper. An empty list falls back to the zero-filled day.
        if (memberAppUsageInfo.hourUsageList.isNotEmpty()) {
            updateChartView(
                MemberInfoMapper.toUsageChartList(memberAppUsageInfo)
            , isLandMode)
        } else {
            resetChart()
        }

        updateTodayUsage(memberAppUsageInfo)
        updateUploadTime(memberAppUsageInfo.clientUploadTime)
        updateErrorTips(
            memberAppUsageInfo = memberAppUsageInfo,
            originInfo = originInfo
        )
        updateLoadingState(memberAppUsageInfo)
    }

    override fun createContentView(layoutInflater: LayoutInflater): View {
        // databind is assigned here, and the error tips icon is set on the parent binding at the
        // same time.
        databind = MemberDetailAppUsageCardContentBinding.inflate(layoutInflater)
      parentBinding.errorTips.setIconDrawable(resources.getDrawable(UsageR.drawable.ic_appusage_error_tips))
        return databind.root
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // The chart is reset on a configuration change, but chartMax keeps its last value.
        databind.usageChart.reset()
    }

    private fun initChart(context: Context) {
      resetChart()
    }

    // Picks the chart's upper bound: 8, 16 or 24 hours.
    private fun computeMax(longestTime: Int): Int {
        // The comparisons are strict. For example, 10 hours gives a 16-hour bound, while exactly
        // 16 hours still gives 16 hours.
        return when {
            longestTime > SIXTEEN_HOUR ->  DAY_MILLIS
            longestTime > EIGHT_HOUR ->  SIXTEEN_HOUR
            else  ->  EIGHT_HOUR
        }
    }

    companion object {
        /**
         * The other constants are in milliseconds. DAY_MILLIS is 86,400,000, which still fits in
         * an Int.
         */
        private const val HOURS_PER_DAY = 24

        private const val ONE_HOUR = 60 * 60 * 1000

        private const val DAY_MILLIS = 24 * 60 * 60 * 1000

        private const val SIXTEEN_HOUR = 16 * 60 * 60 * 1000

        private const val EIGHT_HOUR = 8 * 60 * 60 * 1000
    }
}
