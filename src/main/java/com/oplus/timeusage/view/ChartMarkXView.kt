/*
 * Lays out a row of TextView labels along a chart's x axis, placing each label by its start margin
 * inside this FrameLayout. setMarks waits until the view has a positive width, then layoutLabels
 * picks a placement from simple. Values 0 and 1 always rebuild the row here. Other values go
 * through updateOrLayoutLabels, which either reuses the current children or rebuilds them with
 * even spacing or centred on coordinates. Every rebuild inflates and measures labels through
 * inflateLabels, and positions are computed from widths measured with this view's own paint.
 */
package com.oplus.timeusage.view

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import res.LayoutIds
import settings.ChartSettings

class ChartMarkXView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    private val paint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val textBounds = Rect()

    /**
     * Label widths used for positioning come from this 10dp paint, not from the inflated
     * TextView's own text settings.
     */
    init {
        paint.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 10f, context.resources.displayMetrics
        )
    }

    fun getChildViews(): Array<View> = Array(childCount) { getChildAt(it) }

    private fun updateOrLayoutLabels(
        marks: List<String>,
        itemViewResId: Int?,
        xCoordinates: List<Float>?,
        parentLeftAndRight: FloatArray,
        simple: Int
    ) {
        // Children are reused only when they exist and both marks and xCoordinates have one entry
        // per child. In that case only the texts change and the old positions stay. Example: 3
        // children with 3 marks and 3 coordinates are relabelled, while 4 marks or null
        // coordinates force a rebuild.
        val existingCount = childCount
        if (existingCount > 0 && marks.size == existingCount &&
            xCoordinates != null && xCoordinates.size == existingCount
        ) {

            for (i in 0 until existingCount) {
                getChildAt(i)?.let {
                    if (it is TextView) {
                        it.text = marks[i]
                    }
                }
            }
        } else {
            removeAllViews()
            // The value 4000001 selects even spacing from the bounds array; every other value
            // centres labels on the given coordinates.
            when (simple) {
                4000001 ->
                    layoutSpaced(marks, itemViewResId, parentLeftAndRight)

                else ->
                    layoutAtCoordinates(marks, itemViewResId, xCoordinates)

            }
        }
    }

    private fun layoutLabels(
        marks: List<String>,
        itemViewResId: Int?,
        xCoordinates: List<Float>?,
        parentLeftAndRight: FloatArray,
        simple: Int
    ) {
        // Simple values 0 and 1 skip reuse and always clear and rebuild the row.
        if (!isSimpleLayout(simple)) {
            updateOrLayoutLabels(marks, itemViewResId, xCoordinates, parentLeftAndRight, simple)
            return
        }

        removeAllViews()
        val markCount = marks.size
        val textWidths = IntArray(markCount)
        val textViewList = mutableListOf<TextView>()
        val totalTextWidth = inflateLabels(marks, textViewList, textWidths, itemViewResId)

        if (xCoordinates == null) {
            distributeLabels(totalTextWidth, markCount, textViewList, textWidths)
        } else {
            // At least two coordinates and exactly one per mark are required. Otherwise the
            // mismatch is only logged, and the row stays empty because it was already cleared.
            val visibleCount = xCoordinates.size - 1
            if (visibleCount > 0 && markCount == xCoordinates.size) {
                val left = parentLeftAndRight[0]
                // The right bound is pulled in by the last label's width so that label ends inside
                // the parent. Example: left 0, right 300, last width 20 and 3 marks give right 280
                // and a spacing of 140.
                val right = parentLeftAndRight[1] - textWidths[visibleCount]
                val spaceWidth = (right - left).toFloat() / visibleCount
                textViewList.forEachIndexed { index, textView ->
                    if (index < xCoordinates.size) {
                        Log.d(
                            ChartMarkXView::class.java.simpleName,
                            "${xCoordinates[index]}, ${textWidths[index]}, $width"
                        )
                        val lp = LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                        lp.marginStart =
                            if (simple == 0) {
                                // Mode 0 spaces labels evenly from left. The spacing is truncated
                                // to Int before multiplying, so a spacing of 140.7 yields margins
                                // 0, 140 and 280.
                                left.toInt() + index * spaceWidth.toInt()
                            } else {
                                // Mode 1 centres each label on its coordinate: x 100 with width 30
                                // gives a margin of 85.
                                xCoordinates[index].toInt() - textWidths[index] / 2
                            }
                        // Clamping keeps a label centred near the left edge from starting before
                        // the view.
                        if (lp.marginStart < 0) {
                            lp.marginStart = 0
                        }
                        addView(textView, lp)
                    }
                }
            } else {
                Log.i("ChartMarkXView", "xCoordinates.size = ${xCoordinates.size} mark.size = $markCount")
            }
        }

        if (ChartSettings.isEnabled) {
            invalidate()
        }
    }

    private fun layoutAtCoordinates(
        marks: List<String>, itemViewResId: Int?, xCoordinates: List<Float>?
    ) {
        val markCount = marks.size
        val textWidths = IntArray(markCount)
        val textViewList = mutableListOf<TextView>()
        val totalTextWidth = inflateLabels(marks, textViewList, textWidths, itemViewResId)

        // Labels beyond the number of coordinates are inflated but never added.
        if (xCoordinates == null) {
            distributeLabels(totalTextWidth, markCount, textViewList, textWidths)
        } else {
            textViewList.forEachIndexed { index, textView ->
                if (index < xCoordinates.size) {
                    Log.d(
                        ChartMarkXView::class.java.simpleName,
                        "${xCoordinates[index]}, ${textWidths[index]}, $width"
                    )
                    val lp = LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                    lp.marginStart = xCoordinates[index].toInt() - textWidths[index] / 2
                    if (lp.marginStart < 0) {
                        lp.marginStart = 0
                    }
                    addView(textView, lp)
                }
            }
        }
    }

    private fun layoutSpaced(
        marks: List<String>, itemViewResId: Int?, parentLeftAndRight: FloatArray
    ) {
        val markCount = marks.size
        val visibleCount = markCount - 1
        if (visibleCount <= 0) {
            // Fewer than two marks leave no gap to divide by
            return
        }
        val textWidths = IntArray(markCount)
        val startPadding = FloatArray(markCount)
        val endPadding = FloatArray(markCount)

        val textViewList = mutableListOf<TextView>()
        val totalTextWidth = inflateLabels(marks, textViewList, textWidths, itemViewResId)
        // The available width is measured from 0 to the right bound, ignoring the left bound.
        // Example: right 300 and three 40px labels give (300 - 120) / 2 = 90, so starts are 0, 130
        // and 260.
        var spaceWidth = (parentLeftAndRight[1] - 0 - totalTextWidth) / visibleCount

        Log.i("AppUsageView", "spaceWidth $spaceWidth")
        for (i in marks.indices) {
            if (i == 0) {
                startPadding[i] = 0f
            } else {
                // A minimum gap of 6 keeps labels apart when the texts fill the width, at the cost
                // of running past the right bound.
                if (spaceWidth < 6f) {
                    spaceWidth = 6f
                    Log.i("AppUsageView", "changed spaceWidth is $spaceWidth")
                }
                startPadding[i] = startPadding[i - 1] + spaceWidth + textWidths[i - 1]
            }
            // The end positions are computed only for logging.
            endPadding[i] = (startPadding[i] + textWidths[i])
            Log.i(
                "AppUsageView ",
                "text $i Start:" + startPadding[i] + " end:" + endPadding[i] + " "
            )
        }
        textViewList.forEachIndexed { index, textView ->
            if (index < marks.size) {
                val lp = LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                lp.marginStart = startPadding[index].toInt()
                if (lp.marginStart < 0) {
                    lp.marginStart = 0
                }
                // Forcing a single line keeps a label from wrapping, so its measured width stays
                // valid for the spacing.
                textView.setSingleLine()
                addView(textView, lp)
            }
        }

    }

    private fun measureText(text: String): Int {
        // Gives the tight glyph bounds in pixels; an empty string measures 0.
        paint.getTextBounds(text, 0, text.length, textBounds)
        return textBounds.width()
    }

    /**
     * Inflates without attaching, so callers can add each label with their own LayoutParams. It
     * fills textWidths in place, which must hold at least marks.size entries, and returns the sum.
     * Null itemViewResId falls back to LayoutIds.label.
     */
    private fun inflateLabels(
        marks: List<String>, textViewList: MutableList<TextView>, textWidths: IntArray, itemViewResId: Int?
    ): Int {
        var totalTextWidth = 0
        val res = itemViewResId ?: LayoutIds.label
        marks.forEachIndexed { index, text ->
            val textView = LayoutInflater.from(context).inflate(res, this, false) as TextView
            textView.text = text
            textViewList.add(textView)

            val textWidth = measureText(text)
            textWidths[index] = textWidth
            totalTextWidth += textWidth
        }

        return totalTextWidth
    }

    private fun distributeLabels(
        totalTextWidth: Int, markCount: Int, textViewList: List<TextView>, textWidths: IntArray
    ) {
        // Integer arithmetic: width 300 with three 30px labels leaves 210, split into two gaps of
        // 105. The margins are 0 and 135, and the third label is pinned to the end.
        val freeWidth = width - totalTextWidth
        val visibleCount = markCount - 1
        val spaceWidth = if (visibleCount > 0) freeWidth / visibleCount else 0
        var currentStartX = 0
        textViewList.forEachIndexed { index, textView ->
            Log.d(ChartMarkXView::class.java.simpleName, "${textWidths[index]}, $spaceWidth, $width")
            val lp = LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            // The last label uses END gravity instead of a margin; with a single mark,
            // visibleCount is 0, so that one label sits at the end.
            if (index == visibleCount) {
                lp.gravity = Gravity.END
            } else {
                lp.marginStart = currentStartX + spaceWidth * index
            }
            addView(textView, lp)
            currentStartX += textWidths[index]
        }
    }

    fun setMarks(
        list: List<String>, itemViewResId: Int? = null,
        xCoordinates: List<Float>? = null,
        markArray: FloatArray = floatArrayOf(-1f, -1f),
        simple: Int = 0
    ) {
        if (width > 0) {
            layoutLabels(list, itemViewResId, xCoordinates, markArray, simple)
        } else {
            // The listener captures the arguments, removes itself on the first layout pass with a
            // positive width, then lays out once. Each call made before layout registers its own
            // listener.
            val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (width > 0) {
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                        layoutLabels(list, itemViewResId, xCoordinates, markArray, simple)
                    }
                }
            }
            viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        }
    }

    /**
     * Only these two values take the always-rebuild path in layoutLabels.
     */
    private fun isSimpleLayout(simple: Int): Boolean =
        (simple == 0 ||
                simple == 1)
}
