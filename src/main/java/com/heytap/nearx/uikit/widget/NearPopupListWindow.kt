/*
 * A list popup that measures every adapter row off-screen, sizes itself to fit them, then places
 * itself beside an anchor view inside that anchor's visible display frame. show and showTopEnd
 * fill the shared rects, then must call calculateWindowLocation, measurePopupWindow,
 * calculateCoordinate and calculatePivot in that order, because each step reads the fields and
 * window size set by the one before. The window appears with a scale-and-fade animation whose
 * pivot points toward the anchor. dismiss only starts a fade-out, and the real PopupWindow
 * dismissal runs when that fade ends. A layout change of the watched root or anchor view while
 * showing triggers that dismissal.
 */
package com.heytap.nearx.uikit.widget

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.view.animation.ScaleAnimation
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.PopupWindow

import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.internal.widget.popupwindow.DefaultAdapter
import com.heytap.nearx.uikit.internal.widget.popupwindow.DefaultRedDotAdapter
import com.heytap.nearx.uikit.internal.widget.popupwindow.PopupListItem
import com.heytap.nearx.uikit.internal.widget.popupwindow.SingleSelectAdapter

import java.util.ArrayList

/**
 * PopupWindow which containing ListView for carrier function
 *
 * To be used with [.setItemList]
 *
 */
class NearPopupListWindow : PopupWindow, View.OnLayoutChangeListener {

    /**
     * the alternate color of list item text
     */
    var itemTextColor: ColorStateList? = null
        set(itemTextColor) {
            // A null value is ignored and the old color stays. The color is pushed only into the
            // adapter that exists now, so it should be set after itemList.
            if (itemTextColor != null) {
                field = itemTextColor
                if (mDefaultAdapter is DefaultAdapter) {
                    (mDefaultAdapter as DefaultAdapter).itemTextColor = itemTextColor
                }
            }
        }

    /**
     * the adapter built from the item list
     */
    private var mDefaultAdapter: BaseAdapter? = null
    /**
     * Assigned only inside show or showTopEnd. Calling measurePopupWindow before either has run
     * throws, because this lateinit is still unset.
     */
    private lateinit var mAdapter: BaseAdapter
    /**
     * When set, show and showTopEnd use it in place of the adapter built from itemList.
     */
    private var mCustomAdapter: BaseAdapter? = null
    /**
     * Serves only as the parent passed to getView while rows are measured. It is never attached to
     * the window.
     */
    private val mListViewUsedToMeasure: ListView
    private val mContentView: ViewGroup
    /**
     * The visible display frame in screen coordinates. show also clips it to the root view's
     * bounds, and popupWindowMaxWidth and calculateCoordinate read it.
     */
    private var mDecorViewRect = Rect()
    /**
     * The anchor's visible bounds in screen coordinates. In show, this rect is first grown by
     * mPopupWindowOffset.
     */
    private var mAnchorRect = Rect()
    private var mParentRectOnScreen = Rect()
    /**
     * The window-relative position that calculateCoordinate writes and showAtLocation uses.
     */
    private val mCoordinate = Point()
    private val mTempLocation = IntArray(2)
    /**
     * Where the anchor's window origin sits on screen. It is subtracted to turn screen coordinates
     * into the window-relative ones PopupWindow expects.
     */
    private val mWindowLocationOnScreen = IntArray(2)
    /**
     * Animation pivots as fractions of the popup's own size, written by calculatePivot.
     */
    private var mPivotX: Float = 0.toFloat()
    private var mPivotY: Float = 0.toFloat()
    /**
     * Defaults to false, so calculateCoordinate tries below the anchor first.
     */
    private var mShowAboveFirst = false
    /**
     * Handed to a SingleSelectAdapter only while its selectedPosition is still -1.
     */
    private var mSelectedPosition: Int = 0
    /**
     * Written by calculateCoordinate. show displays the window only when both of these flags are
     * true.
     */
    private var mHasHorizontalSpace: Boolean = false
    private var mHasVerticalSpace: Boolean = false
    /**
     * The minimum content width, before background padding is added.
     */
    private val mPopupListWindowMinWidth: Int
    private var mAnchor: View? = null
    private val mScaleAnimationDuration: Int
    private val mAlphaAnimationDuration: Int
    private var mScaleAnimationInterpolator: Interpolator
    private val mAlphaAnimationInterpolator: Interpolator

