/*
 * Shows a draggable card in its own overlay window that the user can move with a finger; on
 * release it snaps to the nearer left or right edge, and it keeps its position in shared
 * preferences. Touch input takes this path: onInterceptTouchEvent records where the gesture starts
 * and takes it over once it passes the touch slop, onTouch moves the window while dragging, and a
 * release posts a snap message that animateToEdge handles. onLayout watches the display rotation
 * and posts a delayed message that maps the window onto the rotated screen. All placement goes
 * through windowLayoutParams, which changes the window only while it is attached.
 */
package com.coloros.sharescreen.floatwindow.floatwindow

import android.animation.Animator
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Point
import android.os.Message
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import animation.FloatAnimator
import animation.FloatAnimator.OnFloatAnimationUpdateListener
import animation.OnAnimationEndListener
import com.coloros.sharescreen.common.base.WeakRefHandler
import com.coloros.melrelio.common.utils.StatusBarUtil
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.common.utils.ScreenSizeUtils
import com.coloros.sharescreen.common.utils.SharePreference
import com.garberex.appcompat.cardview.COUICardView
import app.compat.WindowManagerCompat
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Subclasses supply the window title, the edge margin, the preference name used for saving, and a
 * default position; the base class handles dragging, snapping, rotation and saving.
 */
