/*
 * Fades a view inside the current ViewPager2 page and changes its side margins as that page's list
 * scrolls under an AppBarLayout. When a nested scroll starts, it finds the tab layout, pager and
 * page layout manager once, records the app bar's window top and height, and derives thresholds
 * from them. It then finds the current page's fading view and hooks the scroll target so each
 * scroll change runs onListScroll. onListScroll maps the window y of the target's first visible
 * child to alpha and horizontal margins. Until a nested scroll has started there is no fading view
 * and onListScroll does nothing; onStartNestedScroll always returns false.
 */
package com.coloros.ocalendar.list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.coloros.ocalendar.ResourceIds
import com.garberex.appcompat.tablayout.COUITabLayout
import com.garberex.appcompat.viewpager.COUIViewPager2
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

class SmallTabBehavior(context: Context, attrs: AttributeSet?): CoordinatorLayout.Behavior<AppBarLayout>(context, attrs),
    AbsListView.OnScrollListener {

    private var tabLayout: COUITabLayout? = null
    private var viewPager: COUIViewPager2? = null
    /**
     * Reused buffer for getLocationInWindow in onListScroll; index 1 holds the window y.
     */
    private val location = IntArray(2)

    private var layoutManager: RecyclerView.LayoutManager? = null

    private var marginRatio: Float = 0f
    private var alphaRatio: Float = 0f
    /**
     * The app bar's window y at the first nested scroll; child tops are measured from it.
     */
    private var appBarTop: Int = 0
    /**
     * After onListScroll this holds the margin offset, because the alpha offset written first is
     * overwritten. A nonzero value sets sShouldScroll at the next start.
     */
    private var scrollState: Int = 0
    /**
     * These window-y limits are derived once from the app bar height, collapseDistance and
     * marginRange. First controls alpha, second is where full side margins begin, and third is
     * where margins reach zero.
     */
    private var firstThreshold = 0
    private var secondThreshold = 0
    private var thirdThreshold = 0
    private var appBarHeight: Int = 0

    private var firstVisibleChild: View? = null

    private var marginValue: Int = 0

    private var marginRange: Int = 0

    private var collapseDistance: Int = 0

    private var sShouldScroll = false
    private var mScrollTargetView: View? = null
    private var mFadingView: View? = null
    private var mFadingMarginParams: FrameLayout.LayoutParams? = null

    companion object {
    }

    /**
     * True when the target's first visible child sits above the app bar's bottom edge, measured
     * from appBarTop; with no target yet it returns true.
     */
    private fun isTargetWithinHeader(appBar: AppBarLayout): Boolean {
        return mScrollTargetView?.let {
            val nearestChildVisibleTop = getFirstVisibleChildTop(it)
            nearestChildVisibleTop < appBar.measuredHeight
        } ?: true
    }

    /**
     * Uses the first VISIBLE child, or the target itself if there is none, and returns its window
     * y minus appBarTop, e.g. 420 and 120 give 300.
     */
    private fun getFirstVisibleChildTop(targetView: View): Int {
        var child: View = targetView
        if ((targetView is ViewGroup) && targetView.childCount > 0) {
            for (i in 0 until targetView.childCount) {
                if (targetView.getChildAt(i).visibility == View.VISIBLE) {
                    child = targetView.getChildAt(i)
                    break
                }
            }
        }
        val location = child.run {
            intArrayOf(0, 0).also {
                getLocationInWindow(it)
            }
        }
        return location[1] - appBarTop
    }

    private fun onListScroll() {
        // Nothing is animated until onStartNestedScroll has found a fading view.
        mFadingView ?: return
        firstVisibleChild = null
        if (mScrollTargetView is ViewGroup && (mScrollTargetView as ViewGroup).childCount > 0) {
            for (i in 0 until (mScrollTargetView as ViewGroup).childCount) {
                val curItem = (mScrollTargetView as ViewGroup).getChildAt(i)
                if (curItem.visibility == View.VISIBLE) {
                    firstVisibleChild = (mScrollTargetView as ViewGroup).getChildAt(i)
                    break
                }
            }
        }
        if (firstVisibleChild == null) {
            firstVisibleChild = mScrollTargetView
        }
        firstVisibleChild?.getLocationInWindow(location)
        val scrollTop = location[1]
        // The alpha offset is collapseDistance above firstThreshold and 0 below the app bar's
        // bottom. Otherwise it is the distance climbed past that bottom, e.g. height 600 and
        // scrollTop 550 give 50.
        val fadingAlphaScrollTop: Int = if (scrollTop < firstThreshold) {
            collapseDistance
        } else {
            if (scrollTop > appBarHeight) {
                0
            } else {
                appBarHeight - scrollTop
            }
        }
        scrollState = fadingAlphaScrollTop
        // Only below firstThreshold does alpha follow the offset divided by collapseDistance; at
        // or above it the view is fully opaque.
        if (scrollTop > firstThreshold) {
            alphaRatio = abs(fadingAlphaScrollTop).toFloat() / collapseDistance
            mFadingView?.alpha = alphaRatio
        } else {
            mFadingView?.alpha = 1f
        }

        // The margin offset is the full marginRange above thirdThreshold and 0 below
        // secondThreshold; in between it is the distance above secondThreshold.
        val margin: Int = if (scrollTop < thirdThreshold) {
            marginRange
        } else {
            if (scrollTop > secondThreshold) {
                0
            } else {
                secondThreshold - scrollTop
            }
        }
        scrollState = margin
        // Below secondThreshold the view keeps full side margins of marginValue; top and bottom
        // margins are kept as they are.
        if (scrollTop > secondThreshold) {
            marginRatio = 0f
            mFadingMarginParams?.setMargins(marginValue, mFadingMarginParams?.topMargin ?: 0,
                marginValue, mFadingMarginParams?.bottomMargin ?: 0)
            mFadingView?.layoutParams = mFadingMarginParams
            return
        }
        // Side margins shrink linearly with marginRatio, e.g. marginValue 40 and ratio 0.25 give
        // 30 px per side. The layout params are assigned again so the change takes effect.
        marginRatio = abs(margin).toFloat() / marginRange
        mFadingMarginParams?.setMargins((marginValue * (1 - marginRatio)).toInt(),
            mFadingMarginParams?.topMargin ?: 0, (marginValue * (1 - marginRatio)).toInt(), mFadingMarginParams?.bottomMargin ?: 0)
        mFadingView?.layoutParams = mFadingMarginParams
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: AppBarLayout,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // Views and thresholds are looked up only on the first nested scroll; later starts reuse
        // them.
        if (tabLayout == null) {
            for (i in 0 until child.childCount) {
                if (child.getChildAt(i) is COUITabLayout) {
                    tabLayout = child.getChildAt(i) as COUITabLayout
                }
            }
            viewPager = coordinatorLayout.findViewById(ResourceIds.viewPager)
            // ViewPager2 hosts its pages in an internal RecyclerView at child 0, whose layout
            // manager can find the current page's view.
            layoutManager = (viewPager?.getChildAt(0) as? RecyclerView)?.getLayoutManager()
            val appBarLocation = IntArray(2)
            child.getLocationInWindow(appBarLocation)
            appBarTop = appBarLocation[1]
            appBarHeight = child.measuredHeight
            firstThreshold = (appBarHeight - collapseDistance)
            secondThreshold = (appBarHeight - collapseDistance)
            thirdThreshold = (appBarHeight - collapseDistance) - marginRange
        }
        // Looked up again on every start, because the pager's current page can change between
        // scrolls.
        mFadingView = layoutManager?.findViewByPosition(viewPager?.currentItem!!)?.findViewById(ResourceIds.fadingView)
        mFadingView?.let {
            mFadingMarginParams = it.layoutParams as? FrameLayout.LayoutParams
        }
        // A disabled tab layout ends the method here, before the scroll listener is attached.
        if (!tabLayout!!.isEnabled) {
            sShouldScroll = false
            return false
        }
        mScrollTargetView = target
        // This replaces any scroll-change listener already on the target, so every scroll change
        // runs onListScroll again.
        mScrollTargetView?.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY -> onListScroll() }
        sShouldScroll = isTargetWithinHeader(child) || scrollState != 0
        // Returning false means the behavior never takes the nested scroll; it only watches
        // through the listener.
        return false
    }

    override fun onScroll(
        view: AbsListView,
        firstVisibleItem: Int,
        visibleItemCount: Int,
        totalItemCount: Int
    ) {
        // AbsListView scroll callbacks feed the same computation for lists that use this as their
        // scroll listener.
        onListScroll()
    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
    }

}