    /**
     * the ListView inside the content view
     */
    var listView: ListView? = null
        private set
    /**
     * Read only when itemList is assigned, so changing the mode later does not rebuild an adapter
     * that already exists.
     */
    private var mListMode: Int = 0
    private val mContext: Context
    /**
     * Applied to listView only if it is non-null at show time.
     */
    private var mOnItemClickListener: AdapterView.OnItemClickListener? = null

    /**
     * the behavior when an item of the list is selected
     */
    var onItemSelectedListener: OnItemSelectedListener? = null
        set(listener) {
            // A null value is ignored, so a listener cannot be cleared through this setter.
            if (listener != null) {
                field = listener
                if (mDefaultAdapter is DefaultAdapter) {
                    (mDefaultAdapter as DefaultAdapter).setItemSelectedListener(listener)
                }
            }
        }

    /**
     * Called only after showAtLocation succeeds in show or showTopEnd.
     */
    var onPopupListShowListener: OnPopListShowListener? = null
        set(onPopupListShowListener) {
            if (onPopupListShowListener != null) {
                field = onPopupListShowListener
            }
        }
    /**
     * Filled by createContentView from the background drawable's padding. It is added to the
     * measured size and subtracted from the maximum width.
     */
    private var mBackgroundPaddingRect = Rect()
    private val mAnimationListener = object : Animation.AnimationListener {

        override fun onAnimationStart(animation: Animation) {

        }

        // The window is actually removed here, after the exit fade, which is why the overridden
        // dismiss only starts animateExit.
        override fun onAnimationEnd(animation: Animation) {
            dismissPopupWindow()
        }

        override fun onAnimationRepeat(animation: Animation) {

        }
    }

    /**
     * Assigning a non-null list rebuilds the default adapter using the current mListMode. A null
     * value is ignored.
     */
    var itemList: List<PopupListItem>? = ArrayList()
        set(datas) {
            if (datas != null) {
                field = datas
                mDefaultAdapter = getDefaultAdapter(datas)
            }
        }

    /**
     * Offsets applied to the anchor rect: left, top, right, bottom
     */
    private val mPopupWindowOffset: IntArray

    /**
     * Single selection mode,red dot mode and default mode
     *
     * @param context NearPopupListWindow  上下文
     * @param mode    used to set the display mode of the selection bar
     */
    @JvmOverloads
    constructor(context: Context, mode: Int = DEFAULT_MODE) : super(context) {
        this.mContext = context
        mPopupWindowOffset = IntArray(4)

        // Both animations read the same duration resource.
        mScaleAnimationDuration =
            context.resources.getInteger(R.integer.NXtheme1_animation_time_move_veryfast)
        mAlphaAnimationDuration =
            context.resources.getInteger(R.integer.NXtheme1_animation_time_move_veryfast)
        mScaleAnimationInterpolator =
            AnimationUtils.loadInterpolator(context, R.anim.nx_curve_opacity_inout)
        // The alpha animation shares the scale animation's interpolator instance.
        mAlphaAnimationInterpolator = mScaleAnimationInterpolator
        mPopupListWindowMinWidth =
            context.resources.getDimensionPixelSize(R.dimen.nx_popup_list_window_min_width)
        mListViewUsedToMeasure = ListView(context)
        mListViewUsedToMeasure.setDivider(null)
        mListViewUsedToMeasure.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // A fresh rect is created here, before createContentView, so that getPadding fills the
        // rect this window keeps.
        mBackgroundPaddingRect = Rect()
        mContentView = createContentView(context)

        // The popup's own background is transparent, so only the content view's background (whose
        // padding was measured) is visible. Disabling clipping lets the window be placed right up
        // to or past the screen edges.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isClippingEnabled = false
        // Clearing the transitions leaves animateEnter and animateExit as the only visible
        // animations.
        exitTransition = null
        enterTransition = null

        mListMode = mode
    }

