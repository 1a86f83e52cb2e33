/*
 * Limits the height a ScrollView measures to the maxHeight attribute, which is read once at
 * construction. A value of zero, a missing attribute or the one-argument constructor leaves
 * maxHeight at 0, and then measuring is passed through unchanged. When the limit is set, every
 * incoming height spec is rewritten as AT_MOST with a size no larger than maxHeight.
 */
package com.coloros.melrelio.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

import styleables.Styleable

/**
 * 最大高度可设置的ScrollView。
 */
class COUIMaxHeightScrollView : ScrollView {
    private var maxHeight = 0

    /**
     * Reads no attributes, so maxHeight stays 0 and the view measures like a plain ScrollView.
     */
    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context?, attrs: AttributeSet?) {
        val a = context!!.obtainStyledAttributes(
            attrs,
            Styleable.COUIMaxHeightScrollView
        )
        // A missing attribute gives 0, which turns the limit off.
        maxHeight =
            a.getDimensionPixelOffset(Styleable.COUIMaxHeightScrollView_maxHeight, 0)
        // The TypedArray is returned to the system once the one value has been read.
        a.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpec = heightMeasureSpec
        if (maxHeight > 0) {
            val height: Int = MeasureSpec.getSize(heightMeasureSpec)
            // Example with maxHeight 600: AT_MOST 900 becomes AT_MOST 600, AT_MOST 400 stays
            // AT_MOST 400, and UNSPECIFIED becomes AT_MOST 600.
            when (MeasureSpec.getMode(heightMeasureSpec)) {
                MeasureSpec.AT_MOST -> heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    height.coerceAtMost(maxHeight), MeasureSpec.AT_MOST
                )
                MeasureSpec.UNSPECIFIED -> heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    maxHeight,
                    MeasureSpec.AT_MOST
                )
                // EXACTLY is also turned into AT_MOST, so an exact 900 from the parent becomes at
                // most 600 and the view can end up shorter than the parent asked.
                MeasureSpec.EXACTLY -> heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    height.coerceAtMost(maxHeight), MeasureSpec.AT_MOST
                )
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    companion object
}
