/*
 * Lays out a preview screen as three vertical bands: top-gravity children, bottom-gravity
 * children, and center-gravity children that get the height left between them. When requestLayout
 * has marked the hierarchy dirty, onMeasure first rebuilds the band order. It then measures each
 * band in turn and computes every child's frame into its LayoutParams, and onLayout only applies
 * those stored frames. Children whose ids are in fullscreenChildIds are centered over the whole
 * view instead, and that id list survives state save and restore. The bottom system window inset
 * becomes bottom padding on the bottom bar that is bound after inflation.
 */
package com.coloros.sharescreen.sharing.widget

import android.content.Context
import android.graphics.Insets
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.FrameLayout
import androidx.annotation.RequiresApi
import com.coloros.familyguard.common.utils.NavBarUtils
import com.google.android.material.appbar.AppBarLayout
import res.ViewIds
import app.statusbar.StatusBarCompat
import app.sysversion.AndroidVersion

class PreviewRootView : FrameLayout {

    companion object {
    }

    /**
     * Bound by id in onFinishInflate, so reading any of these lateinit views before inflation
     * finishes throws.
     */
    lateinit var contentLayout: PreviewContentView

    lateinit var bottomBarLayout: ViewGroup

    lateinit var titleLayout: AppBarLayout

    /**
     * Set by every requestLayout call and cleared once onMeasure has re-sorted the children, so
     * the band order is rebuilt before a newly added child is measured.
     */
    var dirtyHierarchy = false

    /**
     * Height of the tallest top-band child including its vertical margins, recomputed in each
     * onMeasure; with bottomChildHeight it bounds the space handed to center children.
     */
    var topChildHeight = 0

    /**
     * Also includes the navigation bar height when onMeasure reserves it.
     */
    var bottomChildHeight = 0

    var centerChildHeight = 0

    /**
     * Children in band order (top, bottom, center) as built by sortChildren; a child whose
     * vertical gravity is none of these is absent, so it is never measured or positioned here.
     */
    private val orderedChildren = ArrayList<View>()

    /**
     * Membership is copied into each child's isFullscreen when the child is added and on every
     * re-sort; children with no id keep whatever flag they had.
     */
    val fullscreenChildIds: MutableList<Int> = ArrayList()

    /**
     * Only the inflation constructor exists, so the view is built from XML, which is also what
     * triggers onFinishInflate.
     */
    constructor(context: Context, attributeSet: AttributeSet) :
            super(context, attributeSet)

    /**
     * Stores a child's frame in its LayoutParams for onLayout; top and bottom bound the child's
     * band, but only top is read for top-gravity children and only bottom for bottom-gravity ones.
     */
    private fun layoutChild(view: View, top: Int, bottom: Int) {
        val layoutParams = view.getLayoutParams() as LayoutParams
        // Unlocked children keep their previous position and size, since onLayout reads only these
        // stored values.
        if (!layoutParams.isLocked) {
            return
        }
        layoutParams.exactlyWidth = view.measuredWidth
        layoutParams.exactlyHeight = view.measuredHeight
        var gravity: Int = layoutParams.gravity
        if (gravity == -1) {
            gravity = Gravity.TOP or Gravity.START
        }
        // START and END are resolved against the layout direction for horizontal placement; the
        // vertical part below reads the raw gravity, which needs no resolving.
        val absoluteGravity = Gravity.getAbsoluteGravity(gravity, layoutDirection)
        var posX = 0
        // Fullscreen children are centered over the whole measured area, ignoring padding, margins
        // and gravity.
        if (layoutParams.isFullscreen) {
            posX = (measuredWidth - layoutParams.exactlyWidth) / 2
        } else {
            if (absoluteGravity and Gravity.HORIZONTAL_GRAVITY_MASK != Gravity.CENTER_HORIZONTAL) {
                if (absoluteGravity and Gravity.HORIZONTAL_GRAVITY_MASK != Gravity.RIGHT) {
                    posX = paddingLeft + layoutParams.leftMargin
                } else {
                    posX = measuredWidth - paddingRight - layoutParams.rightMargin - layoutParams.exactlyWidth
                }
            } else {
                // Example: width 1080, no padding, child 600, leftMargin 40, rightMargin 0 gives
                // (1080 - 600) / 2 + 40 = 280.
                posX = (((measuredWidth - paddingRight) - paddingLeft) - layoutParams.exactlyWidth) / 2
                posX += (paddingLeft + layoutParams.leftMargin) - layoutParams.rightMargin
            }
        }
        layoutParams.posX = posX
        var posY = 0
        if (layoutParams.isFullscreen) {
            posY = (measuredHeight - layoutParams.exactlyHeight) / 2
        } else {
            if (gravity and Gravity.VERTICAL_GRAVITY_MASK != Gravity.CENTER_VERTICAL) {
                if (gravity and Gravity.VERTICAL_GRAVITY_MASK != Gravity.BOTTOM) {
                    posY = layoutParams.topMargin + top
                } else {
                    posY = bottom - layoutParams.bottomMargin - layoutParams.exactlyHeight
                }
            } else {
                posY = top
                // Example: band 200 to 1100, child 500, no margins gives posY = 200 + (900 - 500)
                // / 2 = 400.
                val offset = (bottom - top - layoutParams.exactlyHeight) / 2
                posY += offset
                posY = posY + layoutParams.topMargin - layoutParams.bottomMargin
            }
        }
        layoutParams.posY = posY
    }

