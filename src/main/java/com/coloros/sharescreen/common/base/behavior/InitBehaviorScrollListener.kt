/*
 * Forwards each RecyclerView scroll callback to SecondaryTitleBehavior, which recomputes the title
 * fade and margins from the list position.
 */
package com.coloros.sharescreen.common.base.behavior

import androidx.recyclerview.widget.RecyclerView

class InitBehaviorScrollListener(private val behavior: SecondaryTitleBehavior) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        SecondaryTitleBehavior.notifyListScroll(behavior)
    }
}