    /**
     * make list items animate
     */
    private fun animateEnter() {
        // Scales from 0.9 to 1 around (mPivotX, mPivotY) relative to the content view, so the
        // popup grows out of the side facing the anchor.
        val scaleAnimation = ScaleAnimation(
            NearPopupListWindow.ENTER_ANIMATION_SCALE_START,
            NearPopupListWindow.ENTER_ANIMATION_SCALE_END,
            NearPopupListWindow.ENTER_ANIMATION_SCALE_START,
            NearPopupListWindow.ENTER_ANIMATION_SCALE_END, Animation.RELATIVE_TO_SELF, mPivotX,
            Animation.RELATIVE_TO_SELF, mPivotY
        )
        val alphaAnimation = AlphaAnimation(
            NearPopupListWindow.ENTER_ANIMATION_ALPHA_START,
            NearPopupListWindow.ENTER_ANIMATION_ALPHA_END
        )
        scaleAnimation.duration = mScaleAnimationDuration.toLong()
        scaleAnimation.interpolator = mScaleAnimationInterpolator
        alphaAnimation.duration = mAlphaAnimationDuration.toLong()
        alphaAnimation.interpolator = mAlphaAnimationInterpolator
        // Passing false keeps each child's own interpolator instead of one shared by the whole
        // set.
        val animationSet = AnimationSet(false)
        animationSet.addAnimation(scaleAnimation)
        animationSet.addAnimation(alphaAnimation)
        mContentView.startAnimation(animationSet)
    }

    /**
     * make list items exit
     */
    private fun animateExit() {
        // The fade from 1 to 0 carries mAnimationListener, which does the real dismissal when it
        // ends.
        val alphaAnimation = AlphaAnimation(
            NearPopupListWindow.EXIT_ANIMATION_ALPHA_START,
            NearPopupListWindow.EXIT_ANIMATION_ALPHA_END
        )
        alphaAnimation.duration = mAlphaAnimationDuration.toLong()
        alphaAnimation.interpolator = mAlphaAnimationInterpolator
        alphaAnimation.setAnimationListener(mAnimationListener)
        mContentView.startAnimation(alphaAnimation)
    }

    /**
     * Reads the popup width and height already set by measurePopupWindow. It may shrink the height
     * when neither side of the anchor has room.
     */
    private fun calculateCoordinate() {
        var x: Int
        var y: Int
        var coordY: Int

        // Both flags are reset on every call, so a failed earlier attempt does not block later
        // ones.
        mHasHorizontalSpace = true
        mHasVerticalSpace = true
        // calculate horizontal coordinate
        if (mDecorViewRect.right - mDecorViewRect.left < width) {
            // popup width exceed screen width, is not feasable at all
            mHasHorizontalSpace = false
            // Returning early leaves mCoordinate at its previous value, and show then skips
            // displaying.
            return
        } else {
            // firstly align center of anchor
            x = mAnchorRect.centerX() - width / 2
            // then adjust to screen upper boundary
            x = Math.min(x, mDecorViewRect.right - width)
            // finally adjust to screen lover boundary
            x = Math.max(mDecorViewRect.left, x)

            // calculated coordinate is based on screen, yet PopupWindow is based on window
            x -= mWindowLocationOnScreen[0]
        }

        // calculate vertical coordinate
        val spaceAbove = mAnchorRect.top - mDecorViewRect.top
        // Both spaces are measured in screen coordinates from the anchor to the clipped display
        // frame.
        val spaceBelow = mDecorViewRect.bottom - mAnchorRect.bottom
        val showAbove = spaceAbove >= height
        val showBelow = spaceBelow >= height
        coordY = mAnchorRect.top - height

        // When the anchor covers the whole frame height, neither space is positive and nothing can
        // be shown.
        if (spaceBelow > 0 || spaceAbove > 0) {
            if (mShowAboveFirst) {
                if (showAbove) {
                    y = coordY
                } else if (showBelow) {
                    y = mAnchorRect.bottom
                } else {
                    // Neither side fits, so the larger side is used and the window height is cut
                    // to it. For example, with 300 above, 200 below and a height of 500, the
                    // window goes to the frame top with a height of 300.
                    if (spaceAbove > spaceBelow) {
                        y = mDecorViewRect.top
                        setHeight(spaceAbove)
                    } else {
                        y = mAnchorRect.bottom
                        setHeight(spaceBelow)
                    }
                }
            } else {
                if (showBelow) {
                    y = mAnchorRect.bottom
                } else if (showAbove) {
                    y = coordY
                } else {
                    if (spaceAbove > spaceBelow) {
                        y = mDecorViewRect.top
                        setHeight(spaceAbove)
                    } else {
                        y = mAnchorRect.bottom
                        setHeight(spaceBelow)
                    }
                }
            }
        } else {
            mHasVerticalSpace = false
            return
        }
        // Both axes are converted from screen to window coordinates.
        mCoordinate.set(x, y - mWindowLocationOnScreen[1])
    }

