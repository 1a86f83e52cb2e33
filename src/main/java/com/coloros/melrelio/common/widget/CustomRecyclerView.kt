/*
 * Tracks one pointer per gesture and decides, move by move, whether the parent may intercept. On
 * down it blocks parent interception and records the start point. On move, the horizontal offset
 * is measured from lastX and the vertical offset from downY. A clearly horizontal move past
 * touchSlop hands the gesture to the parent, unless a vertical drag has already started. A
 * vertical move past touchSlop keeps the gesture in the list for the rest of the gesture.
 */
package com.coloros.melrelio.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

import com.garberex.appcompat.grid.COUIPercentWidthRecyclerView

import kotlin.math.abs

/**
 * 根据手指滑动方向决定是否允许父容器拦截触摸事件
 */
open class CustomRecyclerView : COUIPercentWidthRecyclerView {
    private var lastX = 0f
    private var lastY = 0f
    /**
     * The pointer whose moves are measured. It falls back to the first pointer when it can no
     * longer be found.
     */
    private var activePointerId = 0
    private var downY = 0f
    private var downX = 0f

    /**
     * 手指在屏幕移动过程中，垂直方向的偏移量大于touchSlop时置为true，按下时置为false。
     * 只要isVerticalDrag置为true，就交由RecyclerView处理，否则交由父容器处理。
     */
    private var isVerticalDrag = false

    /**
     * Slop before starting drag
     */
    private var touchSlop = ViewConfiguration.get(context).scaledPagingTouchSlop

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * touchSlop is set for every constructor; this one sets it again to the same value.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledPagingTouchSlop
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                activePointerId = ev.getPointerId(0)
                downX = ev.x.also { lastX = it }
                downY = ev.y.also { lastY = it }
                // Blocking interception at down lets this view see the first moves before the
                // parent could take them.
                parent.requestDisallowInterceptTouchEvent(true)
                isVerticalDrag = false
            }
            MotionEvent.ACTION_MOVE -> {
                val pointerIndex = ev.findPointerIndex(activePointerId)
                // An index of -1 means the tracked pointer is gone. The view switches to the first
                // pointer and passes this event through without any direction check.
                if (pointerIndex == -1) {
                    activePointerId = ev.getPointerId(0)
                    return super.dispatchTouchEvent(ev)
                }
                val x: Float = ev.getX(pointerIndex)
                val y: Float = ev.getY(pointerIndex)
                val offsetX: Float = x - lastX
                val offsetY: Float = y - downY
                val xDiff: Float = abs(offsetX)
                val yDiff: Float = abs(offsetY)
                // Horizontal wins only when the move is beyond touchSlop and more than twice the
                // vertical distance. With touchSlop 16: dx 40 and dy 15 gives 20 > 15, so the move
                // is horizontal. Dx 40 and dy 25 gives 20 < 25, so the vertical check runs, and
                // because 25 > 16 a vertical drag starts.
                if (xDiff > touchSlop && xDiff * 0.5f > yDiff) {
                    parent.requestDisallowInterceptTouchEvent(false)
                    lastY = y
                    // Anchors lastX at touchSlop past the down point in the move direction. With
                    // downX 100 and touchSlop 16, a rightward move sets lastX to 116, and later
                    // moves are measured from there.
                    lastX = if (offsetX > 0) downX + touchSlop else downX - touchSlop
                    if (isVerticalDrag) {
                        // Once a vertical drag has started, a later horizontal move blocks the
                        // parent again so the list keeps the gesture.
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        // Skips super, so this view does not handle the move and the parent, now
                        // allowed to intercept, can take it.
                        return false
                    }
                } else if (yDiff > touchSlop) {
                    parent.requestDisallowInterceptTouchEvent(true)
                    isVerticalDrag = true
                }
            }
        }

        // Every event not returned early above still goes through the normal RecyclerView
        // dispatch.
        return super.dispatchTouchEvent(ev)
    }
}
