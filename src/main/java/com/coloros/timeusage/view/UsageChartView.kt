package com.coloros.timeusage.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.PathInterpolator
import com.coloros.timeusage.baseui.R
import java.util.Locale

/**
 * Usage chart view
 */
class UsageChartView @JvmOverloads constructor(context: Context, attr: AttributeSet, defStyle: Int = 0, defStyleRes: Int = 0)
    : View(context, attr, defStyle, defStyleRes) {

    private val frameDelay = 15
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private val defaultPadding = 40

    private var rectWidth = 0f
    private var dividerWidth = 0f
    private var fixedRectWidth = 0f
    private var fixedDividerWidth = 0f

    private var visibleCount = 0
    private var totalSteps = 0

    private var chartHeight = 0
    private var maxValue = 60
    private var fullScale = 1f
    private var baseLevel = 0.2f

    private var startTime: Long = 0
    private var lastTickTime: Long = 0
    private var finished = false

    private var durationMs = 750
    private var stepCount = durationMs / frameDelay
    private var stepFraction = 1f / stepCount
    private var interpolator: Interpolator = PathInterpolator(0.3f, 0f, 0.1f, 1f)
    private var onDrawComplete: (() -> Unit)? = null

    private var showGridLines = true
    private var gridColor = Color.parseColor("#19000000")

    /**
     * Read once from the default locale at construction. When set, drawBar mirrors bar positions
     * from the right edge.
     */
    private var isRtl = (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
            == LAYOUT_DIRECTION_RTL)

    private var colors = IndicatorColor(
            context.resources.getColor(R.color.indicator_first, null),
            context.resources.getColor(R.color.indicator_second, null),
            context.resources.getColor(R.color.indicator_third, null),
            context.resources.getColor(R.color.indicator_forth, null),
            context.resources.getColor(R.color.indicator_default, null),
            context.resources.getColor(R.color.indicator_background, null))

    private val dataList = mutableListOf<UsageData>()
    private var barLevels = mutableListOf<Float>()
    private val progressCurve = mutableListOf<Float>()
    private val xCoordinates = mutableListOf<Float>()
    private val yCoordinates = mutableListOf<Float>()

    /**
     * 40 dp converted to pixels.
     */
    private var gridTop = (defaultPadding * context.resources.displayMetrics.density).toInt()
    private var dashLength = 1.35f * context.resources.displayMetrics.density
    private var strokeWidth = 1.0f * context.resources.displayMetrics.density

    /**
     * Draw the usage data by list sequence
     *
     * @param dataListValue
     *      The data to be drawn
     * @param baseLevel
     *      The base level of the default chart bar height
     * @param fullScale
     *      The max chart bar height in percent (1.0)
     * @param durationMs
     *      The duration of the animation
     * @param animated
     *      The definition to show the animation.
     *      False if without any animation otherwise with animation
     * @param rectWidth
     *      The fixed width of one bar
     * @param dividerWidth
     *      The fixed gap between two bar
     * @param gridTop
     *      The top of the drawing grid
     * @param interpolator
     *      The interpolator of the animation
     * @param colors
     *      The customized colors
     * @param maxValue
     *      The custom set max chart value.
     *      If null use the max value of data object
     * @param showGridLines
     *      The definition to show the chart grid lines
     * @param maxValueTransform
     *      The action to reset the max value of bar chart.
     *      Null if just display data max value.
     * @param onComplete
     *      The callback while the drawing has done.
     */
    fun submitList(
        dataListValue: List<UsageData>,
        baseLevel: Float = 0.2f,
        fullScale: Float = 1f,
        durationMs: Int = 750,
        animated: Boolean = true,
        rectWidth: Float? = null,
        dividerWidth: Float? = null,
        gridTop: Int? = null,
        interpolator: Interpolator? = null,
        colors: IndicatorColor? = null,
        maxValue: Int? = null,
        showGridLines: Boolean? = null,
        maxValueTransform: ((Int) -> Int?)? = null,
        onComplete: (() -> Unit)? = null
    ) {
        Log.d(javaClass.simpleName, "submitList: ${System.currentTimeMillis()}")
        // Drops a tick still pending from an earlier call; otherwise two ticks would be queued per
        // frame.
        this.removeCallbacks(tickRunnable)
        this.baseLevel = baseLevel
        this.fullScale = fullScale
        this.durationMs = durationMs
        // The default 750 ms at 15 ms frames gives 50 steps. A duration under 15 ms gives 1 step,
        // so the curve always has an entry for getProgress to read.
        this.stepCount = (durationMs / frameDelay).coerceAtLeast(1)
        this.stepFraction = 1f / stepCount
        gridTop?.let { this.gridTop = it }
        interpolator?.let { this.interpolator = it }
        colors?.let { this.colors = it }
        onComplete?.let { onDrawComplete = it }

        // Bars start one tick apart and each needs stepCount ticks, so the animation ends after
        // size + stepCount ticks; 7 bars at 50 steps take 57 ticks.
        totalSteps = dataListValue.size + stepCount
        dataList.clear()
        dataList.addAll(dataListValue)

        if (rectWidth == null && dividerWidth == null) {
            throw IllegalArgumentException("RectWidth and DividerWidth" + " can't be null at same time.")
        }

        this.rectWidth = rectWidth ?: 0f
        this.dividerWidth = dividerWidth ?: 0f
        fixedRectWidth = this.rectWidth
        fixedDividerWidth = this.dividerWidth
        xCoordinates.clear()
        yCoordinates.clear()

        barLevels = if (animated) {
            MutableList(dataListValue.size) { baseLevel }
        } else {
            MutableList(dataListValue.size) { 1f }
        }

        finished = !animated
        visibleCount = if (animated) 0 else totalSteps

        // An empty list gives 0, and a transform returning null keeps the data maximum.
        this.maxValue = maxValue ?: let {
            var value = dataList.map { it.total }.maxOrNull()?.toInt() ?: 0
            maxValueTransform?.invoke(value)?.let { newValue -> value = newValue }
            value
        }
        showGridLines?.let { this.showGridLines = showGridLines }

        // start animated
        progressCurve.clear()
        for (index in 0 until stepCount) {
            // The curve starts at stepFraction rather than 0, so its last entry samples t = 1 and
            // a bar ends at its full level; 50 steps give 0.02 to 1.0.
            val normalizedTime = (index + 1) * stepFraction
            progressCurve.add(this.interpolator.getInterpolation(normalizedTime))
        }
        // Advances once before the first frame so bar 0 is already growing. When not animated,
        // visibleCount passes totalSteps here, so every bar takes the curve's end level at once.
        advanceStep()
        invalidate()
        startTime = System.currentTimeMillis()
        lastTickTime = startTime
        Log.d(javaClass.simpleName, "interval:s $startTime")
        // start ticker
        postDelayed(tickRunnable, frameDelay.toLong())
    }

    fun getXCoordinates(): List<Float> = xCoordinates

    fun getYCoordinates(): List<Float> = yCoordinates

    fun getMax() = maxValue

    /**
     * Reset Chart view drawing
     */
    fun reset() {
        xCoordinates.clear()
        yCoordinates.clear()
        // Restoring the supplied widths makes the next draw derive the missing one again for the new size.
        rectWidth = fixedRectWidth
        dividerWidth = fixedDividerWidth
        postInvalidate()
    }

    private val tickRunnable: Runnable by lazy { Runnable {
        if (finished) {
            Log.d(javaClass.simpleName,
                "interval:e ${System.currentTimeMillis() - lastTickTime} $visibleCount")
        } else {
            // Rescheduled before advancing, so the tick that sets finished still posts one more,
            // and that tick ends the chain.
            postDelayed(tickRunnable, frameDelay.toLong())
        }

        startTime = System.currentTimeMillis()

        // process advance the animation frame
        advanceStep()
        invalidate()
    } }

    private fun advanceStep() {
        visibleCount++
        val length = barLevels.size
        val levelDelta = fullScale - baseLevel

        // filter invalid bar data before draw start in order to draw by order
        var allowPlay = false
        // The bar at index visibleCount is the next to appear. Empty bars are revealed at once so
        // they cost no tick, and bar 0 is never skipped.
        while (!allowPlay && visibleCount < length) {
            val data = dataList[visibleCount]
            if (data.total == 0f && data.default == 0f) {
                visibleCount++
            } else {
                allowPlay = true
            }
        }

        // caculate required draw bars
        for (i in 0 until length) {
            if (i < visibleCount) {
                barLevels[i] = baseLevel + getProgress(i) * levelDelta
                // Caps overshoot from interpolators that go past 1.
                if (barLevels[i] >= fullScale) {
                    barLevels[i] = fullScale
                }
            } else {
                // Bars become visible in index order, so the first hidden bar ends the loop.
                break
            }
        }
        if (visibleCount >= totalSteps) {
            finished = true
        }
    }

    private fun getProgress(index: Int): Float {
        // This is the number of ticks since this bar appeared: 1 reads the first curve entry, and
        // past the end of the curve the last entry holds.
        val sequence = visibleCount - index
        return if (sequence <= 0) {
            0f
        } else if (sequence > progressCurve.size) {
            progressCurve.last()
        } else {
            progressCurve[sequence - 1]
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        this.removeCallbacks(tickRunnable)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (width == 0 || height == 0) {
            return
        }

        if (dataList.isNotEmpty()) {
            // A missing bar width is derived from the view width: width 700, gap 10 and 7 bars
            // give (700 - 60) / 7 ≈ 91.4 px. The result is stored and reused until reset clears
            // rectWidth.
            val correctAtEnd = dividerWidth > 0 && rectWidth == 0f
            if (correctAtEnd) {
                rectWidth = (width - dividerWidth * (dataList.size - 1)) / dataList.size
            } else if (dividerWidth == 0f && dataList.size != 1) {
                // Likewise for the gap: 7 bars of 80 px in 700 px give (700 - 560) / 6 ≈ 23.3 px.
                // A single bar is excluded to avoid dividing by zero.
                dividerWidth = (width - rectWidth * dataList.size) / (dataList.size - 1)
            }

            // maxValue reaches the gridTop line. Height 300 and gridTop 120 with maxValue 60 give
            // 3 px per unit.
            chartHeight = height - gridTop
            val scale = 1f * chartHeight / maxValue
            // Coordinates and the completion callback are handled only on the first draw after
            // submitList or reset, while the lists are empty.
            val collect = xCoordinates.size == 0

            dataList.forEachIndexed { index, item ->
                drawBar(canvas, scale, index, item, collect)
            }
            if (showGridLines) {
                drawGridLines(canvas, collect)
            }

            if (collect && onDrawComplete != null) {
                onDrawComplete?.invoke()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        reset()
    }

    private fun drawBar(canvas: Canvas?, scale: Float, index: Int, data: UsageData, collect: Boolean) {
        if (isRtl) {
            val right = width - index * (rectWidth + dividerWidth)
            rect.left = right - rectWidth
            rect.right = right
        } else {
            val left = index * (rectWidth + dividerWidth)
            rect.left = left
            rect.right = left + rectWidth
        }

        if (collect) {
            xCoordinates.add(rect.centerX())
        }

        // Empty bars fill the full height in the background color and ignore the animation level.
        if (data.total == 0f) { // Background
            paint.color = colors.background
            rect.top = 0f
            rect.bottom = height.toFloat()
            canvas?.drawRect(rect, paint)
        } else if (data.default != 0f) { // Default
            // The level multiplies the scale, so a level of 0.2 draws the bar at a fifth of its
            // final height.
            drawTwoColorBar(canvas, scale * getBarLevel(index), data)
        } else { // first, second, third, forth
            drawMultiSegmentBar(canvas, scale * getBarLevel(index), data)
        }
    }

    private fun drawTwoColorBar(canvas: Canvas?, scale: Float, data: UsageData) {
        // Background
        paint.color = colors.background
        rect.top = 0f
        rect.bottom = height - data.default * scale
        canvas?.drawRect(rect, paint)

        // Default
        paint.color = colors.default
        rect.top = rect.bottom
        rect.bottom = height.toFloat()
        canvas?.drawRect(rect, paint)
    }

    private fun drawMultiSegmentBar(canvas: Canvas?, scale: Float, data: UsageData) {
        val total = data.total

        // Background
        paint.color = colors.background
        // Segments stack downward from where the background ends, each starting at the previous
        // bottom, so this order fixes their vertical order.
        rect.top = 0f
        rect.bottom = height - total * scale
        canvas?.drawRect(rect, paint)

        // fourth
        if (data.forth != 0f) {
            paint.color = colors.forth
            rect.top = rect.bottom
            rect.bottom = rect.top + data.forth * scale
            canvas?.drawRect(rect, paint)
        }

        // third
        if (data.third != 0f) {
            paint.color = colors.third
            rect.top = rect.bottom
            rect.bottom = rect.top + data.third * scale
            canvas?.drawRect(rect, paint)
        }

        // second
        if (data.second != 0f) {
            paint.color = colors.second
            rect.top = rect.bottom
            rect.bottom = rect.top + data.second * scale
            canvas?.drawRect(rect, paint)
        }

        // first
        if (data.first != 0f) {
            paint.color = colors.first
            rect.top = rect.bottom
            // The first segment runs to the bottom edge instead of adding its own height, which
            // absorbs float rounding.
            rect.bottom = height.toFloat()
            canvas?.drawRect(rect, paint)
        }
    }

    private fun getBarLevel(index: Int): Float = if (barLevels.size > index) barLevels[index] else 1f

    private fun drawGridLines(canvas: Canvas?, collect: Boolean) {
        // These settings stay on the shared paint. Grid lines are drawn after the bars, so they
        // sit on top.
        paint.strokeWidth = strokeWidth
        paint.color = gridColor
        paint.pathEffect = DashPathEffect(floatArrayOf(dashLength, dashLength), 0f)

        var dash = gridTop.toFloat()
        if (collect) {
            yCoordinates.add(dash)
        }
        canvas?.drawLine(0f, dash, width.toFloat(), dash, paint)

        // The second line sits halfway between gridTop and the bottom, at half of maxValue; height
        // 300 and gridTop 120 put it at 210.
        dash += (height - dash) / 2
        if (collect) {
            yCoordinates.add(dash)
        }
        canvas?.drawLine(0f, dash, width.toFloat(), dash, paint)
    }

    /**
     * Data class for usage view
     * @param default the default value
     */
    data class UsageData(
        val first: Float,
        val second: Float,
        val third: Float,
        val forth: Float,
        val default: Float
    ) {
        /**
         * Get total value by four type
         */
        val total: Float
            get() = if (default == 0f) {
                // A nonzero default replaces the four-part sum.
                first + second + third + forth
            } else {
                default
            }
    }

    /**
     * Data class for indicator color
     *
     * @param first the color of first type
     * @param second the color of second type
     * @param third the color of third type
     * @param forth the color of forth type
     * @param default the default color
     * @param background the color of background
     */
    data class IndicatorColor(
        val first: Int = Color.parseColor("#2660F5"),
        val second: Int = Color.parseColor("#18A0FB"),
        val third: Int = Color.parseColor("#FFBB0E"),
        val forth: Int = Color.parseColor("#D6D6D6"),
        val default: Int = Color.parseColor("#2EC84E"),
        val background: Int = Color.parseColor("#F5F5F5F5")
    )
}