    /**
     * Transform pivot position of animation, with ratio
     */
    private fun calculatePivot() {
        // Must run after calculateCoordinate, because it reads mCoordinate and the final height.
        val xRatio: Float
        val yRatio: Float
        // calculate xRatio when in LTR mode
        xRatio = if (mAnchorRect.centerX() - mWindowLocationOnScreen[0] - mCoordinate.x >= width) {
            1.0f
        } else {
            (mAnchorRect.centerX() - mWindowLocationOnScreen[0] - mCoordinate.x).toFloat() / width
        }

        // calculate yRatio
        yRatio =
            if (mCoordinate.y >= mAnchorRect.top - mWindowLocationOnScreen[1]) 0.0f else 1.0f

        mPivotX = xRatio
        mPivotY = yRatio
    }

    /**
     * The root view's screen location minus its location in its window gives the window's screen
     * origin.
     */
    private fun calculateWindowLocation() {
        mAnchor?.rootView?.getLocationOnScreen(mTempLocation)
        val x1 = mTempLocation[0]
        val y1 = mTempLocation[1]
        mAnchor?.rootView?.getLocationInWindow(mTempLocation)
        val x2 = mTempLocation[0]
        val y2 = mTempLocation[1]
        mWindowLocationOnScreen[0] = x1 - x2
        mWindowLocationOnScreen[1] = y1 - y2
    }

    /**
     * Get the  contentView and init ListView
     */
    private fun createContentView(context: Context): ViewGroup {
        // The layout is inflated with no parent. Its size comes from the window's width and
        // height, set in measurePopupWindow.
        val layout =
            LayoutInflater.from(context).inflate(R.layout.nx_popup_list_window_layout, null) as FrameLayout
        listView = layout.findViewById<ListView>(R.id.popup_list_view)
        val typedArrayBg = context
                .theme
                .obtainStyledAttributes(
                        intArrayOf(R.attr.nxPopupListWindowBackground))
        // The themed attribute is tried first, and the library drawable is the fallback when the
        // theme gives none.
        var bg = typedArrayBg.getDrawable(0)
        if (bg == null) {
            bg = context.resources.getDrawable(R.drawable.nx_popup_list_window_bg)
        }
        // The padding is captured here so that the content size excludes the background's insets.
        bg?.getPadding(mBackgroundPaddingRect)
        layout.background = bg
        typedArrayBg.recycle()
        return layout
    }

    /**
     * Execute dismiss method in PopWindow
     */
    private fun dismissPopupWindow() {
        // Listeners are removed from both the root and the anchor, because show registers on the
        // root and showTopEnd registers on the anchor. The content view is cleared, and each show
        // sets it again.
        super.dismiss()
        mAnchor?.rootView?.removeOnLayoutChangeListener(this)
        mAnchor?.removeOnLayoutChangeListener(this)
        setContentView(null)
    }

    private fun getActivity(context: Context): Activity {
        return if (context is Activity) {
            context
        } else if (context is ContextWrapper) {
            getActivity(context.baseContext)
        } else {
            throw IllegalArgumentException("The parameter type should be Activity")
        }
    }

