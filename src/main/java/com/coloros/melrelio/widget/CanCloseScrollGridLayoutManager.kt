/*
 * A grid layout manager whose horizontal and vertical scrolling can each be turned off. Both flags
 * start true and are returned as they stand from the two canScroll methods, which RecyclerView
 * checks before it scrolls.
 */
package com.coloros.melrelio.widget

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

class CanCloseScrollGridLayoutManager(context: Context, spanCount: Int): GridLayoutManager(context, spanCount) {
    private var horizontalScrollEnabled = true
    private var verticalScrollEnabled = true

    fun setHorizontalScrollEnabled(horizontalScrollEnabled: Boolean) {
        this.horizontalScrollEnabled = horizontalScrollEnabled
    }

    fun setVerticalScrollEnabled(verticalScrollEnabled: Boolean) {
        this.verticalScrollEnabled = verticalScrollEnabled
    }

    /**
     * Returning false makes RecyclerView ignore scrolling on this axis until the flag is set true
     * again.
     */
    override fun canScrollHorizontally(): Boolean {
        return horizontalScrollEnabled
    }

    override fun canScrollVertically(): Boolean {
        return verticalScrollEnabled
    }
}
