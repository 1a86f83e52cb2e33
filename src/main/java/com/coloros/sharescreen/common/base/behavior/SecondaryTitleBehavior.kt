/*
 * Drives an app bar's title view from the scroll position of the content below it. As the content
 * scrolls, the title fades in and then its horizontal margins shrink to zero. The views are looked
 * up lazily when the first nested scroll starts. After that, scroll callbacks from the target's
 * scroll-change listener, the AbsListView listener or the RecyclerView listener all route to
 * onListScroll. That method reads the window Y of the first visible child, turns it into a
 * distance past maxScrollOffset and maps it through two clamped ranges. The behavior never accepts
 * the nested scroll itself.
 */
package com.coloros.sharescreen.common.base.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.garberex.appcompat.toolbar.COUIToolbar
import com.google.android.material.appbar.AppBarLayout
import res.DimenIds
import res.ViewIds

class SecondaryTitleBehavior(private val context: Context, attrs: AttributeSet?) :
    CoordinatorLayout.Behavior<AppBarLayout>(context, attrs),
    AbsListView.OnScrollListener {

    private var scrollView: ViewGroup? = null
    private var toolbar: COUIToolbar? = null
    private var titleView: View? = null
    private var currentChild: View? = null
    /**
     * Window Y at which the first visible child counts as not scrolled, set in initBehavior.
     */
    private var maxScrollOffset = 0
    private var toolbarHeight = 0
    private var titleLayoutParams: AppBarLayout.LayoutParams? = null
    private var collapseRange = 0
    private var collapseStart = 0
    private var marginStart = 0

    /**
     * Reused buffer for getLocationInWindow, so scroll events do not allocate.
     */
    private val location = IntArray(2)

    init {
        val res = context.resources
        marginStart =
            context.resources.getDimensionPixelOffset(DimenIds.titleMarginHorizontal)
        collapseRange = res.getDimensionPixelOffset(DimenIds.titleCollapseRange)
        collapseStart = res.getDimensionPixelOffset(DimenIds.titleCollapseStart)
        toolbarHeight = res.getDimensionPixelSize(DimenIds.toolbarHeight)
    }

    override fun onStartNestedScroll(
        parent: CoordinatorLayout,
        child: AppBarLayout,
        directTargetChild: View,
        target: View,
        nestedScrollAxes: Int,
        type: Int
    ): Boolean {
        initBehavior(child, target)
        // Returning false declines the nested scroll, so this call serves only to capture the
        // views.
        return false
    }

    fun initBehavior(appbarLayout: AppBarLayout, target: View) {
        this.scrollView = target as? ViewGroup
        // The lookups and listener registration run once; a later target still replaces scrollView
        // but gets no scroll-change listener here.
        if (toolbar == null) {
            toolbar = appbarLayout.findViewById(ViewIds.toolbar)
            titleView = appbarLayout.findViewById(ViewIds.titleView)
            titleLayoutParams = titleView?.layoutParams as? AppBarLayout.LayoutParams
            // Uses measuredHeight at the first nested scroll. Example: height 300, toolbar 100,
            // title offset 20 gives 220.
            maxScrollOffset =
                appbarLayout.measuredHeight - toolbarHeight + context.resources.getDimensionPixelOffset(
                    DimenIds.titleScrollOffset
                )
            target.setOnScrollChangeListener { _, _, _, _, _ ->
                onListScroll()
            }
        }
    }

    private fun onListScroll() {
        currentChild = null
        // Picks the first VISIBLE child, falling back to scrollView itself when it is empty or
        // nothing is visible.
        if ((scrollView?.childCount ?: 0) > 0) {
            for (pos in 0 until (scrollView?.childCount ?: 0)) {
                if (scrollView?.getChildAt(pos)?.visibility == View.VISIBLE) {
                    currentChild = scrollView?.getChildAt(pos)
                    break
                }
            }
        }
        if (currentChild == null) {
            currentChild = scrollView
        }
        currentChild?.getLocationInWindow(location)
        // Grows as the child rises above maxScrollOffset. Example: offset 220 with the child at Y
        // 150 gives 70.
        val distance =
            (maxScrollOffset - location[1]).toFloat()
        applyProgress(distance)
    }

    // Fades the title in, then narrows its horizontal margins as the content scrolls.
    private fun applyProgress(progress: Float) {
        val fadeProgress = calcFadeProgress(progress)
        val collapseProgress = calcCollapseProgress(progress)
        titleView?.let { title ->
            titleLayoutParams?.setMargins(
                (marginStart * (1 - collapseProgress)).toInt(),
                titleLayoutParams?.topMargin ?: 0,
                (marginStart * (1 - collapseProgress)).toInt(),
                titleLayoutParams?.bottomMargin ?: 0
            )
            // Reassigning the mutated params makes the view request a new layout with the new
            // margins.
            title.layoutParams = titleLayoutParams
            title.alpha = fadeProgress
        }
    }

    private fun calcFadeProgress(progress: Float): Float {
        // Maps 0..collapseStart onto an alpha of 0..1. Example: collapseStart 100 and distance 70
        // give 0.7.
        var result = progress / collapseStart
        when {
            result > 1 -> result = 1f
            result < 0 -> result = 0f
        }
        return result
    }

    private fun calcCollapseProgress(progress: Float): Float {
        // Starts where the fade ends. Example: collapseStart 100, range 50 and distance 125 give
        // 0.5, so each margin becomes half of marginStart.
        var result = (progress - collapseStart) / collapseRange
        when {
            result > 1 -> result = 1f
            result < 0 -> result = 0f
        }
        return result
    }

    /**
     * AbsListView path, used when this behavior is registered as a list's scroll listener.
     */
    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        onListScroll()
    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}
    companion object {
        /**
         * Static entry so InitBehaviorScrollListener can reach the private onListScroll.
         */
        @JvmStatic
        fun notifyListScroll(behavior: SecondaryTitleBehavior) {
            behavior.onListScroll()
        }
    }
}
