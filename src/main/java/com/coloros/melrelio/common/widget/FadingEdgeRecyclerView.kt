/*
 * Extends the list's fading edges into its padding when clipToPadding is off: the top edge moves
 * up by paddingTop and the bottom edge down by paddingBottom, so the fade sits at the view's outer
 * border.
 */
package com.coloros.melrelio.common.widget

import android.content.Context
import android.util.AttributeSet

class FadingEdgeRecyclerView : CustomRecyclerView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    override fun getBottomPaddingOffset(): Int {
        return paddingBottom
    }

    override fun getTopPaddingOffset(): Int {
        return -paddingTop
    }

    override fun isPaddingOffsetRequired(): Boolean {
        return !clipToPadding
    }
}
