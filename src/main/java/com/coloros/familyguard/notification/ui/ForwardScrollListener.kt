/*
 * Forwards every RecyclerView scroll event to EditingProcessTabBehavior so the tab fade updates as
 * the list scrolls.
 */
package com.coloros.familyguard.notification.ui

import androidx.recyclerview.widget.RecyclerView

internal class ForwardScrollListener(private val behavior: EditingProcessTabBehavior) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        behavior.onListScroll()
    }

}
