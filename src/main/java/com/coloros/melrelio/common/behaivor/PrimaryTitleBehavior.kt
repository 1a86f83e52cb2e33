/*
 * Drives a collapsing title bar inside an AppBarLayout from the scroll position of a list. When
 * the view with the scrollContainer id starts a nested scroll, onStartNestedScroll binds the
 * views. onListScroll, also reached through updateTitleLayout, then measures how far the first
 * visible child has moved and turns that distance into four fractions clamped to 0..1.
 * updateTitleViews applies those fractions to the toolbar title color, the header margins and
 * alpha, the content top margin, and the collapsed and expanded titles. On tablet layouts sizes
 * and margins are interpolated, while other layouts get fixed values. animateCollapse and
 * animateTitle skip the measurement and pass fixed fractions.
 */
package com.coloros.melrelio.common.behaivor

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.coloros.melrelio.common.utils.FoldableStateUtils
import com.google.android.material.appbar.AppBarLayout
import commonres.CommonIdRes
import commonres.DimenIds
import kotlin.math.roundToInt

class PrimaryTitleBehavior(context: Context, set: AttributeSet?) : BaseTitleBehavior(context, set) {
    init {
        val res = context.resources
        // The extra offset stored here is the end value that the bottom margins interpolate
        // toward, and the fixed bottom margin on non-tablet layouts.
        val extraHeight = res.getDimensionPixelOffset(DimenIds.titleExtraOffset)
        setExtraOffset(extraHeight)
    }

    override fun updateTitleLayout() {
        // Recomputes everything from the current scroll position, so a layout change redraws the
        // titles in their matching state.
        onListScroll()
    }

    override fun animateCollapse() {
        // Fractions of 0 hide the header and give it the full horizontal padding as margins. An
        // alpha of 1 makes the expanded title fully opaque in tablet primary mode.
        updateTitleViews(0F, 0F, 0F, 1F)
    }

    /**
     * Both branches fully collapse the titles and hide the expanded title. With delay set the
     * header is opaque with zero margins; without it the header is transparent with full padding
     * margins.
     */
    override fun animateTitle(delay: Boolean) {
        if (delay) {
            updateTitleViews(1.0F, 1f, 1f, 0f)
        } else {
            updateTitleViews(1.0F, 0f, 0f, 0f)
        }
    }

    override fun onListScroll() {
        // Clears the previous reference first, so a stale child is never measured.
        setExpandedView(null)
        val childCount = getScrollView()?.childCount ?: 0
        if (childCount > 0) {
            val childNum = getScrollView()?.childCount ?: 0
            for (tempPos in 0 until childNum) {
                val child = getScrollView()?.getChildAt(tempPos)
                if (getScrollView()?.getChildAt(tempPos) != null && child?.visibility == View.VISIBLE) {
                    setExpandedView(getScrollView()?.getChildAt(tempPos))
                    break
                }
            }
        }

        // With no visible child, the scroll view itself is measured instead.
        if (expandedView == null) {
            setExpandedView(getScrollView())
        }
        expandedView?.getLocationInWindow(location)
        // As content scrolls up its window y shrinks, so the offset grows. For example,
        // getOffset() of 300 with the view top at 250 gives 50. With a collapse range of 100, that
        // is a collapseRatio of 0.5.
        val _offset = getOffset() - location[1]
        // collapseRatio为可折叠范围的分数
        val collapseRatio = getCollapseRatio(_offset.toFloat())
        // toolbarRatio为toolbar需要折叠范围的分数
        val toolbarRatio = getToolbarRatio(_offset.toFloat())
        // titleOffsetFraction为大标题和小标题分离的偏移量的分数
        val titleOffsetFraction = getTitleOffsetFraction (_offset.toFloat())

        val alphaFraction = getAlphaFraction(_offset.toFloat())
        //更新标题元素
        updateTitleViews(collapseRatio, toolbarRatio, titleOffsetFraction,alphaFraction)
    }

