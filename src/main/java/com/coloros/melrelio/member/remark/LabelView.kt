/*
 * Lays out its children as wrapped rows and makes its TextView children act as a single-choice
 * label picker. onMeasure packs the children left to right into rows that fit the width and stores
 * each row in rows. onLayout places children only from that list, so it relies on the measure pass
 * before it. A click selects one TextView, deselects the rest and reports its text to
 * onSelectedListener.
 */
package com.coloros.melrelio.member.remark

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.utils.BrandUtils
import com.coloros.melrelio.member.StyleableIds
import ef.ColorAttrs
import kf.ColorResources
import color.ColorUtils2
import device.DeviceUtils

class LabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Pixel gaps within a row and between rows; both are set in initAttributes and are 0 by
     * default.
     */
    private var horizontalSpacing = 0
    private var verticalSpacing = 0
    var onSelectedListener: OnSelectedListener? = null
    /**
     * Each row's children, its used width and its tallest child box height. Every onMeasure
     * rebuilds this list and onLayout reads it.
     */
    private val rows = mutableListOf<Triple<List<View>, Int, Int>>()
    init {
        AppLog.d(TAG, "constructor")
        initAttributes(context, attrs, defStyleAttr)
    }


    private fun initAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val array = context.obtainStyledAttributes(attrs, StyleableIds.toggleAttrIds)
        // Horizontal spacing comes from toggleOnIndex and vertical spacing from toggleOffIndex of
        // toggleAttrIds.
        horizontalSpacing = array.getDimensionPixelSize(StyleableIds.toggleOnIndex, 0)
        verticalSpacing = array.getDimensionPixelSize(StyleableIds.toggleOffIndex, 0)
        array.recycle()
    }

    /**
     * Runs from onFinishInflate, so only children present at that point get a click listener and
     * start unselected.
     */
    private fun initChildViews() {
        AppLog.d(TAG, "initChildViews childCount:$childCount")
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            view.setOnClickListener {
                it?.let { clicked -> handleChildClick(clicked) }
            }
            setSelectedStatus(view as? TextView, selected = false)
        }
    }

    /**
     * Clicks on non-TextView children are ignored. The listener fires last, after the visible
     * state already shows the new choice.
     */
    private fun handleChildClick(view: View) {
        val textView = view as? TextView ?: return
        setSelectedStatus(textView, selected = true)
        clearOtherSelections(view)
        onSelectedListener?.onSelected(textView.text.toString())
    }

    private fun setSelectedStatus(view: TextView?, selected: Boolean) {
        AppLog.d(TAG, "setSelectedStatus view:$view selected:$selected text:${view?.text}")
        if (selected) {
            view?.isSelected = true
            // DeviceUtils.setForceDarkAllowed is called with false only for the brand matched
            // here, and the unselected branch does not undo it.
            if (BrandUtils.getCurrentBrand() == "xiaomi") {
                view?.let { DeviceUtils.setForceDarkAllowed(it, false) }
            }
            view?.setTextColor(context.getColor(ColorResources.selected))
        } else {
            view?.isSelected = false
            view?.setTextColor(ColorUtils2.resolveColor(context, ColorAttrs.labelTextColor))
        }
    }

    private fun clearOtherSelections(view: View) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child != view) {
                setSelectedStatus(child as? TextView, selected = false)
            }
        }
    }


    override fun onFinishInflate() {
        super.onFinishInflate()
        initChildViews()
    }

    /**
     * Lets onMeasure and onLayout cast each child's layoutParams to MarginLayoutParams and read
     * its margins.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams =
        MarginLayoutParams(context, attrs)


    /**
     * Positions start at 0,0 in local coordinates. Each child keeps its measured size, inset by
     * its margins.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var currentTop = 0
        if (rows.size > 0) {
            for (row in rows) {
                var currentLeft = 0
                val views = row.first
                val rowWidth = row.second
                val rowHeight = row.third
                for (child in views) {
                    val lp = child.layoutParams as MarginLayoutParams
                    val childWidth = child.measuredWidth + lp.marginStart + lp.marginEnd
                    val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin
                    child.layout(
                        currentLeft + lp.marginStart,
                        currentTop + lp.topMargin,
                        currentLeft + lp.marginStart + child.measuredWidth,
                        currentTop + lp.topMargin + child.measuredHeight
                    )
                    // Moves past the child's margin box plus the gap, so each row starts without a
                    // gap.
                    currentLeft += childWidth + horizontalSpacing
                }
                // Rows of heights 40 and 50 with vertical spacing 8 put the second row's top at
                // 48.
                currentTop += rowHeight + verticalSpacing
            }
        }
    }

    /**
     * Packs children greedily: a child stays in the current row if the row width so far, plus a
     * gap, plus the child fits within widthSize. With widthSize 300, spacing 10 and children 120
     * wide, the second child gives 250 and stays, while the third would give 380 and starts row
     * two.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        rows.clear()

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        var calculatedWidth = 0
        var calculatedHeight = 0
        var currentViews = mutableListOf<View>()
        var currentWidth = 0 // 当前行已使用宽度
        var currentHeight = 0 // 当前行最大高度
        var isFirstInRow = true // 标记是否尚未有元素成功放入行中
        val childCount = this.childCount
        // With no children, rows stays empty and the size from super.onMeasure stands.
        if (childCount == 0) return
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            measureChild(child, widthMeasureSpec, heightMeasureSpec)

            val lp = child.layoutParams as MarginLayoutParams
            val childWidth = child.measuredWidth + lp.marginStart + lp.marginEnd
            val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin

            // 计算下一个位置是否超出宽度（首个元素不加间距）
            val nextRowWidth = if (isFirstInRow) {
                childWidth
            } else {
                currentWidth + horizontalSpacing + childWidth
            }

            // isFirstInRow is true only for the very first child, which is placed even if it is
            // wider than widthSize. An UNSPECIFIED width puts every child in one row.
            if (isFirstInRow || widthMode == MeasureSpec.UNSPECIFIED || nextRowWidth <= widthSize) {
                // 当前行可以放下这个元素
                currentViews.add(child)
                currentWidth = if (isFirstInRow) {
                    currentWidth + childWidth
                } else {
                    currentWidth + horizontalSpacing + childWidth
                }
                // Adds only the amount by which this child raises the row's tallest height; for
                // the first child that is its full height.
                calculatedHeight += currentHeight.coerceAtLeast(childHeight) - currentHeight
                currentHeight = currentHeight.coerceAtLeast(childHeight)
                calculatedWidth = calculatedWidth.coerceAtLeast(currentWidth)
                isFirstInRow = false
            } else {
                // 当前行放不下，存储当前行并创建新行
                rows.add(
                    Triple(
                        currentViews,
                        currentWidth,
                        currentHeight
                    )
                )
                currentViews = mutableListOf()
                currentViews.add(child)
                currentWidth = childWidth
                currentHeight = childHeight

                // 更新总宽度和高度
                calculatedWidth = calculatedWidth.coerceAtLeast(currentWidth)
                // A new row adds its first child's height plus one gap, so rows of 40 and 50 with
                // gap 8 total 98.
                calculatedHeight += currentHeight + verticalSpacing
            }
        }

        // 处理最后一行
        if (currentViews.isNotEmpty()) {
            // Rows are stored only when a child overflows, so the row still open at the end is
            // stored here.
            rows.add(
                Triple(
                    currentViews,
                    currentWidth,
                    currentHeight
                )
            )
        }
        // An EXACTLY dimension replaces the content size. AT_MOST results are reported as computed
        // and are not clamped to the spec size.
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            calculatedWidth = widthSize
            calculatedHeight = heightSize
        } else if (widthMode == MeasureSpec.EXACTLY) {
            calculatedWidth = widthSize
        } else if (heightMode == MeasureSpec.EXACTLY) {
            calculatedHeight = heightSize
        }
        // 最终计算的宽高
        setMeasuredDimension(calculatedWidth, calculatedHeight)

    }

    /**
     * Called on every click, including a click on the label that is already selected.
     */
    interface OnSelectedListener {
        fun onSelected(text: String)
    }

    companion object {
        private const val TAG = "LabelView"
    }

}
