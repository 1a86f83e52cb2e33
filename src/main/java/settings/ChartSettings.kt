package settings

/**
 * Settings of the usage chart's x marks (com.oplus.timeusage.view.ChartMarkXView, AppUsageView).
 * isEnabled asks the mark view to redraw once its labels are laid out; toIndex picks the label
 * layout for a chart's bars, as ChartMarkXView.setMarks reads it (0: labels spread evenly over the
 * chart, 1: each label centred on its bar).
 */
object ChartSettings {

    private const val HOURS_PER_DAY = 24

    var isEnabled = true

    /** An hourly day chart (24 bars) centres its hour labels on their bars; other charts spread them evenly. */
    fun toIndex(items: List<*>): Int = if (items.size == HOURS_PER_DAY) 1 else 0
}