    /**
     * Runs at the end of onMeasure, so positions come from the sizes and band heights measured in
     * the same pass.
     */
    private fun layoutAllChildren() {
        val measuredHeight = measuredHeight
        for (view in orderedChildren) {
            val layoutParams = view.getLayoutParams() as LayoutParams
            var gravity: Int = layoutParams.gravity
            if (gravity == -1) {
                gravity = Gravity.TOP or Gravity.START
            }
            val contentBottom: Int
            val bottomMargin: Int
            var childHeight: Int
            when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
                // Center children are placed between the top band and the bottom band, inside the
                // padding.
                Gravity.CENTER_VERTICAL -> layoutChild(
                    view, topChildHeight + paddingTop, measuredHeight
                            - paddingBottom
                            - bottomChildHeight
                )
                Gravity.TOP, Gravity.NO_GRAVITY -> layoutChild(view, paddingTop, paddingBottom)
                Gravity.BOTTOM -> {
                    contentBottom = measuredHeight - paddingBottom
                    bottomMargin = layoutParams.bottomMargin
                    childHeight = view.measuredHeight
                    // Example: measured height 2000, no padding, bottomMargin 10, child 150 gives
                    // posY = 2000 - 10 - 150 = 1840; the computed top argument is not read on the
                    // bottom path.
                    layoutChild(
                        view, ((contentBottom - bottomMargin) - childHeight) - layoutParams.topMargin,
                        measuredHeight - paddingBottom
                    )
                }
            }
        }
    }

    /**
     * Builds the height spec for one child; usedHeight is the height already taken by the other
     * bands, which is nonzero only for center children.
     */
    private fun measureChildHeight(measureSpec: Int, layoutParams: LayoutParams, usedHeight: Int): Int {
        val measureChildHeight: Int
        val size = MeasureSpec.getSize(measureSpec)
        // -1 is MATCH_PARENT: an exact spec of the space left after padding, margins and usedHeight, clamped
        // at 0 so that large margins cannot make it negative.
        if (layoutParams.height == -1) {
            measureChildHeight = MeasureSpec.makeMeasureSpec(
                Math.max(
                    0,
                    size - paddingTop - paddingBottom - layoutParams.topMargin
                            - layoutParams.bottomMargin - usedHeight
                ), MeasureSpec.EXACTLY
            )
        } else if (layoutParams.isFullscreen) {
            // Reached only when height is not MATCH_PARENT, so a fullscreen child that matches its
            // parent still gets the padded exact size; otherwise it may grow up to its recorded
            // height or to the full spec size without padding removed.
            val maxHeight: Int
            if (layoutParams.isExactSized) {
                maxHeight = layoutParams.exactlyHeight
            } else {
                maxHeight = size
            }
            measureChildHeight = MeasureSpec.makeMeasureSpec(
                maxHeight,
                MeasureSpec.AT_MOST
            )
        } else {
            val childHeight: Int
            // isExactSized replaces the declared height with the size recorded by the last
            // layoutChild, so the child keeps its last laid-out height.
            if (layoutParams.isExactSized) {
                childHeight = layoutParams.exactlyHeight
            } else {
                childHeight = layoutParams.height
            }
            // getChildMeasureSpec subtracts padding, margins and used height from the parent spec
            // and resolves the requested height against what remains.
            measureChildHeight = getChildMeasureSpec(
                measureSpec,
                paddingTop + paddingBottom + layoutParams.topMargin + layoutParams.bottomMargin + usedHeight,
                childHeight
            )
        }
        return measureChildHeight
    }

    /**
     * Follows the same rules as measureChildHeight, applied to the width; onMeasure always passes
     * 0 for usedWidth. Example for MATCH_PARENT: spec 1080, no padding, margins of 16 on each side
     * gives an exact 1048.
     */
    private fun measureChildWidth(measureSpec: Int, layoutParams: LayoutParams, usedWidth: Int): Int {
        val measureChildWidth: Int
        val size = MeasureSpec.getSize(measureSpec)
        if (layoutParams.width == -1) {
            measureChildWidth = MeasureSpec.makeMeasureSpec(
                Math.max(
                    0,
                    (size - paddingLeft - paddingRight - layoutParams.leftMargin
                            - layoutParams.rightMargin)
                ), MeasureSpec.EXACTLY
            )
        } else if (layoutParams.isFullscreen) {
            val exactlyWidth: Int
            if (layoutParams.isExactSized) {
                exactlyWidth = layoutParams.exactlyWidth
            } else {
                exactlyWidth = size
            }
            measureChildWidth = MeasureSpec.makeMeasureSpec(
                exactlyWidth,
                MeasureSpec.AT_MOST
            )
        } else {
            val childWidth: Int
            if (layoutParams.isExactSized) {
                childWidth = layoutParams.exactlyWidth
            } else {
                childWidth = layoutParams.width
            }
            measureChildWidth = getChildMeasureSpec(
                measureSpec,
                paddingLeft + paddingRight + layoutParams.leftMargin + layoutParams.rightMargin + usedWidth,
                childWidth
            )
        }
        return measureChildWidth
    }

    // Orders children top, bottom, then center, so center children are measured with the remaining height.
    private fun sortChildren() {
        val topChildren = ArrayList<View>()
        val centerChildren = ArrayList<View>()
        val bottomChildren = ArrayList<View>()
        orderedChildren.clear()
        val childCount = childCount
        for (index in 0 until childCount) {
            val childAt = getChildAt(index)
            val layoutParams = childAt.getLayoutParams() as LayoutParams
            var gravity = layoutParams.gravity
            if (gravity == -1) {
                gravity = Gravity.TOP or Gravity.START
            }
            // Refreshes the flag from fullscreenChildIds on every re-sort, so an id removed from
            // the list clears the flag here.
            if (childAt.id != -1) {
                layoutParams.isFullscreen = fullscreenChildIds.contains(childAt.id)
            }
            when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
                Gravity.CENTER_VERTICAL -> centerChildren.add(childAt)
                Gravity.TOP, Gravity.NO_GRAVITY -> topChildren.add(childAt)
                Gravity.BOTTOM -> bottomChildren.add(childAt)
            }
        }
        if (topChildren.isNotEmpty()) {
            orderedChildren.addAll(topChildren)
        }
        if (bottomChildren.isNotEmpty()) {
            orderedChildren.addAll(bottomChildren)
        }
        if (centerChildren.isNotEmpty()) {
            orderedChildren.addAll(centerChildren)
        }
    }

    /**
     * Marks a newly added child fullscreen when its id is listed; this only sets the flag, and
     * only on params already of this class, leaving other cases to the next sortChildren.
     */
    override fun addView(view: View?, index: Int, layoutParams: ViewGroup.LayoutParams?) {
        super.addView(view, index, layoutParams)
        if (view != null && view.id != -1 && fullscreenChildIds.contains(view.id)) {
            if (layoutParams is LayoutParams) {
                layoutParams.isFullscreen = true
            }
        }
    }

    /**
     * Flags children the same way when they are added during a layout pass, which does not go
     * through requestLayout, so the band order is not rebuilt here.
     */
    override fun addViewInLayout(view: View?, index: Int, layoutParams: ViewGroup.LayoutParams?):
            Boolean {
        val addViewInLayout = super.addViewInLayout(view, index, layoutParams)
        if (view != null && view.id != -1 && fullscreenChildIds.contains(view.id)) {
            if (layoutParams is LayoutParams) {
                layoutParams.isFullscreen = true
            }
        }
        return addViewInLayout
    }

    /**
     * Sets the bottom system window inset as the bottom bar's bottom padding and zeroes its other
     * paddings; with null insets or below Android 10 the padding becomes 0. The insets are passed
     * on to super unchanged, and bottomBarLayout must already be bound by onFinishInflate.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    override fun onApplyWindowInsets(insets: WindowInsets?): WindowInsets {
        var bottom = 0
        var systemWindowInsets: Insets? = null
        if (AndroidVersion.isAtLeastAndroid10() && insets != null) {
            systemWindowInsets = insets.systemWindowInsets
        }
        if (systemWindowInsets != null) {
            bottom = systemWindowInsets.bottom
        }
        bottomBarLayout.setPaddingRelative(0,0, 0, bottom)
        return super.onApplyWindowInsets(insets)
    }

    /**
     * Must run before onApplyWindowInsets or anything else that reads these three properties.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        titleLayout = findViewById(ViewIds.appBarLayout)
        contentLayout = findViewById(ViewIds.preview_content)
        bottomBarLayout = findViewById(ViewIds.bottom_bar)
    }

    /**
     * Places every child at the frame stored in its LayoutParams during onMeasure; the passed
     * bounds are not used, and a child that was never positioned sits at the stored defaults.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val childCount = childCount
        for (index in 0 until childCount) {
            val childAt = getChildAt(index)
            val layoutParams = childAt.getLayoutParams() as LayoutParams
            childAt.layout(
                layoutParams.posX,
                layoutParams.posY,
                layoutParams.posX + layoutParams.exactlyWidth,
                layoutParams.posY + layoutParams.exactlyHeight
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The band order decides which heights are already known when center children are
        // measured, so it is rebuilt before anything is measured.
        if (dirtyHierarchy) {
            sortChildren()
            dirtyHierarchy = false
        }
        val size: Int = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        var maxChildWidth = 0

        // Band heights are rebuilt from zero on each pass.
        topChildHeight = 0
        centerChildHeight = 0
        bottomChildHeight = 0
        for (view in orderedChildren) {
            val layoutParams = view.getLayoutParams() as LayoutParams
            var gravity = layoutParams.gravity
            if (gravity == -1) {
                gravity = Gravity.TOP or Gravity.START
            }
            when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
                Gravity.CENTER_VERTICAL -> {
                    // By the time a center child is measured, the top and bottom bands are final,
                    // so it gets the remaining height.
                    view.measure(
                        measureChildWidth(widthMeasureSpec, layoutParams, 0),
                        measureChildHeight(heightMeasureSpec, layoutParams,
                            topChildHeight + bottomChildHeight
                        )
                    )
                    // The center band is as tall as its tallest child, because center children
                    // overlap rather than stack.
                    centerChildHeight = Math.max(
                        centerChildHeight,
                        view.measuredHeight + layoutParams.topMargin + layoutParams.bottomMargin
                    )
                    maxChildWidth = Math.max(
                        maxChildWidth,
                        view.measuredWidth + layoutParams.leftMargin + layoutParams.rightMargin
                    )
                }
                Gravity.BOTTOM -> {
                    view.measure(
                        measureChildWidth(widthMeasureSpec, layoutParams, 0),
                        measureChildHeight(heightMeasureSpec, layoutParams, 0)
                    )
                    bottomChildHeight = Math.max(
                        bottomChildHeight,
                        view.measuredHeight + layoutParams.topMargin + layoutParams.bottomMargin
                    )
                    // Reserve room for the navigation bar when the bottom child does not pad for it itself.
                    if (!StatusBarCompat.isSoftNavigationBarHidden()
                        && view.paddingBottom == 0
                    ) {
                        // Example: a bottom child 150 high with no margins and no bottom padding,
                        // with a navigation bar of 120 shown, reserves 270.
                        bottomChildHeight += NavBarUtils.getNavBarHeight(context)
                    }
                    maxChildWidth = Math.max(
                        maxChildWidth,
                        view.measuredWidth + layoutParams.leftMargin + layoutParams.rightMargin
                    )
                }
                Gravity.TOP, Gravity.NO_GRAVITY -> {
                    view.measure(
                        measureChildWidth(widthMeasureSpec, layoutParams, 0),
                        measureChildHeight(heightMeasureSpec, layoutParams, 0)
                    )
                    topChildHeight = Math.max(
                        topChildHeight,
                        view.measuredHeight + layoutParams.topMargin + layoutParams.bottomMargin
                    )
                    maxChildWidth = Math.max(
                        maxChildWidth,
                        view.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin
                    )
                }
            }
        }
        // Wraps to the content unless this view's own params are MATCH_PARENT, and never exceeds
        // the spec size. Example: spec height 2000, bands of 200, 900 and 270, no padding gives
        // 1370.
        setMeasuredDimension(
            if (layoutParams.width != -1) {
                Math.min(size, maxChildWidth + paddingLeft + paddingRight)
            } else size,
            if (layoutParams.height != -1) {
                Math.min(
                    heightSize,
                    topChildHeight + centerChildHeight + bottomChildHeight + paddingTop + paddingBottom
                )
            } else heightSize
        )
        // Needs the measured size just set, because the bottom and center bands are placed from
        // it.
        layoutAllChildren()
    }

    /**
     * Accepts the Bundle written by onSaveInstanceState; any other state is passed on unchanged
     * and empties the id list. Restored ids reach the children's flags at the next re-sort.
     */
    override fun onRestoreInstanceState(parcelable: Parcelable?) {
        val superState = if (parcelable is Bundle) parcelable.getParcelable<Parcelable>(
            "super_data"
        ) else parcelable
        if (parcelable is Bundle) {
            val intArray = parcelable.getIntArray("fullscreen_child_Ids")
            fullscreenChildIds.clear()
            if (intArray?.isNotEmpty() == true) {
                fullscreenChildIds.addAll(intArray.toList())
            }
        } else {
            fullscreenChildIds.clear()
        }
        super.onRestoreInstanceState(superState)
    }

    /**
     * Wraps the parent state in a Bundle together with the fullscreen ids, under the keys that
     * onRestoreInstanceState reads.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val onSaveInstanceState = super.onSaveInstanceState()
        val bundle = Bundle()
        bundle.putParcelable("super_data", onSaveInstanceState)
        bundle.putIntArray("fullscreen_child_Ids", fullscreenChildIds.toIntArray())
        return bundle
    }

    /**
     * Every relayout request forces the next onMeasure to rebuild the band order; ViewGroup makes
     * one when a child is added or removed.
     */
    override fun requestLayout() {
        super.requestLayout()
        dirtyHierarchy = true
    }

    override fun generateDefaultLayoutParams(): FrameLayout.LayoutParams {
        return LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun generateLayoutParams(attributeSet: AttributeSet?): FrameLayout.LayoutParams {
        return LayoutParams(context, attributeSet)
    }

    /**
     * A smart cast sends each branch to a different constructor: FrameLayout params keep gravity
     * and margins, margin params keep margins, and any other params keep only width and height.
     */
    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): ViewGroup.LayoutParams {
        return when (lp) {
            is FrameLayout.LayoutParams -> LayoutParams(lp)
            is ViewGroup.MarginLayoutParams -> LayoutParams(lp)
            else -> LayoutParams(lp)
        }
    }

    /**
     * Only this class passes, so ViewGroup converts any other params through generateLayoutParams
     * when a child is added; the casts to LayoutParams elsewhere rely on this.
     */
    override fun checkLayoutParams(p: ViewGroup.LayoutParams): Boolean {
        return p is LayoutParams
    }

    /**
     * Holds per-child layout results: the frame that layoutChild computes and onLayout applies,
     * plus flags that change how the child is measured and placed.
     */
    class LayoutParams : FrameLayout.LayoutParams {

        /**
         * Left and top of the child's frame, relative to this view.
         */
        var posX = 0

        var posY = 0

        /**
         * The child's measured size as of its last layoutChild; it is used as the frame size and,
         * with isExactSized, as the requested size in the next measure.
         */
        var exactlyWidth = 0

        var exactlyHeight = 0

        var isFullscreen = false

        var isExactSized = false

        /**
         * When false, layoutChild skips the child, which freezes its last frame.
         */
        var isLocked = true

        constructor(c: Context, set: AttributeSet?) : super(c, set)

        constructor(width: Int, height: Int) : super(width, height)

        constructor(source: ViewGroup.LayoutParams) : super(source)

        constructor(source: FrameLayout.LayoutParams) : super(source)

        constructor(source: ViewGroup.MarginLayoutParams) : super(source)

        override fun toString(): String {
            return "LayoutParams: locked:" + this.isLocked +
                    ", fullscreen:" + this.isFullscreen +
                    ", x:" + this.posX +
                    ", y:" + this.posY +
                    ", exactlyWidth:" + this.exactlyWidth +
                    ", exactlyHeight:" + this.exactlyHeight +
                    ",  width:" + this.width + ", height:" + this.height +
                    ", gravity:" + this.gravity
        }
    }
}