    /**
     * Unknown modes fall back to a plain DefaultAdapter.
     */
    private fun getDefaultAdapter(datas: List<PopupListItem>): DefaultAdapter {
        return when (mListMode) {
            SINGLE_SELECT_MODE -> SingleSelectAdapter(mContext, datas)
            RED_DOT_MODE -> DefaultRedDotAdapter(mContext, datas)
            DEFAULT_MODE -> DefaultAdapter(mContext, datas)
            else -> DefaultAdapter(mContext, datas)
        }
    }

    fun measurePopupWindow() {
        val adapter = mAdapter

        var maxWidth = 0
        var totalHeight = 0
        // Rows may be no wider than popupWindowMaxWidth. That value depends on mDecorViewRect, so
        // show must fill the rect first.
        val widthSpec =
            View.MeasureSpec.makeMeasureSpec(popupWindowMaxWidth, View.MeasureSpec.AT_MOST)
        // Once a row reports a fixed height, heightSpec switches to EXACTLY at that height.
        var heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

        val count = adapter.count

        for (i in 0 until count) {
            // No convert view is passed, so each row is freshly created just for measuring.
            val child = adapter.getView(i, null, mListViewUsedToMeasure)
            // The cast requires each row to carry AbsListView.LayoutParams. A row without them
            // makes the cast fail.
            val layoutParams = child.layoutParams as AbsListView.LayoutParams
            val height = layoutParams.height
            if (height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
            }
            child.measure(widthSpec, heightSpec)
            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight

            if (childWidth > maxWidth) {
                maxWidth = childWidth
            }
            totalHeight += childHeight
        }

        // For example, a widest row of 250, a minimum of 280 and side padding of 10 + 10 give a
        // width of 300. Three rows of 48 with 8 + 8 vertical padding give a height of 160.
        val width = maxWidth
        val height = totalHeight

        // add background padding to the measured size
        setWidth(Math.max(width, mPopupListWindowMinWidth) + mBackgroundPaddingRect.left + mBackgroundPaddingRect.right)
        setHeight(height + mBackgroundPaddingRect.top + mBackgroundPaddingRect.bottom)
    }