    private fun updateTitleViews(
        collapseRatio: Float,
        toolbarRatio: Float,
        titleOffsetFraction: Float,
        alphaFraction: Float
    ) {
        // On tablets the toolbar title is drawn only once fully collapsed, and is transparent
        // before that. Other layouts always draw it opaque in the primary color.
        if (isTabletLayout) {
            getToolbar()?.setTitleTextColor(
                if (collapseRatio == 1.0f) Color.argb(
                    255,
                    Color.red(getPrimaryColor()),
                    Color.green(getPrimaryColor()),
                    Color.blue(getPrimaryColor())
                ) else Color.argb(
                    0,
                    0,
                    0,
                    0
                )
            )
        } else {
            getToolbar()?.setTitleTextColor(
                Color.argb(
                    255,
                    Color.red(getPrimaryColor()),
                    Color.green(getPrimaryColor()),
                    Color.blue(getPrimaryColor())
                )
            )
        }
        headerView?.let {
            var params = it.layoutParams as? LinearLayout.LayoutParams
            params?.apply {
                // Margins shrink as the titles separate. For example, padding 24 with fraction
                // 0.25 gives 18 on each side, and fraction 1 gives 0.
                val startMargin = (horizontalPadding * (1 - titleOffsetFraction)).toInt()
                params?.marginStart =  startMargin
                params?.marginEnd = startMargin
            }
            // The header fades in over the toolbar range.
            it.alpha = toolbarRatio

            it.layoutParams = params
        }
        getContentLayout()?.let {
            var layoutParams = it.layoutParams as? AppBarLayout.LayoutParams
            layoutParams?.apply {
                // Tablets pull the content up in proportion to collapse. Other layouts always pull
                // it up by the full title margin.
                topMargin = (if (isTabletLayout) (-(getTitleMargin() * collapseRatio)).toInt() else -getTitleMargin()
                    .toFloat()).toInt()
            }
            it.layoutParams = layoutParams
        }

        getCollapsedTitle()?.let { it ->
            if (isTabletLayout) {
                val duration: Int = ((getMediumDuration() - getCurrentDuration()) * collapseRatio).toInt() / 50
                val delta: Int = (getCurrentHeight() - getToolbarHeight())
                // Text size runs from the current height at ratio 0 to the toolbar height at ratio
                // 1. For example, toolbar 20 and current 30 at ratio 0.5 give 25.
                val sizePixel: Float = (getToolbarHeight() + delta * (1 - collapseRatio))
                val size = sizePixel.roundToInt()
                // The size is reassigned only when its whole-pixel value changes, which avoids
                // redundant paint updates while scrolling.
                if (it.paint.textSize.toInt() != size) {
                    it.paint?.textSize = size.toFloat()
                }
                // The collapsed title is hidden only at exactly full collapse, where the toolbar
                // title takes over.
                it.setAlpha(if (collapseRatio == 1.0f) 0.0f else 1.0f)
                it.setPadding(
                    it.paddingStart,
                    it.paddingTop,
                    if (FoldableStateUtils.getScreenType(getTitleState()) == 1) getIconSize() else 0,
                    it.paddingBottom
                )

                var layoutParams = it.layoutParams as LinearLayout.LayoutParams
                val topOffsetDelta =
                    getCurrentTopOffset() - getToolbarTopOffset()
                layoutParams.apply {
                    // Height moves from the current top offset to the toolbar top offset as
                    // collapseRatio goes from 0 to 1.
                    height =
                        (getCurrentTopOffset() - topOffsetDelta * collapseRatio).toInt()
                    // bottom
                    bottomMargin =
                        if (!isPrimaryMode()) (getCurrentMarginTop() - (getCurrentMarginTop() - getExtraOffset()) * collapseRatio).toInt() else 0
                    // The start margin grows up to the divider margin only when the flag is set.
                    marginStart =
                        if (isFlagSet()) (getDividerMargin() * collapseRatio).toInt() else 0
                    width =
                        (getTitleWidth() - getSubTitleMargin() * collapseRatio).toInt()
                }
                it.layoutParams = layoutParams
            } else {
                // Outside tablet layout the collapsed title stays invisible with fixed height and
                // bottom margin.
                it.setAlpha(0.0f)
                var layoutParams = it.layoutParams as LinearLayout.LayoutParams

                layoutParams.apply {
                    height = getToolbarTopOffset()
                    // bottom
                    bottomMargin = if (!isPrimaryMode()) getExtraOffset() else 0
                }

                it.layoutParams = layoutParams
            }
        }

        // 大标题
        getExpandedTitle()?.let {
            // The expanded title is positioned only in primary mode; in any other mode it is
            // simply hidden as GONE.
            if (isPrimaryMode()) {
                if (isTabletLayout) {
                    var layoutParams = it.layoutParams as LinearLayout.LayoutParams
                    layoutParams.apply {
                        bottomMargin =
                            (getCurrentMarginTop() - (getCurrentMarginTop() - getExtraOffset()) * collapseRatio).toInt()
                        // The title is raised by up to the full expanded offset, plus a constant 2
                        // pixels.
                        topMargin = (getExpandedOffset() * -collapseRatio).toInt() - 2
                    }
                    it.layoutParams = layoutParams
                    it.setAlpha(alphaFraction)
                } else {
                    var layoutParams = it.layoutParams as LinearLayout.LayoutParams
                    layoutParams.apply {
                        bottomMargin = getExtraOffset()
                        topMargin = -getExpandedOffset()
                    }
                    it.layoutParams = layoutParams
                    it.setAlpha(0.0f)
                }
            }
            // Visibility is set on every call, whatever the layout.
            it.visibility = if (!isPrimaryMode()) View.GONE else View.VISIBLE
        }
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: AppBarLayout,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // Views are bound only for the scroll container, which lets later onListScroll calls find
        // the scroll view.
        if (target.id == CommonIdRes.scrollContainer) {
            bindViews(child, directTargetChild, target as ViewGroup)
            //重新设定Title的布局
        }
        // Returning false declines the nested scroll, so CoordinatorLayout sends this behavior no
        // further callbacks for that gesture. The binding above is the only effect.
        return false
    }