abstract class BaseFloatView(context: Context, attributeSet: AttributeSet) :
    COUICardView(context, attributeSet), View.OnTouchListener {
    companion object {
        private const val TAG = "BaseFloatView"
        private const val MSG_ROTATION_CHANGE = 1
        private const val MSG_TYPE_SNAP_TO_EDGE = 2
        private const val DELAY_TIME_TO_RE_LAYOUT = 200L

        /**
         * Holds the view through a weak reference. A rotation message carries the old rotation in
         * arg1 and the new one in arg2.
         */
        private class FloatViewHandler(baseFloatView: BaseFloatView): WeakRefHandler<BaseFloatView>(baseFloatView) {
            override fun handleRefMessage(msg: Message, ref: BaseFloatView) {
                when (msg.what) {
                    MSG_ROTATION_CHANGE -> {
                        ref.handleRotation(msg.arg1, msg.arg2)
                    }

                    MSG_TYPE_SNAP_TO_EDGE -> {
                        ref.animateToEdge()
                    }
                }
            }
        }

        /**
         * By the time this runs, onLayout has already set displayWidth and displayHeight to the
         * rotated size. The old screen size is rebuilt by swapping them according to the old
         * rotation. Example: old ROTATION_0, new display 2400x1080, measuredWidth 100 and
         * measuredHeight 100. The old size is then 1080x2400. An x of 900 is at or past
         * (1080-100)/2 = 490, so the window goes to the right edge. A y of 1150 has its centre at
         * 1200, which scales to 1200*1080/2400 = 540, giving y = 490.
         */
        private fun BaseFloatView.handleRotation(oldRotation: Int, newRotation: Int) {
            if (oldRotation != newRotation) {
                var x = windowLayoutParams.x
                var y = windowLayoutParams.y
                val width: Int
                val height: Int
                if (oldRotation == Surface.ROTATION_0 || oldRotation == Surface.ROTATION_180) {
                    width = min(displayWidth, displayHeight)
                    height = max(displayWidth, displayHeight)
                } else {
                    width = max(displayWidth, displayHeight)
                    height = min(displayWidth, displayHeight)
                }
                x = if (x < (width - measuredWidth) / 2) {
                    edgeMargin
                } else {
                    displayWidth - edgeMargin - measuredWidth
                }
                y += measuredHeight / 2
                // Multiplying before dividing keeps the integer scaling exact enough; dividing
                // first would truncate the ratio to zero.
                y = y.times(displayHeight).div(height) - measuredHeight / 2
                // This clamp keeps only edgeMargin at the top, with no status-bar offset, unlike
                // clampY.
                if (y < edgeMargin) {
                    y = edgeMargin
                } else if (y > displayHeight - measuredHeight - edgeMargin) {
                    y = displayHeight - measuredHeight - edgeMargin
                }
                // The view saves and relays out only when the position actually changed.
                if (windowLayoutParams.x != x || windowLayoutParams.y != y) {
                    val side = getScreenSide(x)
                    savePosition(
                        side,
                        y.toFloat().div(ScreenSizeUtils.getRealScreenSize(context).y)
                    )
                    windowLayoutParams.apply {
                        this.x = x
                        this.y = y
                    }
                    updateViewLayout(this, windowLayoutParams)
                }
            }
        }

        /**
         * Returns 0 for the left half and 1 for the right half, using the same midpoint test as
         * snapX, so the saved side matches where the snap lands.
         */
        private fun BaseFloatView.getScreenSide(x: Int): Int {
            return if (x < (displayWidth - measuredWidth) / 2) 0 else 1
        }

        /**
         * Saves the value as "side:yFraction", for example "1:0.25". getSavedPosition reads this
         * format back.
         */
        private fun BaseFloatView.savePosition(screenSide: Int, y: Float) {
            spSavedPosition = "$screenSide:$y"
            LogUtils.logDebug(TAG, "savePosition ${spSavedPosition}")
        }

        /**
         * Start and target are captured once, so each progress value moves the window in a
         * straight line from start to target. On the end callback, the final params are saved
         * rather than the computed target.
         */
        private fun BaseFloatView.animateToEdge() {
            val startX = windowLayoutParams.x
            val startY = windowLayoutParams.y
            val endX = snapX(windowLayoutParams.x)
            val endY = clampY(windowLayoutParams.y)
            val deltaX = endX - startX
            val deltaY = endY - startY
            FloatAnimator.animate(object : OnAnimationEndListener {
                override fun onAnimationEnd(animation: Animator) {
                    val side = getScreenSide(windowLayoutParams.x)
                    val y = windowLayoutParams.y.toFloat().div(ScreenSizeUtils.getRealScreenSize(context).y)
                    savePosition(side, y)
                }
            }, object : OnFloatAnimationUpdateListener {
                override fun onAnimationUpdate(progress: Float) {
                    windowLayoutParams.x = startX + (deltaX * progress).toInt()
                    windowLayoutParams.y = startY + (deltaY * progress).toInt()
                    updateViewLayout(this@animateToEdge, windowLayoutParams)
                }
            })
        }

        /**
         * Picks whichever edge the window's left side is closer to, measured against the midpoint
         * of the free width. Example: width 1080, view 200, margin 24 gives a midpoint of 440. An
         * x of 300 gives 24 and an x of 600 gives 856.
         */
        private fun BaseFloatView.snapX(x: Int): Int {
            return if (x < (displayWidth - measuredWidth) / 2) {
                edgeMargin
            } else {
                displayWidth - edgeMargin - measuredWidth
            }
        }

        /**
         * Keeps the top edge below the status bar plus the margin, and keeps the bottom edge the
         * margin above the screen bottom.
         */
        private fun BaseFloatView.clampY(y: Int): Int {
            return if (y < statusBarHeight + edgeMargin) {
                statusBarHeight + edgeMargin
            } else if (y > displayHeight - measuredHeight - edgeMargin) {
                displayHeight - measuredHeight - edgeMargin
            } else {
                y
            }
        }
    }

    /**
     * Holds the last rotation seen by onLayout. A rotation change is detected by comparing against
     * it.
     */
    private var rotation = Surface.ROTATION_0
    private var floatClickListener: OnFloatClickListener? = null
    private var isDragging = false
    /**
     * Raw screen coordinates of the last touch point. Each drag step moves the window by the
     * difference from this point.
     */
    private var lastRawX = -1
    private var lastRawY = -1
    /**
     * Touch-down position in view-local coordinates, used only for the slop test. It is reset to
     * -1 when the gesture ends.
     */
    private var downX = -1
    private var downY = -1
    private val spHelper: SharePreference<String> = SharePreference(savePositionSpName, "")
    /**
     * Reading or writing this property goes through spHelper to the preference named by
     * savePositionSpName. An empty value means nothing has been saved.
     */
    private var spSavedPosition : String by spHelper

    private val statusBarHeight: Int
    private var orientation: Int
    private var displayWidth: Int
    private var displayHeight: Int
    private val touchSlop: Int
    var windowLayoutParams : WindowManager.LayoutParams
    private val myHandler: FloatViewHandler = FloatViewHandler(this)
    private val windowManager : WindowManager


    /**
     * Caches the status bar height, screen size and touch slop, then builds overlay params. With
     * START|TOP gravity, x and y are pixel offsets from the top-left corner. The not-focusable and
     * not-touch-modal flags let touches outside the card reach the windows below.
     */
    init {
        statusBarHeight = StatusBarUtil.getStatusBarHeight(context)
        orientation = context.resources.configuration.orientation

        val screenPair = ScreenSizeUtils.getRealScreenSize(context)
        displayWidth = screenPair.x
        displayHeight = screenPair.y
        val vc = ViewConfiguration.get(context)
        touchSlop = vc.scaledTouchSlop

        windowManager = WindowManagerCompat.getWindowManager(context)
        windowLayoutParams = WindowManager.LayoutParams()
        windowLayoutParams.let {
            it.type = WindowManagerCompat.getAppOverlayType()
            it.format = PixelFormat.RGBA_8888
            it.flags = (WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                    or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            it.gravity = Gravity.START or Gravity.TOP
            it.title = windowTitle
            it.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            it.width = WindowManager.LayoutParams.WRAP_CONTENT
            it.height = WindowManager.LayoutParams.WRAP_CONTENT
            val pos = getSavedPosition()
            it.x = pos.x
            it.y = pos.y
        }

        setOnTouchListener(this)
    }

    fun setOnFloatClickListener(listener: OnFloatClickListener) {
        floatClickListener = listener
    }

    /**
     * Adds the view only when it is not yet attached. FLAG_SECURE is added when requested, and
     * nothing in this method clears it again.
     */
    fun addToWindow(isSecure: Boolean) {
        if (!isAttachedToWindow) {
            if (isSecure) {
                windowLayoutParams.flags = windowLayoutParams.flags or WindowManager.LayoutParams.FLAG_SECURE
            }
            WindowManagerCompat.addViewCompat(context, this, windowLayoutParams)
        }
    }

    /**
     * Takes the WindowManager from the caller instead of using the cached windowManager.
     */
    fun removeFromWindow(wm: WindowManager) {
        if (isAttachedToWindow) {
            wm.removeView(this)
        }
    }

    fun onNavBarStateChanged() {
        LogUtils.logDebug(TAG, "navBarStateChange")
    }

    /**
     * Flags are ORed in here and masked out by removeWindowFlags, then the result is pushed to the
     * window.
     */
    fun addWindowFlags(flagAdded: Int) {
        windowLayoutParams.flags = windowLayoutParams.flags or flagAdded
        updateViewLayout(this, windowLayoutParams)
    }

    fun removeWindowFlags(flagRemoved: Int) {
        windowLayoutParams.flags = windowLayoutParams.flags and flagRemoved.inv()
        updateViewLayout(this, windowLayoutParams)
    }

    /**
     * Does nothing while the view is detached. Changes to the params are kept and take effect when
     * the view is added.
     */
    fun updateViewLayout(view: View, p: WindowManager.LayoutParams) {
        if (isAttachedToWindow) {
            windowManager.updateViewLayout(view, p)
        }
    }

    /**
     * get default position, used when no valid position has been saved.
     */
    abstract fun getDefaultPosition(): Point

    abstract val windowTitle: CharSequence

    /**
     * Unit is pixel.
     */
    abstract val edgeMargin: Int

    abstract val savePositionSpName: String

    abstract fun hide()

    abstract fun show()

    /**
     * Drops the pending rotation and snap messages.
     */
    fun removeCallback() {
        myHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Snaps x to an edge and clamps y without animation. forceUpdate saves and relays out even
     * when the position is already valid, for example after updateDisplaySize changed the screen
     * size.
     */
    fun checkPositionAndUpdateLayout(forceUpdate: Boolean = false) {
        val oldX = windowLayoutParams.x
        val oldY = windowLayoutParams.y
        val newX = snapX(oldX)
        val newY = clampY(oldY)
        if (oldX != newX || oldY != newY || forceUpdate) {
            val side = getScreenSide(newX)
            savePosition(side, newY.toFloat().div(ScreenSizeUtils.getRealScreenSize(context).y))
            windowLayoutParams.x = newX
            windowLayoutParams.y = newY
            updateViewLayout(this, windowLayoutParams)
        }
    }

    interface OnFloatClickListener {
        fun onFloatClick()
    }

    /**
     * Parses "side:yFraction". Example: "1:0.25" on a 1080x2400 screen, with margin 24 and
     * measuredWidth 200, gives (856, 600). A blank value, a wrong number of parts, or a bad number
     * falls back to getDefaultPosition. The y value here is not clamped.
     */
    private fun getSavedPosition(): Point {
        var pos: Point? = null
        if (spSavedPosition.isNotBlank()) {
            val locations = spSavedPosition.split(":")
            if (locations.size == 2) {
                try {
                    val x = if (locations[0].toInt() == 0) {
                        edgeMargin
                    } else {
                        displayWidth - edgeMargin - measuredWidth
                    }
                    val yPercent = locations[1].toFloat()
                    val screenPoint = ScreenSizeUtils.getRealScreenSize(context)
                    val y = yPercent.times(screenPoint.y).toInt()
                    LogUtils.logDebug(TAG, "getSavedPosition x:$x, y:$y measuredWidth:$measuredWidth")
                    pos = Point(
                        x,
                        y
                    )
                } catch (e:NumberFormatException) {
                    LogUtils.logError(TAG, "get position error! e:$e")
                }
            }
        }
        return pos ?: getDefaultPosition()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // take over the gesture once it moves beyond the touch slop, so the window can be dragged
        when (ev.action) {
            // The raw coordinates seed onTouch's drag deltas, and the local ones seed the slop
            // test.
            MotionEvent.ACTION_DOWN -> {
                lastRawX = ev.rawX.toInt()
                lastRawY = ev.rawY.toInt()
                downX = ev.x.toInt()
                downY = ev.y.toInt()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                downX = -1
                downY = -1
            }
            MotionEvent.ACTION_MOVE -> {
                // Returning true sends the rest of the gesture to onTouch, so the children of the
                // card stop getting it.
                if (isMovedBeyondSlop(ev, downX, downY)) {
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * check whether the move delta of the motion event is large than the touch slop
     */
    private fun isMovedBeyondSlop(
        ev: MotionEvent,
        downX: Int,
        downY: Int
    ) = abs(ev.x - downX) > touchSlop || abs(ev.y - downY) > touchSlop

    /**
     * Rotation is checked on every layout pass. The display size is refreshed at once, but moving
     * the window waits DELAY_TIME_TO_RE_LAYOUT. A rotation message that is still pending is
     * dropped first, so only the latest change is applied.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        var updateRotation = false
        val currRotation = getDisplayRotation(windowManager)
        if (rotation != currRotation) {
            val screenPair = ScreenSizeUtils.getRealScreenSize(context)
            displayWidth = screenPair.x
            displayHeight = screenPair.y
            LogUtils.logDebug(TAG, "rotation:$currRotation")
            updateRotation = true
        }
        if (updateRotation) {
            myHandler.removeMessages(MSG_ROTATION_CHANGE)
            val msg = myHandler.obtainMessage(MSG_ROTATION_CHANGE)
            msg.arg1 = rotation
            msg.arg2 = currRotation
            myHandler.sendMessageDelayed(msg, DELAY_TIME_TO_RE_LAYOUT)
            rotation = currRotation
        }
    }


    /**
     * Every event is consumed. An up event without a drag counts as a click. Up or cancel after a
     * drag posts a snap through the handler instead of running it inline.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val curX = event.rawX.toInt()
        val curY = event.rawY.toInt()
        when (event.action) {
            MotionEvent.ACTION_UP -> {
                if (isDragging) {
                    myHandler.sendEmptyMessageDelayed(MSG_TYPE_SNAP_TO_EDGE, 0)
                } else {
                    floatClickListener?.onFloatClick()
                }
                isDragging = false
            }
            MotionEvent.ACTION_CANCEL -> {
                if (isDragging) {
                    myHandler.sendEmptyMessageDelayed(MSG_TYPE_SNAP_TO_EDGE, 0)
                }
                isDragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                // The move that first crosses the slop only starts the drag. Because lastRawX
                // still holds the down point, the next move's delta includes that slop distance,
                // so the window catches up with the finger.
                if (!isDragging) {
                    if (isMovedBeyondSlop(event, downX, downY)) {
                        isDragging = true
                    }
                } else {
                    val deltaX = curX - lastRawX
                    val deltaY = curY - lastRawY
                    lastRawX = curX
                    lastRawY = curY
                    windowLayoutParams.x += deltaX
                    windowLayoutParams.y += deltaY
                    updateViewLayout(this, windowLayoutParams)
                }
            }
        }
        return true
    }

    /**
     * Falls back to ROTATION_0 when there is no default display.
     */
    private fun getDisplayRotation(windowManager: WindowManager): Int {
        val display = windowManager.defaultDisplay
        return display?.rotation ?: Surface.ROTATION_0
    }

    /**
     * Only refreshes the cached screen size. The window moves only through later calls such as
     * checkPositionAndUpdateLayout or updateFloatPreviewLayout.
     */
    fun updateDisplaySize() {
        val pair = ScreenSizeUtils.getRealScreenSize(context)
        displayWidth = pair.x
        displayHeight = pair.y
        LogUtils.logDebug(TAG, "updateDisplaySize displayWidth:$displayWidth, displayHeight:$displayHeight")
    }

    /**
     * Places the window from the saved preference, or from the default position, and ignores the
     * current params.
     */
    fun updateFloatPreviewLayout() {
        LogUtils.logDebug(TAG, "updateFloatPreviewLayout")
        val pos = getSavedPosition()
        windowLayoutParams.let {
            it.x = pos.x
            it.y = pos.y
        }
        updateViewLayout(this, windowLayoutParams)
    }
}
