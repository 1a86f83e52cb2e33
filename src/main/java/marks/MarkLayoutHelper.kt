package marks

import android.text.TextUtils
import android.view.View
import java.util.Locale

/**
 * Places the axis marks of an hourly usage chart (com.coloros.timeusage.view.UsageChartView) in the
 * mark views beside it, for the usage screen's day chart (MainUsageFragment) and the member's app-usage
 * card; the arithmetic is the one the family detail card does inline.
 */
object MarkLayoutHelper {

    private const val HOURS_PER_MARK = 6
    private const val LAST_HOUR = 23

    /**
     * Keeps the bar centres that carry an hour label (0, 6, 12, 18 and 23), moves them from the
     * chart's window x (chartX) into the marks view's (marksX), mirrors them across the chart
     * width in right-to-left locales, and hands them on with the marks' left and right bounds
     * (0 and the chart width). type is the chart page the marks belong to; every page of the
     * day chart has the same hours.
     */
    fun layoutXMarks(
        xCoordinates: List<Float>,
        chartWidth: Int,
        chartX: Float,
        marksX: Float,
        type: Int,
        onLayout: (List<Float>, FloatArray) -> Unit
    ) {
        val rtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
        val marks = xCoordinates.filterIndexed { index, _ ->
            index == 0 || index == LAST_HOUR || index % HOURS_PER_MARK == 0
        }.map {
            val x = it + chartX - marksX
            if (rtl) chartWidth - x else x
        }
        onLayout(marks, floatArrayOf(0f, chartWidth.toFloat()))
    }

    /**
     * Gives the top margins that centre the max and the median mark on the chart's first two
     * grid lines: a line at yMarks[i] in the chart (whose top is topLimit in the window) sits at
     * yMarks[i] + topLimit - bottomLimit in the marks container (whose top is bottomLimit), less
     * half a mark's height. With fewer than two lines (the chart not drawn yet) nothing is given.
     */
    fun layoutYMarks(
        yMarks: List<Float>,
        topLimit: Float,
        bottomLimit: Int,
        markHeight: Int,
        onLayout: (Float, Float) -> Unit
    ) {
        if (yMarks.size < 2) {
            return
        }
        val max = yMarks[0] - bottomLimit + topLimit - markHeight / 2
        val median = yMarks[1] - bottomLimit + topLimit - markHeight / 2
        onLayout(max, median)
    }
}
