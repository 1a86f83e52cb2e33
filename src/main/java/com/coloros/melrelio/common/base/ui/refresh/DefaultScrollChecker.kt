package com.coloros.melrelio.common.base.ui.refresh

import android.view.View
import android.widget.AbsListView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * <pre>
 * DefaultScrollChecker is used to determine if the pull-to-refresh content view
 * has reached the top or the bottom. AbsListView and RecyclerView with a
 * LinearLayoutManager are checked by their first child, other views by
 * View.canScrollVertically.
 * </pre>
 *
 */
class DefaultScrollChecker : ScrollChecker {
    /**
     * Checks if the view has been scrolled away from the top.
     *
     * @param view the view to check
     * @return true if the view is not at the top, false otherwise
     */
    private fun isScrolledFromTop(view: View): Boolean {
        if (view is AbsListView) {
            val adapterView = view
            // An empty list counts as at the top. Otherwise it needs position 0 first with its top
            // not above the top padding.
            return if (adapterView.childCount > 0) adapterView.firstVisiblePosition > 0 || adapterView.getChildAt(0).top < adapterView.paddingTop else false
        }
        if (view is RecyclerView) {
            val recyclerView = view
            // Only a LinearLayoutManager is checked by its first child; other managers fall
            // through to canScrollVertically.
            if (recyclerView.layoutManager != null && recyclerView.layoutManager is LinearLayoutManager) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // Same rule as for lists: with no laid-out children the view counts as at the top.
                return if (layoutManager.childCount > 0) layoutManager.findFirstVisibleItemPosition() > 0 || recyclerView.getChildAt(0).top < recyclerView.paddingTop else false
            }
        }
        // -1 asks whether the view can still scroll toward its top.
        return view.canScrollVertically(-1)
    }

    /**
     * Checks if the view can scroll down.
     *
     * @param view the view to check
     * @return true if it can scroll down, false otherwise
     */
    private fun canScrollDown(view: View): Boolean {
        // 1 asks about scrolling downward, so a view that cannot scroll down counts as at the
        // bottom.
        return view.canScrollVertically(1)
    }

    /**
     * determine we scrolled to bottom
     *
     * @param view to check
     * @return true if we should be treated as at the bottom
     */
    override fun isAtBottom(view: View): Boolean {
        return !canScrollDown(view)
    }

    /**
     * determine we scrolled to top
     *
     * @param view to check
     * @return true if we should be treated as at the top
     */
    override fun isAtTop(view: View): Boolean {
        return !isScrolledFromTop(view)
    }
}
