/*
 * Acts as a CoordinatorLayout behavior on the app bar and tracks scrolling in the current
 * ViewPager page. As the page's list moves up under the app bar, it fades in that page's fading
 * view and shrinks its side margins. On its first run, onStartNestedScroll measures the window
 * top, app bar height and thresholds. On every run it finds the current page's fading view and
 * hooks the scroll target's scroll-change listener to onListScroll. The AbsListView onScroll
 * callback also feeds onListScroll. The behavior always returns false, so it never takes over the
 * nested scroll; it only records canScroll.
 */
package com.coloros.melrelio.notification.ui

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.tablayout.COUITabLayout
import com.garberex.appcompat.viewpager.COUIViewPager2
import com.google.android.material.appbar.AppBarLayout
import dimen.DimenIds
import app.resources.IdRes
import kotlin.math.abs

class SmallTabBehavior(
    context: Context,
    attrs: AttributeSet?
) : CoordinatorLayout.Behavior<AppBarLayout>(context, attrs),
    AbsListView.OnScrollListener {
    companion object {
    }

    private val resources: Resources = context.resources
    private var viewPager: COUIViewPager2? = null
    private var scrollTarget: View? = null
    private var tabLayout: COUITabLayout? = null
    private var firstVisibleChild: View? = null
    private var fadingView: View? = null
    private var fadingLayoutParams: FrameLayout.LayoutParams? = null
    private var layoutManager: RecyclerView.LayoutManager? = null
    /**
     * This is the app bar's window y; subtracting it makes every measured top relative to the app
     * bar.
     */
    private var windowTop = 0
    private var appBarHeight = 0
    /**
     * All three thresholds are set in setup. With an app bar height of 200, an alpha range of 60
     * and a margin range of 40, alphaChangeY and marginChangeY are both 140 and marginFullY is
     * 100.
     */
    private var alphaChangeY = 0
    private var marginChangeY = 0
    private var marginFullY = 0
    /**
     * The alpha step uses this field first and the margin step then overwrites it. So the value
     * onStartNestedScroll reads for canScroll is the margin distance.
     */
    private var scrollOffset = 0
    private var marginScale = 0.0f
    private var alphaRatio = 0.0f
    private var canScroll = false
    private val locationInWindow = IntArray(2)
    private var maxAlphaDistance = resources.getDimensionPixelOffset(DimenIds.tab_alpha_range)
    private var maxMargin = resources.getDimensionPixelOffset(DimenIds.tab_margin_range)
    private var sideMargin = resources.getDimensionPixelOffset(DimenIds.common_margin)

    /**
     * Returns true when there is no scroll target yet, or when the target's first visible child
     * starts above the app bar's bottom.
     */
    private fun isContentOverlapping(appBar: AppBarLayout): Boolean {
        return scrollTarget?.let { getRelativeTop(it) < appBar.measuredHeight } ?: true
    }

    /**
     * Measures the first visible child of a ViewGroup, or the view itself when it has none.
     */
    private fun getRelativeTop(view: View): Int {
        var child: View? = null
        if (view is ViewGroup && view.childCount > 0) {
            for (i in 0 until view.childCount) {
                if (view.getChildAt(i).visibility == View.VISIBLE) {
                    child = view.getChildAt(i)
                    break
                }
            }
        }
        return intArrayOf(0, 0).also { (child ?: view).getLocationInWindow(it) }[1] - windowTop
    }

    // Fades the page's view in and shrinks its side margins as the list scrolls under the app bar.
    private fun onListScroll() {
        if (fadingView == null) {
            return
        }
        firstVisibleChild = null
        val target = scrollTarget
        if (target != null && target is ViewGroup && target.childCount > 0) {
            for (i in 0 until target.childCount) {
                if (target.getChildAt(i).visibility == View.VISIBLE) {
                    firstVisibleChild = target.getChildAt(i)
                    break
                }
            }
        }
        if (firstVisibleChild == null) {
            firstVisibleChild = scrollTarget
        }
        firstVisibleChild?.getLocationInWindow(locationInWindow)
        val top = locationInWindow[1] - windowTop
        // With the numbers above, a top of 170 gives an offset of 30 and an alpha of 30/60 = 0.5.
        // A top of 250 gives an alpha of 0, and any top at or below 140 gives full alpha.
        scrollOffset = if (top < alphaChangeY) {
            maxAlphaDistance
        } else if (top > appBarHeight) {
            0
        } else {
            appBarHeight - top
        }
        if (top > alphaChangeY) {
            alphaRatio = (abs(scrollOffset).toFloat() / maxAlphaDistance)
            fadingView?.alpha = alphaRatio
        } else {
            fadingView?.alpha = 1.0f
        }
        // A top of 120 gives an offset of 20 and a scale of 0.5, so a 32px side margin becomes 16.
        // Below 100 the margins reach 0, and above 140 they return to the full side margin.
        scrollOffset = if (top < marginFullY) {
            maxMargin
        } else {
            if (top <= marginChangeY) {
                (marginChangeY - top)
            } else {
                0
            }
        }
        var lp: FrameLayout.LayoutParams? = null
        marginScale = if (top > marginChangeY) {
            0.0f
        } else {
            (abs(scrollOffset).toFloat() / maxMargin)
        }
        if (top > marginChangeY) {
            // The existing params are changed in place and assigned back; assigning layoutParams
            // makes the view request a new layout.
            fadingLayoutParams?.let {
                it.setMargins(sideMargin, it.topMargin, sideMargin, it.bottomMargin)
                lp = it
            }
            fadingView?.layoutParams = lp
        } else {
            fadingLayoutParams?.let {
                it.setMargins(
                    (sideMargin * (1 - marginScale)).toInt(),
                    it.topMargin,
                    (sideMargin * (1 - marginScale)).toInt(),
                    it.bottomMargin
                )
                lp = it
            }
            fadingView?.layoutParams = lp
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
        // Setup runs only while tabLayout is still null, and it reads the sizes that are current
        // at that moment.
        if (tabLayout == null) {
            for (i in 0 until appBarLayout.childCount) {
                if (appBarLayout.getChildAt(i) is COUITabLayout) {
                    appBarLayout.getChildAt(i)?.let { tabLayout = (it as COUITabLayout) }
                }
            }
            viewPager = parent.findViewById(IdRes.view_pager) as COUIViewPager2?
            layoutManager = (viewPager?.getChildAt(0) as? RecyclerView)?.layoutManager.also {
                intArrayOf(0, 0).also { appBarLayout.getLocationInWindow(it) }[1].also { windowTop = it }
            }
            appBarLayout.measuredHeight.also { appBarHeight = it }
            (appBarHeight - maxAlphaDistance).also { alphaChangeY = it }.also { marginChangeY = it }.also {
                marginFullY = it - maxMargin
            }
        }
        // This lookup runs on every scroll start, because the selected page, and so its fading
        // view, can change between scrolls.
        fadingView = layoutManager?.findViewByPosition(viewPager?.currentItem!!)?.findViewById(IdRes.fading_view)
        fadingView?.let { fadingLayoutParams = it.layoutParams as? FrameLayout.LayoutParams }
        // When the tab layout is disabled, no listener is attached and canScroll stays false.
        if (!tabLayout!!.isEnabled) {
            canScroll = false
            return false
        }
        // View keeps only one scroll-change listener, so this replaces any earlier one on the
        // target.
        scrollTarget = target.also { target.setOnScrollChangeListener { _, _, _, _, _ -> onListScroll() } }
        canScroll = isContentOverlapping(appBarLayout) || scrollOffset != 0
        return false
    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
    }

    /**
     * Every list scroll callback recomputes the alpha and margins; scroll-state changes are
     * ignored.
     */
    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        onListScroll()
    }
}
