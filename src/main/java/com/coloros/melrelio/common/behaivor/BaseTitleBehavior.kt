/*
 * Drives a collapsing title bar for a CoordinatorLayout whose AppBarLayout sits over a scrolling
 * list. It measures how far the list's first visible child has scrolled under a refresh view, and
 * it moves that refresh view during nested pre-scroll. When scrolling goes idle, a Rebound spring
 * eases the list fully open or fully collapsed. bindViews must run first: it finds the title views
 * and toolbar, attaches the scroll listeners and picks the primary or secondary layout, which sets
 * mRefreshViewBottom and mCollapseRange for all later offset math. Subclasses draw and animate the
 * title through the abstract methods and read shared state through the protected getters.
 */
package com.coloros.melrelio.common.behaivor

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.preference.R
import androidx.recyclerview.widget.RecyclerView
import color.ColorUtils2
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.FoldableStateUtils
import com.coloros.melrelio.common.utils.OsUtils
import com.coloros.melrelio.common.utils.StatusBarUtil
import com.garberex.appcompat.toolbar.COUIToolbar
import com.google.android.material.appbar.AppBarLayout
import math.MathUtils
import res.CommonIdRes
import res.DimenIds
import res.Durations
import theme.ColorAttrs
import com.facebook.rebound.SimpleSpringListener
import com.facebook.rebound.Spring
import com.facebook.rebound.SpringSystem

/**
 * The class is also the ListView scroll listener, so a ListView reports idle states through
 * onScrollStateChanged below, while a RecyclerView uses the separate listener object built in
 * setupScrollListeners.
 */
