/*
 * Lays out children in left-to-right rows that wrap at the available width, and treats TextView
 * children as single-choice labels. onMeasure groups the children into rows and stores each row's
 * width and height. onLayout then places the children from those stored rows, so it depends on the
 * measure pass that ran before it. Tapping a label selects it, clears every other child and passes
 * its text to onSelectedListener. Click handlers and the unselected colour are applied only in
 * onFinishInflate, so children added after inflation get neither.
 */
package com.coloros.familyguard.detail.remark

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.coloros.familyguard.R
import com.coloros.melrelio.common.log.AppLog

class LabelView : ViewGroup {

    companion object

    /**
     * Rebuilt on each onMeasure. Width is the sum of the children's margin-inclusive widths plus
     * spacing between them, and height is the tallest such child in the row.
     */
    private var rows = mutableListOf<Triple<List<View>, Int, Int>>() // ChildViews，Width，Height

    private var horizontalSpacing: Int = 0

    private var verticalSpacing: Int = 0

    var onSelectedListener: OnLabelSelectedListener? = null

    fun interface OnLabelSelectedListener {
        fun onSelected(text: String)
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        AppLog.d("LabelView", "constructor")
        initAttributes(context, attrs, defStyle)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?, defStyle: Int) {
        // The first two entries of the styleable array are read as horizontal and vertical spacing
        // in pixels, both defaulting to 0.
        val a = context.obtainStyledAttributes(attrs, R.styleable.LabelView)
        horizontalSpacing = a.getDimensionPixelSize(0, 0)
        verticalSpacing = a.getDimensionPixelSize(1, 0)
        a.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initChildViews()
    }

    private fun initChildViews() {
        AppLog.d("LabelView", "initChildViews childCount:$childCount")
        (0 until childCount).forEach { i ->
            val child = getChildAt(i)
            child.setOnClickListener { it?.let { view -> onChildSelected(view) } }
            // A non-TextView child still gets a click handler, but the as? cast yields null, so
            // its status call changes nothing.
            setSelectedStatus(child as? TextView, false)
        }
    }

    private fun setSelectedStatus(view: TextView?, selected: Boolean) {
        AppLog.d("LabelView", "setSelectedStatus view:$view selected:$selected text:${view?.text}")
        if (selected) {
            view?.isSelected = true
            view?.setTextColor(context.getColor(R.color.member_detail_label_view_selected_color))
        } else {
            view?.isSelected = false
            view?.setTextColor(context.getColor(R.color.member_detail_label_view_unselected_color))
        }
    }

    private fun onChildSelected(view: View) {
        // Taps on non-TextView children stop here, leaving selection and the listener untouched.
        val textView = view as? TextView ?: return
        // Only one label is selected at a time: the tapped one is set and all others are cleared.
        setSelectedStatus(textView, true)
        deselectOthers(view)
        onSelectedListener?.onSelected("${textView.text}")
    }

    private fun deselectOthers(view: View) {
        val childCount = childCount
        (0 until childCount).forEach { i ->
            if (getChildAt(i) != view) {
                val child = getChildAt(i)
                setSelectedStatus(child as? TextView, false)
            }
        }
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        // Children inflated from XML need MarginLayoutParams, because onMeasure and onLayout cast
        // every child's params to that type.
        return MarginLayoutParams(context, attrs)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This sets a provisional size, which stays in place when there are no children because of
        // the early return below; rows is cleared first, so onLayout then places nothing.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        rows.clear()

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        var currentRow = mutableListOf<View>()
        var rowWidth = 0
        var rowHeight = 0
        var maxWidth = 0
        var totalHeight = 0
        // 仅在第一个子 View 成功放入行之前为 true
        var isFirstChild = true
        val count = childCount
        if (count == 0) return

        (0..count - 1).forEach { i ->
            val child = getChildAt(i)
            measureChild(child, widthMeasureSpec, heightMeasureSpec)

            val lp = child.layoutParams as MarginLayoutParams
            val childWidth = child.measuredWidth + lp.marginStart + lp.marginEnd
            val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin

            // 检查是否放得下
            val neededWidth =
                if (isFirstChild) childWidth else rowWidth + horizontalSpacing + childWidth
            // The first child is always placed even if wider than widthSize, and UNSPECIFIED never
            // wraps. With widthSize 300, spacing 10 and widths 120, 120 and 80, the needed widths
            // are 120, 250 and 340, so the third child starts a new row.
            if (isFirstChild || widthMode == MeasureSpec.UNSPECIFIED || neededWidth <= widthSize) {
                // 放得下当前行
                currentRow.add(child)
                rowWidth += if (isFirstChild) childWidth else childWidth + horizontalSpacing
                // Height grows only by the amount the current row gets taller, so child heights 40
                // then 50 in one row bring totalHeight to 40, then 50.
                totalHeight += maxOf(rowHeight, childHeight) - rowHeight
                rowHeight = maxOf(rowHeight, childHeight)
                maxWidth = maxOf(maxWidth, rowWidth)
                isFirstChild = false
            } else {
                // 放不下，换行
                rows.add(Triple(currentRow, rowWidth, rowHeight))
                currentRow = mutableListOf()
                currentRow.add(child)
                rowWidth = childWidth
                rowHeight = childHeight
                maxWidth = maxOf(maxWidth, childWidth)
                // A new row adds its first child's height plus one vertical spacing.
                totalHeight += verticalSpacing + childHeight
            }
        }

        if (currentRow.isNotEmpty()) {
            rows.add(Triple(currentRow, rowWidth, rowHeight))
        }

        // 设置最终尺寸
        val finalWidth = when {
            // AT_MOST and UNSPECIFIED both report the widest row, so an over-wide first child can
            // exceed an AT_MOST limit.
            widthMode == MeasureSpec.EXACTLY -> widthSize
            else -> maxWidth
        }

        val finalHeight = when {
            heightMode == MeasureSpec.EXACTLY -> heightSize
            else -> totalHeight
        }

        setMeasuredDimension(finalWidth, finalHeight)
    }

    /**
     * Coordinates start at this view's own origin, and the l, t, r and b arguments are not used.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var currentV = 0

        if (rows.size > 0) {
            rows.forEach { (children, rowWidth, rowHeight) ->
                var currentH = 0

                children.forEach { child ->
                    val lp = child.layoutParams as MarginLayoutParams
                    val childWidth = child.measuredWidth + lp.marginStart + lp.marginEnd
                    val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin

                    // Each child sits inside its margins. The next one starts after this child's
                    // full margin box plus spacing, matching the width sum in onMeasure.
                    val childLeft = currentH + lp.marginStart
                    val childTop = currentV + lp.topMargin
                    val childRight = childLeft + child.measuredWidth
                    val childBottom = childTop + child.measuredHeight

                    child.layout(childLeft, childTop, childRight, childBottom)

                    // 更新位置
                    currentH += childWidth + horizontalSpacing
                }

                // Rows stack by their stored height plus vertical spacing, mirroring totalHeight.
                // Shorter children stay top-aligned within their row.
                currentV += rowHeight + verticalSpacing
            }
        }
    }

}
