/*
 * Hosts a screen-sharing preview card: a shared texture view inside a preview container, a
 * navigation bar with back, home and recent keys below it, and a display label over it. After
 * inflation, onFinishInflate binds the bar keys, and keyClickListener forwards their clicks to
 * navBarKeyClickListener. addPreviewTextureView takes the texture view from TextureViewHolder, or
 * creates one and stores it there, and onDetachedFromWindow removes it again. onMeasure either
 * sizes the card to a fullscreen size given by PreviewRootView.LayoutParams or stacks the preview
 * and the visible bar, with private helpers turning each child's layout params into measure specs.
 * onLayout then places the children top to bottom and positions each horizontally by its gravity.
 */
package com.coloros.sharescreen.sharing.widget

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.common.widget.AutoSizeTextureView
import com.coloros.sharescreen.sharing.R
import com.garberex.appcompat.cardview.COUICardView
import navbar.NavBarKeyClickListener
import bravonia.TextureViewHolder

class PreviewContentView(context: Context, attributeSet: AttributeSet) :
    COUICardView(context, attributeSet) {

    companion object {
        private const val TAG = "PreviewContentView"
    }

    /**
     * Holds the view taken from or put into TextureViewHolder; it is null before
     * addPreviewTextureView and after detach.
     */
    private var textureView: AutoSizeTextureView? = null
    lateinit var navBarView: LinearLayout
    private lateinit var navBarHomeKey: View
    private lateinit var navBarBackKey: View
    private lateinit var navBarRecentKey: View
    /**
     * When this is null, key taps do nothing, because keyClickListener calls it through a safe
     * call.
     */
    var navBarKeyClickListener: NavBarKeyClickListener? = null
    /**
     * Set once from the dimension at construction and never changed, so it keeps the default
     * height after setNavBarHeight overrides navBarHeight.
     */
    private var originNavBarHeight = 0
    private var navBarHeight = 0
    /**
     * True only when the latest addPreviewTextureView had to create a new texture view rather than
     * reuse the holder's; it is public and writable.
     */
    var needInitialize = false

    /** The picture shown in the card until the remote screen arrives (the caller's icon, if any). */
    val initialAssistance: ImageView get() = findViewById(R.id.initial_assistance)

    /**
     * One listener serves all three keys and dispatches on the clicked view's id; any other id
     * falls through with no action.
     */
    private val keyClickListener = View.OnClickListener { view ->
        when (view!!.id) {
            R.id.nav_bar_back -> {
                navBarKeyClickListener?.onBackClick()
            }
            R.id.nav_bar_home -> {
                navBarKeyClickListener?.onHomeClick()
            }
            R.id.nav_bar_recent -> {
                navBarKeyClickListener?.onRecentClick()
            }
        }
    }

    init {
        navBarHeight = context.resources.getDimensionPixelSize(R.dimen.navigate_bar_height)
        originNavBarHeight = navBarHeight
    }

    fun addPreviewTextureView() {
        // The holder outlives this view, so a texture view made for one card is reused by the
        // next, and needInitialize stays false for that card.
        val holder = TextureViewHolder
        val tmpTextureView = holder.textureView
        LogUtils.logNotice(TAG, "addPreviewTextureView() textureView=$tmpTextureView")
        if (null != tmpTextureView) {
            this.textureView = tmpTextureView
            needInitialize = false
        } else {
            // Built on the application context, so the view the holder keeps has no reference to
            // this card's context.
            textureView = AutoSizeTextureView(context.applicationContext)
            holder.textureView = textureView
            needInitialize = true
        }
        (textureView?.parent as? ViewGroup)?.apply {
            removeView(textureView)
        }
        // WRAP_CONTENT lets the texture view pick its own size inside the container.
        findViewById<FrameLayout>(R.id.preview_container).addView(
            textureView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
        )
    }

    fun refreshNavBar() {
        // The result only goes to the log; the same colour and drawables are applied in both
        // modes.
        var isNightMode = (
                resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_YES
                ) != 0
        LogUtils.logTrace(
            TAG, "refreshNavBar() navBarView.visibility=${navBarView.visibility}, " +
                    "nightMode=$isNightMode"
        )
        // A hidden bar is not restyled; showNavBar refreshes after each visibility change, so a
        // bar is restyled when it is shown.
        if (navBarView.visibility == View.VISIBLE) {
            // Looks up the same id that onFinishInflate stored in navBarView.
            findViewById<LinearLayout>(R.id.nav_bar).setBackgroundColor(
                resources.getColor(R.color.sharescreen_nav_bg_black)
            )
            findViewById<ImageView>(R.id.nav_bar_recent).setImageDrawable(
                    resources.getDrawable(R.drawable.sharescreen_nav_btn_recent))
            findViewById<ImageView>(R.id.nav_bar_home).setImageDrawable(
                    resources.getDrawable(R.drawable.sharescreen_nav_btn_home))
            findViewById<ImageButton>(R.id.nav_bar_back).setImageDrawable(
                resources.getDrawable(R.drawable.sharescreen_nav_btn_return))
        }
    }

    fun showNavBar(show: Boolean) {
        LogUtils.logTrace(TAG, "showNavBar() show=$show")
        // GONE rather than INVISIBLE, so getNavBarHeight reports 0 and both onMeasure and onLayout
        // skip the bar entirely.
        navBarView.visibility = if (show) View.VISIBLE else View.GONE
        refreshNavBar()
    }

    fun getOriginNavBarHeight(): Int {
        return originNavBarHeight
    }

    /**
     * Only GONE yields 0; an INVISIBLE bar still counts its full height.
     */
    fun getNavBarHeight(): Int {
        return if (navBarView.visibility == View.GONE) {
            0
        } else {
            navBarHeight
        }
    }

    /**
     * Only stores the value and requests no layout, so the new height takes effect at the next
     * measure pass; originNavBarHeight is left unchanged.
     */
    fun setNavBarHeight(navBarHeight: Int) {
        this.navBarHeight = navBarHeight
    }

    /**
     * Throws if called before addPreviewTextureView or after detach.
     */
    fun getTextureView(): AutoSizeTextureView {
        return textureView!!
    }

    /**
     * The texture view is detached and dropped here while the holder keeps it, so getTextureView
     * throws until addPreviewTextureView runs again.
     */
    override fun onDetachedFromWindow() {
        LogUtils.logTrace(TAG, "onDetachedFromWindow()")
        super.onDetachedFromWindow()
        findViewById<FrameLayout>(R.id.preview_container).removeView(textureView)
        textureView = null
    }

    /**
     * navBarView and the keys are lateinit and set only here; refreshNavBar, showNavBar,
     * getNavBarHeight and onMeasure need inflation to have finished.
     */
    override fun onFinishInflate() {
        LogUtils.logTrace(TAG, "onFinishInflate()")
        super.onFinishInflate()
        navBarView = findViewById(R.id.nav_bar)
        navBarBackKey = navBarView.findViewById(R.id.nav_bar_back)
        navBarBackKey.setOnClickListener(keyClickListener)
        navBarHomeKey = navBarView.findViewById(R.id.nav_bar_home)
        navBarHomeKey.setOnClickListener(keyClickListener)
        navBarRecentKey = navBarView.findViewById(R.id.nav_bar_recent)
        navBarRecentKey.setOnClickListener(keyClickListener)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // The bounds exclude padding: with left 0, right 1000 and padding 20 on each side,
        // children span x from 20 to 980.
        val parentLeft: Int = paddingLeft
        val parentRight: Int = right - left - paddingRight
        val parentTop: Int = paddingTop
        val count: Int = childCount
        // Children are stacked downward like a vertical LinearLayout; vertical gravity is ignored,
        // and each child starts below the previous one's bottom margin.
        var yPos = parentTop
        for (index in 0 until count) {
            val child: View = getChildAt(index)
            if (child.visibility == View.GONE) {
                continue
            }
            val params = child.layoutParams as FrameLayout.LayoutParams
            var xPos = parentLeft
            var gravity: Int = params.gravity
            // -1 means no gravity was set, which is treated as top-start.
            if (gravity == -1) {
                gravity = (Gravity.TOP or Gravity.START)
            }
            when (
                Gravity.getAbsoluteGravity(
                    gravity,
                    layoutDirection
                ) and Gravity.HORIZONTAL_GRAVITY_MASK
            ) {
                Gravity.CENTER_HORIZONTAL -> {
                    // Centering example: parentLeft 20, parentRight 980, a child width of 600 and
                    // no margins give (960 - 600) / 2 + 20 = 200.
                    xPos = (parentRight - parentLeft - child.measuredWidth) / 2 +
                            parentLeft + params.leftMargin - params.rightMargin
                }
                Gravity.LEFT -> {
                    xPos = params.leftMargin + parentLeft
                }
                Gravity.RIGHT -> {
                    xPos = parentRight - child.measuredWidth - params.rightMargin
                }
                else -> {
                    // getAbsoluteGravity has already turned START and END into LEFT or RIGHT, so
                    // only gravities without a single horizontal side, such as none at all, reach
                    // this fallback to left alignment.
                    xPos = params.leftMargin + parentLeft
                }
            }
            // The top margin is added for every child, the display label included.
            yPos += params.topMargin
            // The display label sits on top of the preview and does not push the following children down.
            if (child == findViewById<View>(R.id.display_label)) {
                child.layout(
                    xPos, params.topMargin, xPos + child.measuredWidth, yPos +
                            child.measuredHeight
                )
            } else {
                child.layout(
                    xPos, yPos, xPos + child.measuredWidth, yPos + child.measuredHeight
                )
                yPos += child.measuredHeight + params.bottomMargin
            }
        }
    }

    private fun measureChildHeight(
        measureSpec: Int, params: FrameLayout.LayoutParams, extMeasureHeight: Int = 0
    ): Int {
        // Despite its name, this holds the top and bottom padding.
        val horizontalPadding: Int = paddingTop + paddingBottom

        // Example for MATCH_PARENT: spec size 1000, padding 20 + 20, margins 10 + 10 and
        // extMeasureHeight 120 give EXACTLY 820; the result is never below 0.
        if (params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            return MeasureSpec.makeMeasureSpec(
                0.coerceAtLeast(
                    MeasureSpec.getSize(measureSpec) - horizontalPadding -
                            params.topMargin - params.bottomMargin - extMeasureHeight
                ), MeasureSpec.EXACTLY
            )
        }
        // Any other height goes through the resolver, with padding, margins and the extra height
        // counted as space already used.
        return getChildMeasureSpec(
            measureSpec, horizontalPadding + params.topMargin + params.bottomMargin +
                    extMeasureHeight,
            params.height
        )
    }

    private fun measureChildWidth(
        measureSpec: Int, params: FrameLayout.LayoutParams, extMeasureWidth: Int = 0
    ): Int {
        val horizontalPadding: Int = paddingLeft + paddingRight

        // No call in this class passes extMeasureWidth, so it is 0 in both branches.
        if (params.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            return MeasureSpec.makeMeasureSpec(
                0.coerceAtLeast(
                    MeasureSpec.getSize(measureSpec) - horizontalPadding -
                            params.leftMargin - params.rightMargin
                ), MeasureSpec.EXACTLY
            )
        }
        return getChildMeasureSpec(
            measureSpec, horizontalPadding + params.leftMargin + params.rightMargin +
                    extMeasureWidth,
            params.width
        )
    }

    // Resolves a child's measure spec from the parent spec, the space already used and the requested size.
    // Its JVM name differs from ViewGroup's static getChildMeasureSpec, which has the same signature.
    @JvmName("resolveChildMeasureSpec")
    private fun getChildMeasureSpec(spec: Int, padding: Int, difference: Int): Int {
        // The third parameter holds the child's requested size: a pixel value, MATCH_PARENT or
        // WRAP_CONTENT.
        val mode: Int = MeasureSpec.getMode(spec)
        val size: Int = 0.coerceAtLeast(MeasureSpec.getSize(spec) - padding)
        var resultSize = 0
        var resultMode = 0
        when (mode) {
            // Under AT_MOST a fixed size becomes exact but capped. For example, AT_MOST 1000,
            // padding 40 and a request of 1200 give EXACTLY 960, while MATCH_PARENT and
            // WRAP_CONTENT both give AT_MOST 960.
            MeasureSpec.AT_MOST -> {
                if (difference >= 0) {
                    resultSize = difference.coerceAtMost(size)
                    resultMode = MeasureSpec.EXACTLY
                } else if (difference == ViewGroup.LayoutParams.MATCH_PARENT ||
                    difference == ViewGroup.LayoutParams.WRAP_CONTENT
                ) {
                    resultSize = size
                    resultMode = MeasureSpec.AT_MOST
                }
            }
            // A fixed size is still capped at the available space here, and MATCH_PARENT or
            // WRAP_CONTENT keep the available size with UNSPECIFIED mode rather than getting 0.
            MeasureSpec.UNSPECIFIED -> {
                if (difference >= 0) {
                    resultSize = difference.coerceAtMost(size)
                    resultMode = MeasureSpec.EXACTLY
                } else if (difference == ViewGroup.LayoutParams.MATCH_PARENT ||
                    difference == ViewGroup.LayoutParams.WRAP_CONTENT
                ) {
                    resultSize = size
                    resultMode = MeasureSpec.UNSPECIFIED
                }
            }
            // Under EXACTLY, MATCH_PARENT fills the space exactly, and WRAP_CONTENT may use up to
            // it.
            MeasureSpec.EXACTLY -> {
                if (difference >= 0) {
                    resultSize = difference.coerceAtMost(size)
                    resultMode = MeasureSpec.EXACTLY
                } else if (difference == ViewGroup.LayoutParams.MATCH_PARENT) {
                    resultSize = size
                    resultMode = MeasureSpec.EXACTLY
                } else if (difference == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    resultSize = size
                    resultMode = MeasureSpec.AT_MOST
                }
            }
        }
        // An unmatched mode, or a negative request other than the two constants, leaves size 0
        // with mode value 0, which is UNSPECIFIED.
        return MeasureSpec.makeMeasureSpec(resultSize, resultMode)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val measureWidth: Int
        val measureHeight: Int
        var previewWidth: Int
        var previewHeight: Int
        val maxHeight: Int = MeasureSpec.getSize(heightMeasureSpec)
        val maxWidth: Int = MeasureSpec.getSize(widthMeasureSpec)
        // The parent must supply PreviewRootView.LayoutParams; any other type makes this cast
        // throw ClassCastException.
        val params = layoutParams as PreviewRootView.LayoutParams
        if (params.isFullscreen) {
            // In exact-sized mode the stored width and height replace the parent's sizes, while
            // the parent's modes are kept.
            val newWidthSize: Int = if (params.isExactSized) {
                params.exactlyWidth
            } else {
                maxWidth
            }
            val newHeightSize: Int = if (params.isExactSized) {
                params.exactlyHeight
            } else {
                maxHeight
            }
            var newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                newWidthSize, MeasureSpec.getMode(widthMeasureSpec)
            )
            var newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                newHeightSize, MeasureSpec.getMode(heightMeasureSpec)
            )
            val count: Int = childCount

            previewHeight = 0
            previewWidth = 0
            var measureWidthTmp = 0
            var measureHeightTmp = 0
            // The first pass measures only the preview container, whatever its visibility, and its
            // height alone becomes the card's content height.
            for (index in 0 until count) {
                val child: View = getChildAt(index)
                if (child == findViewById<FrameLayout>(R.id.preview_container)) {
                    val childParams = child.layoutParams as FrameLayout.LayoutParams
                    child.measure(
                        measureChildWidth(newWidthMeasureSpec, childParams),
                        measureChildHeight(newHeightMeasureSpec, childParams)
                    )
                    measureWidthTmp = measureWidthTmp.coerceAtLeast(child.measuredWidth)
                    measureHeightTmp += child.measuredHeight
                    // Narrows the width spec to the container's width, so the other children are
                    // measured no wider than the preview.
                    newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                        measureWidthTmp, MeasureSpec.getMode(widthMeasureSpec)
                    )
                    previewWidth = child.measuredWidth
                    previewHeight = child.measuredHeight
                }
            }
            for (index in 0 until count) {
                val child: View = getChildAt(index)
                if (child.visibility != View.GONE) {
                    if (child == findViewById<FrameLayout>(R.id.preview_container)) {
                        continue
                    }
                    val childParams = child.layoutParams as FrameLayout.LayoutParams
                    // When the target height exceeds the preview height, the other children are
                    // bounded by the preview's size. For example, a target of 2000 against a 1080
                    // by 1800 preview measures them within 1080 by 1800; otherwise the narrowed
                    // width spec and full height spec apply.
                    val childWidthMeasureSpec: Int = if (newHeightSize > previewHeight) {
                        LogUtils.logTrace(TAG, "newWidthSize > previewWidth")
                        measureChildWidth(
                            MeasureSpec.makeMeasureSpec(
                                previewWidth,
                                MeasureSpec.getMode(widthMeasureSpec)
                            ), childParams
                        )
                    } else {
                        measureChildWidth(newWidthMeasureSpec, childParams)
                    }
                    val childHeightMeasureSpec: Int = if (newHeightSize > previewHeight) {
                        LogUtils.logTrace(TAG, "newHeightSize > previewHeight")
                        measureChildHeight(
                            MeasureSpec.makeMeasureSpec(
                                previewHeight, MeasureSpec.getMode(heightMeasureSpec)
                            ), childParams
                        )
                    } else {
                        measureChildHeight(newHeightMeasureSpec, childParams)
                    }
                    child.measure(childWidthMeasureSpec, childHeightMeasureSpec)
                    // These children can widen the card but never add to its height.
                    measureWidthTmp = measureWidthTmp.coerceAtLeast(child.measuredWidth)
                }
            }
            measureWidth = measureWidthTmp
            measureHeight = measureHeightTmp
        } else {
            previewHeight = 0
            previewWidth = 0
            // Outside fullscreen, the container gets the parent height minus the bar's height. For
            // example, MATCH_PARENT under a 1000 px spec, with no padding or margins and a 120 px
            // bar, gives exactly 880.
            findViewById<FrameLayout?>(R.id.preview_container)?.apply {
                val params = layoutParams as FrameLayout.LayoutParams
                measure(
                    measureChildWidth(widthMeasureSpec, params),
                    measureChildHeight(heightMeasureSpec, params, getNavBarHeight())
                )
                // The width includes the container's horizontal margins, while the height excludes
                // its vertical ones.
                previewWidth = measuredWidth + params.leftMargin + params.rightMargin
                previewHeight = measuredHeight + 0
            }
            if (navBarView.visibility != View.GONE) {
                val params = navBarView.layoutParams as FrameLayout.LayoutParams
                // The bar takes the preview width and its configured height; getNavBarHeight
                // returns navBarHeight here because GONE was already ruled out.
                navBarView.measure(
                    measureChildWidth(
                        MeasureSpec.makeMeasureSpec(
                            previewWidth,
                            MeasureSpec.getMode(widthMeasureSpec)
                        ), params
                    ),
                    measureChildHeight(
                        MeasureSpec.makeMeasureSpec(
                            getNavBarHeight(), MeasureSpec.getMode(heightMeasureSpec)
                        ), params
                    )
                )
                // Continuing the example, 880 plus 120 gives a content height of 1000 px.
                previewHeight += navBarView.measuredHeight
            }
            findViewById<View>(R.id.display_label).let { displayLabel ->
                if (displayLabel.visibility != View.GONE) {
                    val params = displayLabel.layoutParams as FrameLayout.LayoutParams
                    // The label is measured against the whole preview-plus-bar area and adds
                    // nothing to the size, because onLayout overlaps it on the others.
                    displayLabel.measure(
                        measureChildWidth(
                            MeasureSpec.makeMeasureSpec(
                                previewWidth,
                                MeasureSpec.getMode(widthMeasureSpec)
                            ), params
                        ),
                        measureChildHeight(
                            MeasureSpec.makeMeasureSpec(
                                previewHeight,
                                MeasureSpec.getMode(heightMeasureSpec)
                            ), params
                        )
                    )
                }
            }
            measureHeight = previewHeight
            measureWidth = previewWidth
        }
        // For width, MATCH_PARENT takes the full spec size; otherwise it is content plus padding,
        // capped by that size, so 1000 + 40 under 1080 gives 1040. Height follows the same rule,
        // though its condition is written the other way round.
        setMeasuredDimension(
            if (layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT) {
                maxWidth.coerceAtMost(measureWidth + paddingLeft + paddingRight)
            } else {
                maxWidth
            },
            if (layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                maxHeight
            } else {
                maxHeight.coerceAtMost(measureHeight + paddingTop + paddingBottom)
            }
        )
    }
}
