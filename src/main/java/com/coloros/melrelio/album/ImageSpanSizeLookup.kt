/*
 * Gives cells of view type 3 one column and every other view type the full span count.
 */
package com.coloros.melrelio.album

import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.GridLayoutManager

/**
 * 支持标题和提示view，占用的列
 */
class ImageSpanSizeLookup(
    private val recyclerView: COUIRecyclerView,
    private val layoutManager: GridLayoutManager
) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        // only view type 3 occupies a single column
        val itemType = recyclerView.adapter?.getItemViewType(position) ?: 0
        return if (itemType == 3) 1 else layoutManager.spanCount
    }
}
