/*
 * Inflates a chart layout into itself and gives other classes in the package its chart view and
 * x-axis label view. The init block inflates before any lazy property can be read, so each
 * findViewById runs once, on first access, against the already inflated children.
 */
package com.coloros.timeusage.view

import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.coloros.timeusage.baseui.R
import java.util.Locale

/**
 * App Usage View封装了使用情况折线统计图，以及横轴坐标，和y轴最大、中间、最小三个点的数值的显示。
 */
class AppUsageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    companion object

    private var layoutMode: Int = Configuration.ORIENTATION_PORTRAIT

    internal val chartView: UsageChartView by lazy {
        findViewById(R.id.chartView)
    }
    internal val xMarksView: ChartMarkXView by lazy {
        findViewById(R.id.usage_chart_x_marks)
    }
    private val yMarks: View by lazy {
        findViewById(R.id.usage_chart_y_marks)
    }
    private val yMarkMaxView: TextView by lazy {
        findViewById(R.id.usage_chart_y_mark_max)
    }
    private val yMarkMedianView: TextView by lazy {
        findViewById(R.id.usage_chart_y_mark_median)
    }
    private val yMarkMinView: TextView by lazy {
        findViewById(R.id.usage_chart_y_mark_min)
    }

    init {
        // Attaching to this as root puts the layout's children directly under this
        // ConstraintLayout, which is where the lazy lookups search.
        LayoutInflater.from(context).inflate(R.layout.layout_app_usage_view, this, true)
    }

    /**
     * Direction comes from the default locale rather than from this view's resolved layout
     * direction, so it gives the same answer whatever direction the view itself has.
     */
    internal fun isRtl(): Boolean {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
    }

}