abstract class BaseTitleBehavior(private val context: Context, set: AttributeSet?) :
    CoordinatorLayout.Behavior<AppBarLayout>(context, set), AbsListView.OnScrollListener {
    private val mSpringSystem: SpringSystem = SpringSystem.create()
    /**
     * The one spring whose value is a scroll distance in pixels; snapToEdge starts it and
     * SpringCallback turns its movement into scrollBy calls.
     */
    private val spring: Spring = mSpringSystem.createSpring()
    /**
     * Reused buffer for getLocationInWindow; every getScrollOffset call overwrites it, so
     * subclasses reading it see the last measured child position.
     */
    protected val location = IntArray(2)
    private var mPaint = Paint()
    private var mBold = true
    private var mTabletWidth = 0
    private var mExpandedView: View? = null
    private var mToolbar: COUIToolbar? = null
    private var mScrollView: ViewGroup? = null
    private var mCollapsedTitle: TextView? = null
    private var mExpandedTitle: TextView? = null
    private var mAppBarLayout: AppBarLayout? = null
    private var mContentLayout: LinearLayout? = null
    private var mHeaderView: View? = null
    private var mScrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Integer part of the spring value already applied as scroll; snapToEdge resets it to 0 along
     * with the spring's current value, so the first update scrolls from zero.
     */
    private var spirngOffset = 0
    private var spirngCallback: SpringCallback? = null
    private var mRefreshView: View? = null
    /**
     * Window y treated as the list's top edge; it is applied as the list's top padding and used as
     * the lowest translationY the refresh view is pulled back to. The switchTo methods recompute
     * it.
     */
    private var mRefreshViewBottom = 0
    /**
     * Header height from computeHeaderHeight; scroll offsets from 0 to this value are the part-way
     * states that snapToEdge settles.
     */
    private var mCollapseRange = 0f
    private var mPrimaryMode = false
    private var mFlagSet = false
    /**
     * Screen state from FoldableStateUtils; it feeds isTabletLayout through getTitleState.
     */
    private var mTitleState = 0
    private var switchListener: SwitchListener? = null
    private var mExtraOffset = 0
    private var mHorizontalPadding = 0
    private var mSmallPadding = 0
    private var mPadding = 0
    private var mOffset = 0
    private var mTitleMargin = 0f
    private var expandedHeight = 0
    private var mCollapsedHeight = 0
    private var minOffset = 0
    private var mCurrentTopOffset = 0
    private var expandedOffset = 0
    private var primaryMarginTop = 0
    private var secondaryMarginTop = 0
    private var mCurrentMarginTop = 0
    private var mToolbarTopOffset = 0
    private var mScrollRange = 0f
    private var mCollapsedMarginTop = 0
    private var mSmallHeight = 0
    private var largeHeight = 0
    private var mToolbarHeight = 0
    private var mCurrentHeight = 0
    private var shortDuration = 0
    private var longDuration = 0
    private var mediumDuration = 0
    private var mCurrentDuration = 0
    private var mPrimaryColor = 0
    private var mSecondaryColor = 0
    private var mDividerMargin = 0
    private var mSubtitleMargin = 0
    private var mToolbarOffset = 0
    private var mStatusBarHeight = 0

    /**
     * Dimens chosen by OsUtils.isAboveOs140 come in new/old pairs that init() also applies to the
     * title views. The mCurrent* fields start at the primary, large values until a switchTo method
     * replaces them.
     */
    init {
        val resources = context.resources
        mHorizontalPadding = resources.getDimensionPixelOffset(DimenIds.title_horizontal_padding)
        mSmallPadding = resources.getDimensionPixelOffset(DimenIds.title_small_padding)
        mPadding = resources.getDimensionPixelOffset(DimenIds.title_padding)
        mOffset = resources.getDimensionPixelOffset(DimenIds.title_offset)
        mTitleMargin = resources.getDimensionPixelOffset(DimenIds.title_margin).toFloat()
        expandedHeight = if (OsUtils.isAboveOs140()
        ) resources.getDimensionPixelSize(DimenIds.title_height_new) else resources.getDimensionPixelSize(
            DimenIds.title_height_old
        )
        mCollapsedHeight = resources.getDimensionPixelOffset(DimenIds.collapsed_height)
        minOffset = resources.getDimensionPixelOffset(DimenIds.min_offset)
        mCurrentTopOffset = expandedHeight
        expandedOffset = if (OsUtils.isAboveOs140()
        ) resources.getDimensionPixelSize(DimenIds.title_offset_new) else resources.getDimensionPixelSize(
            DimenIds.title_offset_old
        )
        primaryMarginTop = resources.getDimensionPixelOffset(DimenIds.primary_margin)
        secondaryMarginTop = resources.getDimensionPixelOffset(DimenIds.secondary_margin)
        mCurrentMarginTop = primaryMarginTop
        mToolbarTopOffset = resources.getDimensionPixelOffset(DimenIds.toolbar_offset)
        mScrollRange = resources.getDimensionPixelOffset(DimenIds.title_scroll_range).toFloat()
        mCollapsedMarginTop = resources.getDimensionPixelOffset(DimenIds.collapsed_margin)
        mSmallHeight = resources.getDimensionPixelSize(DimenIds.smallTitleHeight)
        largeHeight = if (OsUtils.isAboveOs140()
        ) resources.getDimensionPixelSize(DimenIds.largeTitleHeightNew) else resources.getDimensionPixelSize(
            DimenIds.largeTitleHeightOld
        )
        mToolbarHeight = resources.getDimensionPixelSize(DimenIds.toolbarHeight)
        mCurrentHeight = largeHeight
        shortDuration = resources.getInteger(Durations.title_duration_short)
        longDuration = resources.getInteger(Durations.title_duration_long)
        mediumDuration = resources.getInteger(Durations.title_duration_medium)
        mCurrentDuration = longDuration
        mPrimaryColor = ColorUtils2.getAttrColor(context, ColorAttrs.ft_color_primary)
        mSecondaryColor = ColorUtils2.getAttrColor(context, ColorAttrs.ft_color_secondary)
        mDividerMargin = resources.getDimensionPixelOffset(DimenIds.divider_margin)
        mSubtitleMargin = resources.getDimensionPixelOffset(DimenIds.subtitle_margin)
        mToolbarOffset = resources.getDimensionPixelOffset(DimenIds.table_toolbar_offset)
        mStatusBarHeight = StatusBarUtil.getStatusBarHeight(context)
    }

    /**
     * Window y for the list top in the current layout: toolbar block plus header height minus
     * mOffset. Example: base 80, top offset 50, margin 10, expandedOffset 40, mOffset 6 gives 174
     * in primary mode and 134 otherwise.
     */
    private fun computeExpandedOffset(): Int {
        return if (mPrimaryMode) {
            computeBaseHeight() + mCurrentTopOffset + mCurrentMarginTop + expandedOffset - mOffset
        } else {
            computeBaseHeight() + mCurrentTopOffset + mCurrentMarginTop - mOffset
        }
    }

    // Scrolls the list along with the spring and stops it once the end value is reached
    inner class SpringCallback : SimpleSpringListener() {
        override fun onSpringActivate(spring: Spring?) {
            super.onSpringActivate(spring)
            getSwitchListener()?.onSwitchActivate()
        }

        override fun onSpringAtRest(spring: Spring?) {
            super.onSpringAtRest(spring)
            getSwitchListener()?.onSwitchAtRest()
        }

        override fun onSpringUpdate(spring: Spring) {
            // Each update scrolls by the change since the last applied integer value, so the total
            // scroll follows the integer part of the spring value. Example with end 70: 12.7
            // scrolls 12 and stores 12; 25.3 then scrolls 13 and stores 25. Rest is forced once
            // the stored value equals the end value.
            if (spirngOffset != this@BaseTitleBehavior.spring.endValue.toInt()) {
                if (mScrollView != null) {
                    mScrollView!!.scrollBy(0, (spring.currentValue - spirngOffset).toInt())
                }
            } else {
                this@BaseTitleBehavior.spring.setAtRest()
            }
            spirngOffset = this@BaseTitleBehavior.spring.currentValue.toInt()
        }
    }

    /**
     * Resizes the title views to the OS-dependent dimens and sets primary mode from the expanded
     * title's visibility. Each lookup falls back to the view's current value if resources is null.
     */
    private fun init() {
        if (mCollapsedTitle != null) {
            if (OsUtils.isAboveOs140()) {
                var params = mCollapsedTitle!!.layoutParams
                // Same dimen as expandedHeight, so the collapsed title's height matches the
                // initial mCurrentTopOffset.
                params.height = mCollapsedTitle!!.resources?.getDimensionPixelSize(DimenIds.title_height_new)
                    ?: params.height
                mCollapsedTitle!!.layoutParams = params
                val start = mCollapsedTitle!!.resources?.getDimensionPixelSize(DimenIds.title_padding_start_new)
                    ?: mCollapsedTitle!!.paddingStart
                mCollapsedTitle!!.setPaddingRelative(
                    start,
                    mCollapsedTitle!!.paddingTop,
                    mCollapsedTitle!!.paddingEnd,
                    mCollapsedTitle!!.paddingBottom
                )
            } else {
                var params = mCollapsedTitle!!.layoutParams
                params.height = mCollapsedTitle!!.resources?.getDimensionPixelSize(DimenIds.title_height_old)
                    ?: params.height
                mCollapsedTitle!!.layoutParams = params
                val start = mCollapsedTitle!!.resources?.getDimensionPixelSize(DimenIds.title_padding_start_old)
                    ?: mCollapsedTitle!!.paddingStart
                mCollapsedTitle!!.setPaddingRelative(
                    start,
                    mCollapsedTitle!!.paddingTop,
                    mCollapsedTitle!!.paddingEnd,
                    mCollapsedTitle!!.paddingBottom
                )
            }


        }
        if (mExpandedTitle != null) {
            // This must come before computeHeaderHeight in bindViews, because primary mode decides
            // whether expandedOffset counts toward the header height.
            setPrimaryMode(mExpandedTitle!!.visibility == View.VISIBLE)
            if (OsUtils.isAboveOs140()) {
                var params = mExpandedTitle!!.layoutParams
                // Same dimens as expandedOffset, so the extra header space added in primary mode
                // equals this view's height.
                params.height = mExpandedTitle!!.resources?.getDimensionPixelSize(DimenIds.title_offset_new)
                    ?: params.height
                mExpandedTitle!!.layoutParams = params
                val start = mExpandedTitle!!.resources?.getDimensionPixelSize(DimenIds.title_padding_start_new)
                    ?: mExpandedTitle!!.paddingStart
                mExpandedTitle!!.setPaddingRelative(
                    start,
                    mExpandedTitle!!.paddingTop,
                    mExpandedTitle!!.paddingEnd,
                    mExpandedTitle!!.paddingBottom
                )
                mExpandedTitle!!.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    (mExpandedTitle!!.resources?.getDimensionPixelSize(DimenIds.title_text_size_new)
                        ?: mExpandedTitle!!.textSize).toFloat()
                )
            } else {
                var params = mExpandedTitle!!.layoutParams
                params.height = mExpandedTitle!!.resources?.getDimensionPixelSize(DimenIds.title_offset_old)
                    ?: params.height
                mExpandedTitle!!.layoutParams = params
                val start = mExpandedTitle!!.resources?.getDimensionPixelSize(DimenIds.title_padding_start_old)
                    ?: mExpandedTitle!!.paddingStart
                mExpandedTitle!!.setPaddingRelative(
                    start,
                    mExpandedTitle!!.paddingTop,
                    mExpandedTitle!!.paddingEnd,
                    mExpandedTitle!!.paddingBottom
                )
                mExpandedTitle!!.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    (mExpandedTitle!!.resources?.getDimensionPixelSize(DimenIds.title_text_size_old)
                        ?: mExpandedTitle!!.textSize).toFloat()
                )
            }
        }
    }

    /**
     * Only the idle state triggers a snap. Both list types go through here, a RecyclerView from
     * its listener object and a ListView from onScrollStateChanged.
     */
    private fun handleScrollState(view: ViewGroup, state: Int) {
        if (view is RecyclerView && RecyclerView.SCROLL_STATE_IDLE == state) {
            snapToEdge(view)
        }
        if (view is ListView && AbsListView.OnScrollListener.SCROLL_STATE_IDLE == state) {
            snapToEdge(view)
        }
    }

    /**
     * Chooses the nearer edge and lets the spring scroll there. Example with range 200: offset 130
     * gives ratio 0.65 and end 70, which scrolls the list fully collapsed; offset 60 gives ratio
     * 0.3 and end -60, which scrolls back to fully open.
     */
    private fun snapToEdge(view: ViewGroup) {
        val scrollOffset = getScrollOffset(view)
        // Snapping happens only in tablet layout. Offsets outside 0..range, including the -1
        // returned for a nearly empty list, are left alone.
        if (isTabletLayout) {
            if (scrollOffset < 0 || scrollOffset > mCollapseRange.toInt()) {
                return
            }
            spirngOffset = 0
            val ratio = scrollOffset.toFloat() / mCollapseRange
            if (ratio > 0.5f) {
                spring.setCurrentValue(0.0)
                spring.setEndValue(mCollapseRange.toDouble() - scrollOffset)
            } else {
                spring.setCurrentValue(0.0)
                spring.setEndValue(-scrollOffset.toDouble())
            }
        }
    }

    /**
     * setOnScrollChangeListener replaces any earlier view listener, and RecyclerView listeners are
     * added, not replaced. The spring callback is created once but added to the spring on every
     * call.
     */
    private fun setupScrollListeners() {
        // Any scroll change lets the subclass redraw the title through onListScroll.
        mScrollView?.setOnScrollChangeListener { _, _, _, _, _ -> onListScroll() }

        if (mScrollListener == null) {
            mScrollListener = object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    handleScrollState(recyclerView, newState)
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                }
            }
        }

        if (mScrollView is RecyclerView) {
            if (mScrollListener != null) {
                (mScrollView as RecyclerView).addOnScrollListener(mScrollListener!!)
            }
        } else if (mScrollView is ListView) {
            (mScrollView as ListView).setOnScrollListener(this)
        }
        if (spirngCallback == null) {
            spirngCallback = SpringCallback()
        }
        spring.addListener(this.spirngCallback!!)

    }

    /**
     * Header height without the toolbar block: top offset plus margin, plus expandedOffset only in
     * primary mode.
     */
    fun computeHeaderHeight(): Float {
        var height = mCurrentTopOffset + mCurrentMarginTop
        if (mPrimaryMode) {
            height = mCurrentTopOffset + mCurrentMarginTop + expandedOffset
        }
        return height.toFloat()
    }

    /**
     * The scroll and refresh views are replaced on every call. The rest runs only while mToolbar
     * is still null, and its order matters: init() sets primary mode before mCollapseRange is
     * computed, and the listeners exist before the first switch.
     */
    open fun bindViews(appBarLayout: AppBarLayout, refreshView: View, scrollView: ViewGroup) {
        mScrollView = scrollView
        mRefreshView = refreshView
        if (mToolbar == null) {
            mTitleState = FoldableStateUtils.getScreenState(context)
            mCollapsedTitle = appBarLayout.findViewById<TextView>(CommonIdRes.collapsed_title)
            TypefaceCache.applyFontWeights()
            mAppBarLayout = appBarLayout
            mToolbar = appBarLayout.findViewById<COUIToolbar>(CommonIdRes.toolbar)
            // This is 0 if the app bar has not been laid out yet; updateTitleState and
            // setTitleWidth overwrite it later.
            mTabletWidth = mAppBarLayout?.width ?: 0
            mExpandedTitle = appBarLayout.findViewById<TextView>(CommonIdRes.expanded_title)
            init()
            mContentLayout = appBarLayout.findViewById<LinearLayout>(R.id.content)
            mCollapseRange = computeHeaderHeight()
            mHeaderView = appBarLayout.findViewById(CommonIdRes.header_layout)
            setupScrollListeners()
            // A screen type of 0 takes the compact path. Any other type makes isTabletLayout true,
            // so switchToPrimaryTitle then always uses the large values.
            if (FoldableStateUtils.getScreenType(getTitleState()) == 0) {
                animateTitle(false)
                switchToSecondaryTitle()
            } else {
                switchToPrimaryTitle()
            }
        }

        // mBold is true unless the paint's font variation settings exist and lack "550".
        val tag: String? = mPaint.fontVariationSettings
        mBold = tag?.contains("550") ?: true

    }

    /**
     * True when the configured screen height exceeds 360 dp or FoldableStateUtils reports a
     * non-zero screen type for the stored state.
     */
    val isTabletLayout: Boolean
        get() = context.resources.configuration.screenHeightDp > 360 || FoldableStateUtils.getScreenType(getTitleState()) != 0

    // Distance the first visible child has moved above the bottom of the refresh view
    fun getScrollOffset(mScrollView: ViewGroup): Int {
        // A list with at most one child returns -1, which snapToEdge and isAtEdge treat as out of
        // range.
        if (mScrollView.childCount <= 1) {
            return -1
        }
        if (mScrollView.childCount > 0) {
            // The first visible child is measured. A child still below mRefreshViewBottom gives a
            // negative difference, which is clamped to 0 to mean fully open.
            for (i in 0 until mScrollView.childCount) {
                val v = mScrollView.getChildAt(i)
                if (v?.visibility == View.VISIBLE) {
                    mScrollView.getChildAt(i).getLocationInWindow(location)
                    val scrollOffset = mRefreshViewBottom - location[1]
                    return if (scrollOffset >= 0) scrollOffset else 0
                }
            }
        }
        // Reached only when no child is visible; the first child is measured instead.
        mScrollView.getChildAt(0).getLocationInWindow(location)
        val scrollOffset = mRefreshViewBottom - location[1]
        return if (scrollOffset >= 0) scrollOffset else 0
    }

    /**
     * Uses the same test as snapToEdge and is true only when a snap would move the list. That
     * means the offset lies strictly between 0 and the collapse range, for example 0 < 130 < 200.
     */
    fun isAtEdge(): Boolean {
        if (mScrollView == null) {
            return false
        }
        val scrollOffset = getScrollOffset(mScrollView!!)
        if (scrollOffset < 0 || scrollOffset > mCollapseRange.toInt()) {
            return false
        }
        val ratio = scrollOffset.toFloat() / mCollapseRange
        return if (ratio > 0.5f) {
            mCollapseRange.toDouble() - scrollOffset != 0.0
        } else scrollOffset != 0
    }

    /**
     * Chooses large or compact values by isTabletLayout. The current values must be set before the
     * two recomputations, which read them.
     */
    fun switchToPrimaryTitle() {
        AppLog.i2(TAG, "switchToPrimaryTitle ${getTitleState()} $isTabletLayout")
        if (isTabletLayout) {
            mCurrentTopOffset = expandedHeight
            mCurrentMarginTop = primaryMarginTop
            mCurrentDuration = longDuration
            mCurrentHeight = largeHeight
        } else {
            mCurrentTopOffset = mCollapsedHeight
            mCurrentMarginTop = secondaryMarginTop
            mCurrentDuration = shortDuration
            mCurrentHeight = mSmallHeight
        }

        mRefreshViewBottom = computeExpandedOffset()
        mCollapseRange = computeHeaderHeight()
    }

    /**
     * Keeps the current top offset and margin, so the collapse range stays the header height,
     * while the list top moves up to just under the toolbar block.
     */
    fun switchToSecondaryTitle() {
        mRefreshViewBottom = computeSecondaryOffset()
        mCollapseRange = computeHeaderHeight()
    }

    /**
     * Applies a new screen state and width, then moves the list's top padding to the new layout.
     */
    fun updateTitleState(state: Int, width: Int) {
        setTitleState(state)
        var offset = 0
        if (mScrollView != null) {
            // The offset is read before switching, because switching changes mRefreshViewBottom,
            // which getScrollOffset measures against.
            offset = getScrollOffset(mScrollView!!)
        }
        mTabletWidth = width
        if (isTabletLayout) {
            switchToPrimaryTitle()
            if (mScrollView != null) {
                // Left and right padding are set to 0 here, and only the top is moved to the new
                // list edge.
                mScrollView!!.setPadding(0, mRefreshViewBottom, 0, mScrollView!!.paddingBottom)
            }
            if (offset < mCollapseRange) {
                if (mScrollView != null) {
                    // When the list was not fully collapsed, including the -1 case, it is scrolled
                    // back by twice the range before the collapse animation.
                    mScrollView!!.scrollBy(0, (-2 * mCollapseRange).toInt())
                }
                animateCollapse()
            }
        } else {
            switchToSecondaryTitle()
            if (mScrollView != null) {
                mScrollView!!.setPadding(0, mRefreshViewBottom, 0, mScrollView!!.paddingBottom)
            }
            // The title animates as changed only when the list had scrolled past the full header.
            if (offset <= mCollapseRange) {
                animateTitle(false)
            } else {
                animateTitle(true)
            }
        }
    }

    /**
     * Moves the refresh view between the secondary offset, its highest position, and
     * mRefreshViewBottom, its lowest, consuming only the part of dy that this movement uses.
     * Example: translationY 174, check 74, dy 30 consumes 30 and leaves 144; translationY 150, top
     * 174, dy -40 consumes -24 and leaves 174.
     */
    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        if (mRefreshView != null) {
            val top = mRefreshViewBottom
            val check = computeSecondaryOffset()
            if (dy > 0 && mRefreshView!!.translationY > check) {
                val min = Math.min(MathUtils.round(mRefreshView!!.translationY) - check, dy)
                mRefreshView!!.translationY = mRefreshView!!.translationY - min
                consumed[1] += min
                // Each change in translation lets the subclass relayout the title.
                updateTitleLayout()
            }
            if (dy < 0 && mRefreshView!!.translationY < top) {
                val max = Math.max(MathUtils.round(mRefreshView!!.translationY) - top, dy)
                mRefreshView!!.translationY = mRefreshView!!.translationY - max
                consumed[1] += max
                updateTitleLayout()
            }
        }
    }

    /**
     * Top of the list with the header fully collapsed: just the toolbar block minus mOffset.
     */
    private fun computeSecondaryOffset(): Int {
        return computeBaseHeight() - mOffset
    }

    /**
     * Toolbar offset plus toolbar height plus status bar height; the toolbar counts as 0 before
     * bindViews finds it.
     */
    private fun computeBaseHeight(): Int {
        return mToolbarOffset + (if (mToolbar != null) mToolbar!!.height else 0) + mStatusBarHeight
    }

    /**
     * Returns the same value updateTitleState applies as the list's top padding.
     */
    protected fun getListPaddingTop(): Int {
        return mRefreshViewBottom
    }

    protected fun getSpringOffset(): Int {
        return spirngOffset
    }

    protected fun getCollapsedTitle(): TextView? {
        return mCollapsedTitle
    }

    protected fun getPrimaryColor(): Int {
        return mPrimaryColor
    }

    protected fun getMediumDuration(): Int {
        return mediumDuration
    }

    protected fun getMinOffset(): Int {
        return minOffset
    }

    protected fun getExtraOffset(): Int {
        return mExtraOffset
    }

    protected fun getToolbarHeight(): Int {
        return mToolbarHeight
    }

    protected fun getCurrentDuration(): Int {
        return mCurrentDuration
    }

    protected fun getCurrentTopOffset(): Int {
        return mCurrentTopOffset
    }

    protected fun getCurrentMarginTop(): Int {
        return mCurrentMarginTop
    }

    protected fun getCurrentHeight(): Int {
        return mCurrentHeight
    }

    protected fun getToolbarTopOffset(): Int {
        return mToolbarTopOffset
    }

    protected fun getToolbar(): COUIToolbar? {
        return mToolbar
    }

    fun getTitleState(): Int {
        return mTitleState
    }

    protected fun getSwitchListener(): SwitchListener? {
        return switchListener
    }

    /**
     * Called after every refresh-view translation change in onNestedPreScroll.
     */
    abstract fun updateTitleLayout()

    fun setPrimaryMode(mode: Boolean) {
        mPrimaryMode = mode
    }

    protected fun setExpandedView(view: View?) {
        mExpandedView = view
    }

    protected fun setSpringOffset(offset: Int) {
        spirngOffset = offset
    }

    protected fun setExtraOffset(extraOffset: Int) {
        mExtraOffset = extraOffset
    }

    /**
     * Called from bindViews on compact screens and from updateTitleState, with true only when the
     * list had scrolled past the collapse range.
     */
    abstract fun animateTitle(titleChange: Boolean)

    /**
     * Called by updateTitleState in tablet layout after the list is scrolled back.
     */
    abstract fun animateCollapse()

    fun setTitleState(state: Int) {
        mTitleState = state
    }

    fun setTitleWidth(width: Int) {
        mTabletWidth = width
    }

    fun isPrimaryMode(): Boolean {
        return mPrimaryMode
    }

    fun getRefreshViewBottom(): Int {
        return mRefreshViewBottom
    }

    protected val expandedView: View?
        get() = mExpandedView

    protected fun getContentLayout(): LinearLayout? {
        return mContentLayout
    }

    fun refreshScroll() {
        onListScroll()
    }

    protected fun getTitleMargin(): Float {
        return mTitleMargin
    }

    protected val padding: Int
        get() = mPadding

    protected val headerView: View?
        get() = mHeaderView

    protected val horizontalPadding: Int
        get() = mHorizontalPadding

    /**
     * Runs on every scroll change of the bound list and through refreshScroll.
     */
    protected abstract fun onListScroll()

    /**
     * Left empty because only idle states in onScrollStateChanged matter for ListView.
     */
    override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
    }

    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
        if (view != null) {
            handleScrollState(view, scrollState)
        }
    }


    /**
     * Accepts every nested scroll on any axis, so onNestedPreScroll is called for all of them;
     * only dy is used there.
     */
    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: AppBarLayout, directTargetChild: View, target: View, axes: Int, type: Int): Boolean {
        return true
    }

    protected val smallPadding: Int
        get() = mSmallPadding

    protected fun getDividerMargin(): Int {
        return mDividerMargin
    }

    protected fun isFlagSet(): Boolean {
        return mFlagSet
    }

    /**
     * Sets the same field as setSwitchListener; SpringCallback reads it to report spring
     * activation and rest.
     */
    fun setOnSwitchListener(listener: SwitchListener?) {
        switchListener = listener
    }

    protected fun setSwitchListener(listener: SwitchListener?) {
        switchListener = listener
    }

    protected fun getTitleWidth(): Int {
        return mTabletWidth
    }

    protected fun getSubTitleMargin(): Int {
        return mSubtitleMargin
    }

    protected fun getCollapseRange(): Float {
        return mCollapseRange
    }

    protected fun getScrollView(): ViewGroup? {
        return mScrollView
    }

    protected fun getSpring(): Spring {
        return spring
    }

    protected fun getExpandedTitle(): TextView? {
        return mExpandedTitle
    }

    protected fun getExpandedOffset(): Int {
        return expandedOffset
    }

    protected fun getOffset(): Int {
        return mOffset
    }

    /** The room the collapsed title leaves at its end for a toolbar icon. */
    protected fun getIconSize(): Int {
        return context.resources.getDimensionPixelSize(DimenIds.title_icon_size)
    }

    interface SwitchListener {
        fun onSwitchActivate()

        fun onSwitchAtRest()
    }

    companion object {
        private const val TAG = "BaseTitleBehavior"
    }

}
