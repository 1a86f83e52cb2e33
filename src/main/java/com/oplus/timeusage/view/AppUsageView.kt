/*
 * Hosts a usage chart together with its axis labels, filling itself from a layout resource when it
 * is constructed. The chart, the x-axis mark row and the three y-axis text views are each looked
 * up by id on first use. SubmitListAction receives the chart's coordinate lists as a callback. It
 * keeps only the x positions whose indices are chosen for labels, shifts them by offsetX, and
 * hands them with the label texts and a bounds array to ChartMarkXView.setMarks.
 */
package com.oplus.timeusage.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.coloros.timeusage.view.UsageChartView
import res.LayoutIds
import res.ViewIds
import settings.ChartSettings

class AppUsageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    companion object

    private var mode: Int = 1
    /**
     * Each lookup runs once, on first access, so it only finds its view after the inflate in init
     * has added the layout's children.
     */
    private val chartView by lazy { findViewById<UsageChartView>(ViewIds.chart) }
    private val xMarksView by lazy { findViewById<ChartMarkXView>(ViewIds.xMarks) }
    private val yMarks by lazy { findViewById<View>(ViewIds.yMarks) }
    private val yMarkMaxView by lazy { findViewById<TextView>(ViewIds.yMarkMax) }
    private val yMarkMedianView by lazy { findViewById<TextView>(ViewIds.yMarkMedian) }
    private val yMarkMinView by lazy { findViewById<TextView>(ViewIds.yMarkMin) }

    /**
     * Added to every mark position and passed along in the bounds array; both start at 0, so until
     * they are assigned, marks sit at the chart's raw coordinates.
     */
    private var offsetX = 0f
    private var offsetY = 0f

    init {
        LayoutInflater.from(context).inflate(LayoutIds.appUsage, this, true)
    }

    // Places the x-axis marks at the chart coordinates whose indices are listed in markIndexList.first
    private class SubmitListAction(
        private val appUsage: AppUsageView,
        private val markIndexList: Pair<List<Int>, List<String>>,
        private val data: List<UsageChartView.UsageData>
    ): (List<Float>, List<Float>) ->Unit{
        /**
         * The second coordinate list is not used. Example: coordinates [10, 20, 30, 40] with
         * markIndexList.first [0, 2] keep [10, 30], which stay [10, 30] while offsetX is 0.
         */
        override fun invoke(xCoordinatesList: List<Float>, ignored: List<Float>) {
            val bridge = ArrayList<Float>()
            for(item in xCoordinatesList.withIndex()){
                if(markIndexList.first.contains(item.index)){
                    bridge.add(item.value)
                }
            }
            val xCoordinates = bridge.map {
                it + appUsage.offsetX
            }.let { if (ChartSettings.isEnabled) it.toList() else it }
            // ChartMarkXView reads entries 0 and 1 as the left and right bounds for its evenly
            // spaced and coordinate-indexed layouts; the offsets are carried along but only logged
            // there.
            val rect = floatArrayOf(
                appUsage.chartView.left.toFloat(), appUsage.chartView.right.toFloat(),
                appUsage.offsetX, appUsage.offsetY
            )
            Log.i(
                "AppUsageView",
                "submitList right : " + rect[0] + "  " + rect[1] + " " + rect[2] + " " + rect[3]
            )
            Log.i("AppUsageView ", "xCoordinates " + xCoordinates)
            // The simple value derived from the data chooses which placement ChartMarkXView uses
            // for these labels.
            appUsage.xMarksView.setMarks(
                markIndexList.second, markArray = rect, xCoordinates = xCoordinates,
                simple = ChartSettings.toIndex(data)
            )
        }

    }
}
