package com.coloros.melrelio.home.banner

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * Takes the place of the banner pager's own layout manager (same orientation) so that a page
 * change made by the auto play scrolls slowly instead of jumping.
 */
class ProxyLayoutManager(
    context: Context,
    private val layoutManager: LinearLayoutManager?
) : LinearLayoutManager(context, layoutManager?.orientation ?: HORIZONTAL, false) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float =
                SCROLL_MILLIS_PER_INCH / displayMetrics.densityDpi
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
        // The pager keeps its neighbours laid out, as its own layout manager did.
        val space = if (orientation == HORIZONTAL) width else height
        extraLayoutSpace[0] = space
        extraLayoutSpace[1] = space
    }

    companion object {
        private const val SCROLL_MILLIS_PER_INCH = 300f
    }
}
