/*
 * Adds home_member_padding spacing after each member item except the last, placing it on the right
 * in left-to-right layouts and on the left otherwise.
 */
package com.coloros.melrelio.home

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.coloros.melrelio.R

object HomeMemberItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view) + 1
        // With 3 items, positions 0 and 1 get padding, while position 2 gives 3 and gets none.
        if (position == (parent.adapter?.itemCount ?: 0)) {
            return
        }
        if (view.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_LTR) {
            outRect.right = parent.context.resources.getDimension(R.dimen.home_member_padding).toInt()
        } else {
            outRect.left = parent.context.resources.getDimension(R.dimen.home_member_padding).toInt()
        }
    }
}