    private fun getCollapseRatio(scrollY: Float): Float {
        // Clamps into 0..1. For example, 150 over a range of 100 gives 1.
        var collapseRatio = scrollY / getCollapseRange()
        if (collapseRatio > 1.0f) {
            collapseRatio = 1.0f
        } else if (collapseRatio < 0.0F) {
            collapseRatio = 0.0f
        }
        return collapseRatio
    }

    private fun getToolbarRatio(scrollY: Float): Float {
        // The toolbar ratio reaches 1 after scrolling one padding.
        var collapseRatio = scrollY / padding
        if (collapseRatio > 1.0f) {
            collapseRatio = 1.0f
        } else if (collapseRatio < 0.0F) {
            collapseRatio = 0.0f
        }
        return collapseRatio
    }

    private fun getTitleOffsetFraction(scrollY: Float): Float {
        // The non-tablet range starts after one full padding, the tablet range after smallPadding,
        // and both last smallPadding. For example, padding 40, smallPadding 20 and scroll 50 on
        // non-tablet give (50-40)/20 = 0.5.
        var fraction =
            if (isTabletLayout) (scrollY - smallPadding) / smallPadding else
                (scrollY - padding) / smallPadding
        if (fraction > 1.0f) {
            fraction = 1.0f
        } else if (fraction < 0.0f) {
            fraction = 0f
        }
        return fraction
    }

    /**
     * The alpha falls linearly from 1 to 0 across padding plus smallPadding. For example, 40 + 20
     * = 60 with scroll 30 gives 0.5. It is 0 past the range, 1 for negative scroll, and always 0
     * outside primary mode.
     */
    private fun getAlphaFraction(scrollY: Float): Float {
        val padding = padding + smallPadding
        if (!isPrimaryMode()) {
            return 0.0f
        }
        var fraction = scrollY / padding
        if (fraction > 1.0f) {
            fraction = 0.0f
        } else if (fraction < 0.0f)   {
            fraction = 1.0f
        } else {
            fraction = 1 - fraction
        }
        return fraction
    }


    companion object
}
