/*
 * Lays out a row of text labels under a chart, either centred on given x positions or spread
 * evenly across the width. setLabels waits for a non-zero width, then layoutLabels rebuilds the
 * children from scratch, inflating one TextView per label and measuring each label with a 10sp
 * paint to compute start margins. getChildViews returns the current labels as a new array.
 */
package com.coloros.timeusage.view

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
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import com.coloros.timeusage.baseui.R

public class ChartMarkXView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Only used for measuring; its 10sp size, set in init, determines the widths that drive every
     * margin.
     */
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    private val textBounds: Rect = Rect()

    init {
        textPaint.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 10f, context.resources.displayMetrics
        )
    }

    public fun setLabels(
        list: List<String>,
        config: Int? = null,
        xCoordinates: List<Float>? = null
    ) {
        // Margins depend on getWidth, so before the first layout the work is deferred to a
        // one-shot global layout listener that removes itself once the width is positive; it lays
        // out the arguments of this call.
        if (getWidth() <= 0) {
            val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (getWidth() > 0) {
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                        layoutLabels(list, config, xCoordinates)
                    }
                }
            }
            viewTreeObserver.addOnGlobalLayoutListener(listener)
        } else {
            layoutLabels(list, config, xCoordinates)
        }
    }

    private fun layoutLabels(
        labels: List<String>,
        config: Int?,
        xCoordinates: List<Float>?
    ) {
        // Clearing first makes each call replace the previous labels rather than add to them.
        removeAllViews()

        // 逐步添加标记区域
        val textLengths = IntArray(labels.size)
        var totalWidth = 0
        val views = ArrayList<TextView>()
        // 计算所有文字标签总长度
        for ((index, label) in labels.withIndex()) {
            val view: TextView = LayoutInflater.from(getContext())
                .inflate(config ?: R.layout.listitem_chart_mark, this, false) as TextView
            view.setText(label)
            views.add(view)
            textLengths[index] = measureTextWidth(label)
            totalWidth += textLengths[index]
        }
        // Label i is centred on xCoordinates[i]: for x = 100 and a 30 px label the start margin is
        // 85, clamped to 0 near the start edge, and labels without a matching coordinate are not
        // added.
        if (xCoordinates != null) {
            // 根据图表横坐标放置标记
            for ((index, View) in views.withIndex()) {
                if (xCoordinates.size > index) {
                    Log.d(
                        javaClass.getSimpleName(),
                        "" + xCoordinates.get(index) + ", " + textLengths[index] + ", " + getWidth()
                    )
                    val layoutParams = LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    layoutParams.marginStart =
                        xCoordinates.get(index).toInt() - textLengths[index] / 2
                    if (layoutParams.marginStart < 0) {
                        layoutParams.marginStart = 0
                    }
                    addView(View, layoutParams)
                }
            }
        } else {
            // 计算每个标记应该空余多少长度
            val spaceWidth = if (labels.size > 1) (getWidth() - totalWidth) / (labels.size - 1) else 0

            // 根据标记的数量均匀分配在显示框大小上
            var allWidth = 0
            // Labels get an equal gap, (width - total text width) / (count - 1) truncated: width
            // 300 with three 20 px labels gives 120, so label 0 starts at 0 and label 1 at 120 +
            // 20 = 140.
            for ((index, View) in views.withIndex()) {
                Log.d(
                    javaClass.getSimpleName(),
                    "" + textLengths[index] + ", " + spaceWidth + ", " + getWidth()
                )
                val layoutParams =
                    LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                // The last label is pinned to the end edge instead of using a margin, so a single
                // label always sits at the end.
                if (index == labels.size - 1) {
                    layoutParams.gravity = Gravity.END;
                } else {
                    layoutParams.marginStart = spaceWidth * index + allWidth
                }
                addView(View, layoutParams)
                allWidth += textLengths[index]
            }
        }
    }

    private fun measureTextWidth(text: String): Int {
        // The bounds are the tight box around the glyphs, written into one Rect that every call
        // reuses.
        textPaint.getTextBounds(text, 0, text.length, textBounds)
        return textBounds.width()
    }

    public fun getChildViews(): Array<View> {
        val result: Array<View> = Array(childCount) { index -> getChildAt(index) }
        return result
    }
}
