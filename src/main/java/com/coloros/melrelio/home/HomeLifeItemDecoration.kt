/*
 * Adds a gap after every item except the last, on the right in left-to-right layouts and on the
 * left in right-to-left ones.
 */
package com.coloros.melrelio.home

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.coloros.melrelio.R

class HomeLifeItemDecoration private constructor() : RecyclerView.ItemDecoration() {

    companion object {
        val instance = HomeLifeItemDecoration()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Adding one makes the position match itemCount for the last item, so index 19 of 20 gives
        // 20.
        val position = parent.getChildAdapterPosition(view) + 1
        // The last item gets no trailing padding
        if (position == (parent.adapter?.itemCount ?: 0)) {
            return
        }
        val padding = parent.context.resources.getDimension(R.dimen.home_life_padding).toInt()
        if (view.layoutDirection == View.LAYOUT_DIRECTION_LTR) {
            outRect.right = padding
        } else {
            outRect.left = padding
        }
    }
}
