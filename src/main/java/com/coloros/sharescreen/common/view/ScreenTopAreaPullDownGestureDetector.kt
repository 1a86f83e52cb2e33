/*
 * Detects a downward pull that starts in a strip along the top of the screen, as tall as the
 * status bar, and notifies a PullDownListener. onTouchEvent must receive every event of a gesture:
 * a down inside the strip is consumed so the rest of the gesture keeps arriving. A move more than
 * 100 pixels down, or an up with a fast enough vertical fling, fires the callback if the gesture
 * went farther down than sideways. The triggered flag allows one callback per gesture until up or
 * cancel resets the state and recycles the velocity tracker.
 */
package com.coloros.sharescreen.common.view

import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import com.coloros.melrelio.common.utils.StatusBarUtil
import com.coloros.sharescreen.common.utils.ScreenSizeUtils
import kotlin.math.absoluteValue

class ScreenTopAreaPullDownGestureDetector(
    context: Context,
    listener: PullDownListener,
    rotation: Rotation = Rotation.ROTATION_0
) {

    enum class Rotation {
        ROTATION_0, ROTATION_90, ROTATION_180, ROTATION_270
    }

    /**
     * Callback used to receive notification of pull down gesture at
     * top area of screen.
     */
    interface PullDownListener {
        /**
         * Notification that a pull down gesture is detected.
         */
        fun onPullDown()
    }

    /**
     * Filled once in init from the sorted screen size; updateTouchArea picks one of them as the
     * strip width.
     */
    private var screenWidth = 0
    private var screenHeight = 0
    private var statusBarHeight = 0
    private var listener: PullDownListener? = null
    private var rotation = Rotation.ROTATION_0
    private var touchArea = Rect()
    private var touchSlop = 0
    private var minFlingVelocity = 0
    private var maxFlingVelocity = 0
    private var velocityTracker: VelocityTracker? = null
    /**
     * -1 means no down was recorded; the strip starts at 0, so Rect.contains rejects -1 and a move
     * or up without a prior down is ignored.
     */
    private var downX = -1
    private var downY = -1
    private var triggered = false

    init {
        val screenSize = ScreenSizeUtils.getSortedScreenSize(context)
        screenWidth = screenSize.x
        screenHeight = screenSize.y
        statusBarHeight = StatusBarUtil.getStatusBarHeight(context)
        this.listener = listener
        this.rotation = rotation
        // Must follow the size fields above, because the strip is built from screenWidth,
        // screenHeight and statusBarHeight.
        updateTouchArea(rotation)
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
        minFlingVelocity = configuration.scaledMinimumFlingVelocity
        maxFlingVelocity = configuration.scaledMaximumFlingVelocity
    }

    private fun trackVelocity(event: MotionEvent) {
        if (null == velocityTracker) {
            velocityTracker = VelocityTracker.obtain()
        }
        velocityTracker?.addMovement(event)
    }

    private fun recycleVelocityTracker() {
        velocityTracker?.recycle()
        velocityTracker = null
    }

    private fun reset() {
        triggered = false
        downX = -1
        downY = -1
        recycleVelocityTracker()
    }

    fun onTouchEvent(event: MotionEvent): Boolean {
        // Every event, the down included, goes to the tracker so the velocity on up covers the
        // whole gesture.
        trackVelocity(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x.toInt()
                downY = event.y.toInt()
                if (touchArea.contains(downX, downY)) {
                    // Consume the down to stop parent views to handle the event.
                    return true
                }
            }
            MotionEvent.ACTION_UP -> {
                if (!triggered && touchArea.contains(downX, downY)) {
                    val upX = event.x.toInt()
                    val upY = event.y.toInt()
                    var distanceX = upX - downX
                    var distanceY = upY - downY
                    val absDistanceX = distanceX.toFloat().absoluteValue
                    // Units of 1000 give pixels per second, clamped to maxFlingVelocity; a
                    // positive yVelocity means the finger moved down.
                    velocityTracker?.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                    val yVelocity = velocityTracker?.yVelocity ?: 0f
                    val absYVelocity = yVelocity.absoluteValue
                    // There is fling action down when up.
                    if (absYVelocity > minFlingVelocity && distanceY > absDistanceX) {
                        // Example: down at (50, 10), up at (70, 60) gives distanceY 50 against
                        // absDistanceX 20, so the callback fires if the speed exceeds
                        // minFlingVelocity.
                        triggered = true
                        listener?.onPullDown()
                    }
                }
                // Runs on every up, triggered or not, so the next gesture starts clean.
                reset()
            }
            MotionEvent.ACTION_MOVE -> {
                if (!triggered && touchArea.contains(downX, downY)) {
                    val moveX = event.x.toInt()
                    val moveY = event.y.toInt()
                    var distanceX = moveX - downX
                    var distanceY = moveY - downY
                    val absDistanceX = distanceX.toFloat().absoluteValue
                    velocityTracker?.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                    // There is movement down.
                    if (distanceY > 100 && distanceY > absDistanceX) {
                        triggered = true
                        listener?.onPullDown()
                    }
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                reset()
            }
            else -> {
                // do nothing
            }
        }
        // Only a down inside the strip is reported as consumed; all other events return false.
        return false
    }

    /**
     * Rotations of 90 and 270 use screenHeight as the strip width; the strip height is always the
     * status bar height.
     */
    fun updateTouchArea(rotation: Rotation) {
        when(rotation) {
            Rotation.ROTATION_0, Rotation.ROTATION_180 -> {
                touchArea.set(0, 0, screenWidth, statusBarHeight)
            }
            Rotation.ROTATION_90, Rotation.ROTATION_270 -> {
                touchArea.set(0, 0, screenHeight, statusBarHeight)
            }
        }
    }

    companion object
}