    override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
    ) {
        val rect = Rect(left, top, right, bottom)
        val oldRect = Rect(oldLeft, oldTop, oldRight, oldBottom)

        // Any change of bounds while showing closes the popup through the animated dismiss.
        if (isShowing && rect != oldRect) {
            dismiss()
        }
    }

    /**
     * 刷新弹窗界面
     */
    fun refresh() {
        // Only the drawable is replaced. mBackgroundPaddingRect keeps the padding read in
        // createContentView.
        val typedArrayBg = mContext
                .theme
                .obtainStyledAttributes(
                        intArrayOf(R.attr.nxPopupListWindowBackground))
        var bg = typedArrayBg.getDrawable(0)
        if (bg == null) {
            bg = mContext.resources.getDrawable(R.drawable.nx_popup_list_window_bg)
        }
        mContentView.background = bg
        typedArrayBg.recycle()
    }

    /**
     * if the window can be dismissed when touch the other site of the screen
     *
     * @param dismiss true if window can be dismissed
     */
    fun setDismissTouchOutside(dismiss: Boolean) {
        // Passing false does not turn touchability off. update() applies the flags to a window
        // that is already showing.
        if (dismiss) {
            isTouchable = true
        }
        isFocusable = dismiss
        isOutsideTouchable = dismiss
        update()
    }

    /**
     * set the offset when show window with the distance of view
     *
     * @param left   offset left
     * @param top    offset top
     * @param right  offset right
     * @param bottom offset bottom
     */
    fun setOffset(left: Int, top: Int, right: Int, bottom: Int) {
        // show widens the anchor rect by these values, subtracting left and top and adding right
        // and bottom. showTopEnd does not apply them.
        mPopupWindowOffset[0] = left
        mPopupWindowOffset[1] = top
        mPopupWindowOffset[2] = right
        mPopupWindowOffset[3] = bottom
    }

    fun show(anchor: View?) {
        // Nothing happens unless the anchor is attached to a window, an adapter exists and the
        // popup is not already showing.
        if (anchor != null && (mDefaultAdapter != null || mCustomAdapter != null) && !isShowing && anchor.windowToken != null) {
            mAnchor = anchor
            // Removing before adding keeps repeated calls from registering this listener twice.
            mAnchor!!.rootView.removeOnLayoutChangeListener(this)
            mAnchor!!.rootView.addOnLayoutChangeListener(this)
            val adapter = mCustomAdapter ?: mDefaultAdapter
            if (adapter != null) {
                mAdapter = adapter
            }
            // A single-select adapter is seeded with mSelectedPosition only while it has no
            // selection of its own.
            if (mAdapter is SingleSelectAdapter) {
                val singleSelectAdapter = mAdapter as SingleSelectAdapter
                if (singleSelectAdapter.selectedPosition == -1) {
                    singleSelectAdapter.selectedPosition = mSelectedPosition
                }
            }
            listView?.adapter = mAdapter
            if (mOnItemClickListener != null) {
                listView?.onItemClickListener = mOnItemClickListener
            }
            // reset the rects before each calculation
            mDecorViewRect = Rect()
            mAnchorRect = Rect()
            mParentRectOnScreen = Rect()

            anchor.getWindowVisibleDisplayFrame(mDecorViewRect)
            // get global visible rect of anchor
            anchor.getGlobalVisibleRect(mAnchorRect)
            // get global visible rect of the root view
            anchor.rootView.getGlobalVisibleRect(mParentRectOnScreen)

            // apply the popup window offset to the anchor rect
            mAnchorRect.left -= mPopupWindowOffset[0]
            mAnchorRect.top -= mPopupWindowOffset[1]
            mAnchorRect.right += mPopupWindowOffset[2]
            mAnchorRect.bottom += mPopupWindowOffset[3]

            anchor.rootView.getLocationOnScreen(mTempLocation)
            mAnchorRect.offset(mTempLocation[0], mTempLocation[1])

            // take anchor's parent rect into consideration, if anchor is out of its parent
            // its display frame should be set to its parent's
            mDecorViewRect.left = Math.max(mDecorViewRect.left, mParentRectOnScreen.left)
            mDecorViewRect.top = Math.max(mDecorViewRect.top, mParentRectOnScreen.top)
            mDecorViewRect.right = Math.min(mDecorViewRect.right, mParentRectOnScreen.right)
            mDecorViewRect.bottom = Math.min(mDecorViewRect.bottom, mParentRectOnScreen.bottom)

            calculateWindowLocation()
            measurePopupWindow()
            calculateCoordinate()
            // When there is no room, nothing is shown and the show listener is not called, but the
            // layout listener stays registered.
            if (mHasVerticalSpace && mHasHorizontalSpace) {
                setContentView(mContentView)
                calculatePivot()
                animateEnter()
                showAtLocation(anchor, Gravity.NO_GRAVITY, mCoordinate.x, mCoordinate.y)
                if (onPopupListShowListener != null) {
                    onPopupListShowListener!!.popListShow()
                }
            }
        }
    }

    /**
     * Show popWindow anchor to the top and end,normally use in
     * horizontal popWindow.
     *
     * @param anchor
     */
    fun showTopEnd(anchor: View?) {
        // Unlike show, this does not check the window token, watches layout changes on the anchor
        // instead of the root, and neither applies offsets nor clips the frame.
        if (anchor != null && (mDefaultAdapter != null || mCustomAdapter != null) && !isShowing) {
            mAnchor = anchor
            mAnchor!!.removeOnLayoutChangeListener(this)
            mAnchor!!.addOnLayoutChangeListener(this)
            val adapter = mCustomAdapter ?: mDefaultAdapter
            if (adapter != null) {
                mAdapter = adapter
            }
            if (mAdapter is SingleSelectAdapter) {
                val singleSelectAdapter = mAdapter as SingleSelectAdapter
                if (singleSelectAdapter.selectedPosition == -1) {
                    singleSelectAdapter.selectedPosition = mSelectedPosition
                }
            }
            listView?.adapter = mAdapter
            if (mOnItemClickListener != null) {
                listView?.onItemClickListener = mOnItemClickListener
            }
            // reset the display frame before each calculation
            mDecorViewRect = Rect()
            anchor.getWindowVisibleDisplayFrame(mDecorViewRect)
            // mAnchorRect is not recreated here. The call overwrites it in place.
            anchor.getGlobalVisibleRect(mAnchorRect)
            anchor.rootView.getLocationOnScreen(mTempLocation)
            mAnchorRect.offset(mTempLocation[0], mTempLocation[1])
            calculateWindowLocation()
            measurePopupWindow()
            calculateCoordinate()
            if (mHasVerticalSpace && mHasHorizontalSpace) {
                setContentView(mContentView)
                calculatePivot()
                animateEnter()
                val x: Int
                // Under RTL the popup's left edge lines up with the anchor's left edge. Otherwise
                // the right edges line up.
                if (anchor.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                    x = mAnchorRect.left
                } else {
                    x = mAnchorRect.right - width
                }
                // When the popup lands below a fully visible anchor, mCoordinate.y is the anchor's
                // bottom. Subtracting the anchor's height moves it up to the anchor's top, so the
                // popup overlaps the anchor.
                val y = mCoordinate.y - anchor.height
                showAtLocation(anchor, Gravity.NO_GRAVITY, x, y)

                if (onPopupListShowListener != null) {
                    onPopupListShowListener!!.popListShow()
                }
            }
        }
    }

    /**
     * For example, a frame width of 1080 with 10 + 10 side padding allows 1060 for content.
     */
    private val popupWindowMaxWidth: Int
        get() {
            val displayFrame = mDecorViewRect
            val maxWidth = displayFrame.right - displayFrame.left
            return maxWidth - mBackgroundPaddingRect.left - mBackgroundPaddingRect.right
        }

    /**
     * isShowing stays true until the fade ends and mAnimationListener removes the window.
     */
    override fun dismiss() {
        animateExit()
    }

    /**
     * This takes effect at the next show and overrides any adapter built from itemList.
     */
    fun setAdapter(adapter: BaseAdapter) {
        mCustomAdapter = adapter
    }

    /**
     * This affects only adapters built by later itemList assignments.
     */
    fun setMode(mode: Int) {
        mListMode = mode
    }

    fun setOnItemClickListener(onItemClickListener: AdapterView.OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }

    fun setSelectedPosition(selectedPosition: Int) {
        mSelectedPosition = selectedPosition
    }

    /**
     * Passing true makes calculateCoordinate try above the anchor before below it.
     */
    fun showAboveFirst(boolean: Boolean) {
        mShowAboveFirst = boolean
    }

    /**
     * Interface definition for a callback to be invoked when a popup list is shown.
     */
    interface OnPopListShowListener {
        /**
         * Listen to the popup list showed.
         */
        fun popListShow()
    }

    /**
     * Interface definition for a callback to be invoked when a popup menu item is selected.
     */
    interface OnItemSelectedListener {

        /**
         * @param adapter  The DefaultAdapter
         * @param position The position which was selected.
         */
        fun onSelected(adapter: DefaultAdapter, position: Int)
    }

    companion object {

        /**
         * These mode values are mapped to adapter classes in getDefaultAdapter.
         */
        const val DEFAULT_MODE = 0

        const val SINGLE_SELECT_MODE = 1

        const val RED_DOT_MODE = 2

        /**
         * The enter animation grows from 90% to full size while fading from 0 to 1. The exit
         * animation only fades.
         */
        private val ENTER_ANIMATION_SCALE_END = 1f
        private val ENTER_ANIMATION_SCALE_START = 0.90f

        private val ENTER_ANIMATION_ALPHA_START = 0.0f
        private val ENTER_ANIMATION_ALPHA_END = 1.0f

        private val EXIT_ANIMATION_ALPHA_START = 1.0f
        private val EXIT_ANIMATION_ALPHA_END = 0.0f
    }
}
