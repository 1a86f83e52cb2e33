/*
 * Reports padding offsets when clipToPadding is off, so the view's fading edges are drawn at the
 * outer bounds of the padding instead of inside it.
 */
package com.coloros.familyguard.groupmanager.item

import android.content.Context
import android.util.AttributeSet
import com.coloros.familyguard.leavemessage.view.CustomRecyclerView

class FadingEdgeRecyclerView : CustomRecyclerView {

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    override fun isPaddingOffsetRequired(): Boolean {
        return !clipToPadding
    }

    /**
     * The top offset is negative so the edge moves up by paddingTop; the bottom offset moves it
     * down by paddingBottom.
     */
    override fun getTopPaddingOffset(): Int {
        return -paddingTop
    }

    override fun getBottomPaddingOffset(): Int {
        return paddingBottom
    }
}
