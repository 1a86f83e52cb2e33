/*
 * Makes the fading edges follow the padded area rather than the content area, by giving the View
 * draw pass padding offsets to add to its fade bounds.
 */
package com.coloros.familyguard.leavemessage.view

import android.content.Context
import android.util.AttributeSet

/**
 * 不裁剪 padding 时，让边缘渐隐区域包含 padding
 */
class FadingEdgeRecyclerView : CustomRecyclerView {

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {}

    override fun isPaddingOffsetRequired(): Boolean {
        return !clipToPadding
    }

    /**
     * Negative, so the top fade bound moves up into the top padding.
     */
    override fun getTopPaddingOffset(): Int {
        return -paddingTop
    }

    override fun getBottomPaddingOffset(): Int {
        return paddingBottom
    }
}
