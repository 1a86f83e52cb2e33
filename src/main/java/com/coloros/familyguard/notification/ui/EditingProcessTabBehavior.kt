/*
 * Drives an editing tab from list scrolling inside a CoordinatorLayout with an AppBarLayout. On
 * the first nested scroll it takes the scrolling list and the editing tab, then listens for list
 * scroll changes. On each change it finds how far the first visible list item has moved past a
 * line under the header and turns that distance into a progress from 0 to 1. Progress sets the
 * tab's alpha and widens it from the padded content width to the full display width.
 */
package com.coloros.familyguard.notification.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.COUIRecyclerView
import appresources.AppDimenIds
import app.resources.IdRes
import com.coloros.melrelio.common.utils.StatusBarUtil
import com.google.android.material.appbar.AppBarLayout
import coredimens.CoreDimenIds
import uidimens.DimenIds

/**
 * The Editing process tab behavior.
 */
class EditingProcessTabBehavior(context: Context, attrs: AttributeSet?) :
    CoordinatorLayout.Behavior<AppBarLayout>(context, attrs) {
    private var tabView: View? = null
    private var recyclerView: COUIRecyclerView? = null
    private var horizontalPadding = 0
    private var contentWidth = 0
    private var fadeStartOffset = 0
    private var fadeRange = 0

    init {
        val resources = context.resources
        // Holds the padding of both sides together, hence the doubling.
        horizontalPadding = context.resources.getDimensionPixelOffset(DimenIds.horizontalPadding) * 2
        contentWidth = resources.displayMetrics.widthPixels - horizontalPadding
        // The fade starts below the header, its margin, one tab height and the status bar, all
        // measured in window coordinates.
        fadeStartOffset = resources.getDimensionPixelSize(DimenIds.headerHeight) +
                resources.getDimensionPixelSize(CoreDimenIds.headerMargin) +
                resources.getDimensionPixelSize(AppDimenIds.tabHeight) + StatusBarUtil.getStatusBarHeight(
            context
        )

        // The fade completes over one tab height.
        fadeRange = resources.getDimensionPixelSize(AppDimenIds.tabHeight)
    }

    private fun applyProgress(progress: Float, view: View?) {
        var layoutParams = view?.layoutParams
        if (view != null && layoutParams != null) {
            // Width grows linearly with progress, e.g. a 1080 px display with 24 px padding per
            // side gives horizontalPadding 48 and contentWidth 1032, so progress 0.5 gives 1056
            // and progress 1 gives 1080.
            layoutParams.width = (contentWidth + horizontalPadding * progress).toInt()
        }

        view?.let {
            it.alpha = progress
            // Setting the layout params again makes the view request a new layout, so the changed
            // width takes effect.
            it.layoutParams = layoutParams
        }
    }


    // Fades and widens the tab as the first visible list item moves under the header.
    internal fun onListScroll() {
        recyclerView?.let {
            var view: View? = null
            if (it.childCount > 0) {
                for (index in 0 until it.childCount) {
                    if (it.getChildAt(index).visibility == View.VISIBLE) {
                        view = it.getChildAt(index)
                        break
                    }
                }
            }
            // If the list has no visible child, the list's own position is used instead.
            if (view == null) {
                view = recyclerView
            }
            val location = IntArray(2)
            view?.getLocationInWindow(location)
            // The offset is positive once the item is above the fade line, e.g. fadeStartOffset
            // 400 and item y 350 give offset 50.
            val offset: Int = fadeStartOffset - location[1]
            val listParent = recyclerView ?: return
            // The tab is left as it is while the list has at most one child.
            if (listParent.childCount > 1) {
                // With fadeRange 100, offset 50 gives progress 0.5, offset 150 clamps to 1, and
                // offset 0 or less gives 0.
                if (offset >= 1 && offset < fadeRange) {
                    val progress = offset * 1.0f / fadeRange
                    applyProgress(progress, tabView)
                } else if (offset >= fadeRange) {
                    applyProgress(1.0f, tabView)
                } else {
                    applyProgress(0.0f, tabView)
                }
            }
        }
    }

    override fun onStartNestedScroll(
        parent: CoordinatorLayout,
        appBarLayout: AppBarLayout,
        view: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // Setup runs once the target is a COUIRecyclerView; any other target leaves recyclerView
        // null, so setup is tried again on the next nested scroll.
        if (recyclerView == null) {
            val location = IntArray(2)
            tabView = parent.findViewById(IdRes.editingTab)
            recyclerView = target as? COUIRecyclerView
            recyclerView?.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY -> onListScroll() }
            appBarLayout.getLocationInWindow(location)
        }
        // Returning false means the behavior never takes part in nested scrolling; it only uses
        // this call to find its views.
        return false
    }
}
