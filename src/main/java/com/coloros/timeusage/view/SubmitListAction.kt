/*
 * Keeps the chart x positions whose index is in xIndexes, in chart order, reverses them for
 * right-to-left locales, and passes them with xMarkList to the label view. For positions [10, 20,
 * 30, 40] and indexes [0, 3] it passes [10, 40], or [40, 10] in RTL.
 */
package com.coloros.timeusage.view

internal class SubmitListAction(
    private val view: AppUsageView,
    private val xIndexes: List<Int>,
    private val xMarkList: List<String>
) :
    () -> Unit {
    override fun invoke() {
        // 只保留xIndexes中对应下标的横坐标
        var xCoordinates = view.chartView.xCoordinates
        val newXCoordinates: MutableList<Float> = ArrayList()
        for ((index, element) in xCoordinates.withIndex()) {
            if (xIndexes.contains(index)) {
                newXCoordinates.add(element)
            }
        }
        // 如果是rtl模式，倒排刻度
        if (view.isRtl()) {
            newXCoordinates.reverse()
        }
        // 使用ChartMarkXView的setLabels渲染文字
        view.xMarksView.setLabels(xMarkList, null, newXCoordinates)
    }
}
