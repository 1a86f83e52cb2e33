/*
 * Decides per gesture whether the parent or this list owns a drag: touch down blocks parent
 * interception, a move past the paging slop that is mostly sideways releases it to the parent, and
 * a move past the slop vertically claims it for this list. The tracking fields are reset on each
 * ACTION_DOWN, so every gesture starts undecided.
 */
package com.coloros.familyguard.leavemessage.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.COUIRecyclerView
import kotlin.math.abs

/**
 * 自定义的recyclerview，横向滑动超过阈值时交由父布局处理
 * FadingEdgeRecyclerView 继承此类
 */
open class CustomRecyclerView : COUIRecyclerView {

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val configuration = ViewConfiguration.get(context)
        // touchSlop is set for every constructor; this one sets it again to the same value.
        touchSlop = configuration.scaledPagingTouchSlop
    }

    private var mLastX = 0f
    private var mLastY = 0f
    private var mActivePointerId = 0
    private var touchSlop = ViewConfiguration.get(context).scaledPagingTouchSlop
    private var mDownX = 0f
    private var mDownY = 0f
    /**
     * Set once a vertical move passes the slop; after that a sideways move no longer gives the
     * event up.
     */
    private var mDrag = false

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                mActivePointerId = ev.getPointerId(0)
                mDownX = ev.x
                mLastX = mDownX
                mDownY = ev.y
                mLastY = mDownY
                parent.requestDisallowInterceptTouchEvent(true)
                mDrag = false
            }
            MotionEvent.ACTION_MOVE -> {
                val pointerIndex = ev.findPointerIndex(mActivePointerId)
                if (pointerIndex < 0) return super.dispatchTouchEvent(ev)
                val x = ev.getX(pointerIndex)
                val y = ev.getY(pointerIndex)
                val dx = x - mLastX
                val yDiff = y - mDownY
                val absDx = abs(dx)
                val absDy = abs(yDiff)
                // 横向位移超过阈值且明显大于纵向位移时，视为左右滑动，交由父布局处理
                if (absDx > touchSlop&& absDx * 0.5f > absDy) {
                    parent.requestDisallowInterceptTouchEvent(false)
                    // Moves the reference to one slop past the down point, so the next dx is
                    // measured from there and not from the latest finger position.
                    mLastX = if (dx > 0) mDownX + touchSlop else mDownX - touchSlop
                    mLastY = y
                    if (!mDrag) {
                        // Returning false without calling super keeps this move from the list
                        // while the parent takes over.
                        return false
                    }
                    parent.requestDisallowInterceptTouchEvent(true)
                } else if (absDy > touchSlop) {
                    parent.requestDisallowInterceptTouchEvent(true)
                    mDrag = true
                }
            }
            else -> {
                //nothing to do
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
