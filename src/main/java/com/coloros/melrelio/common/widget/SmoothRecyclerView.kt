/*
 * Percent-width RecyclerView that labels each drag vertical or horizontal on its first move with
 * any offset and routes the gesture by shouldScrollHorizontal. A drag along the configured axis
 * stops the parent from intercepting and goes on to RecyclerView's own handling. A drag across
 * that axis lets the parent intercept and is returned unconsumed. Up or cancel clears the decision
 * and the start point.
 */
package com.coloros.melrelio.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.coloros.melrelio.common.log.AppLog
import com.garberex.appcompat.grid.COUIPercentWidthRecyclerView
import kotlin.math.abs

class SmoothRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : COUIPercentWidthRecyclerView(context, attrs, defStyleAttr) {


    companion object {
        private const val TAG = "SmoothRecyclerView"
    }

    private var downX = -1f
    private var downY = -1f

    private var isVerticalScroll = false
    private var isDirectionDecided = false

    var shouldScrollHorizontal = false

    override fun onTouchEvent(e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x
                downY = e.y
                AppLog.d(TAG, "downX: $downX, downY: $downY")
            }
            MotionEvent.ACTION_MOVE -> {
                // -1 marks that no start point is recorded, as when no down event reached this
                // view; the first move then becomes the start point.
                if (downY == -1f) {
                    downX = e.x
                    downY = e.y
                } else {
                    val offsetX = abs(e.x - downX)
                    val offsetY = abs(e.y - downY)
                    if (!isDirectionDecided) {
                        val isNotFling = offsetX > 0 || offsetY > 0
                        AppLog.d(TAG, "offsetX: $offsetX, offsetY: $offsetY")
                        if (isNotFling) {
                            // A tie counts as horizontal. For example, with shouldScrollHorizontal
                            // false, dx 12 and dy 5 give horizontal, so the parent may intercept
                            // and each move returns false.
                            val nest = offsetY > offsetX
                            parent.requestDisallowInterceptTouchEvent(if (nest) !shouldScrollHorizontal else shouldScrollHorizontal)
                            isVerticalScroll = nest
                            isDirectionDecided = true
                        }
                    }
                    if (shouldScrollHorizontal) {
                        return if (isVerticalScroll) false else super.onTouchEvent(e)
                    } else if (!isVerticalScroll) {
                        AppLog.d(TAG, "isVerticalScroll false")
                        return false
                    }
                }

            }

            // Lets the parent intercept again and resets the start point and the decision for the
            // next gesture.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(false)
                isDirectionDecided = false
                downX = -1f
                downY = -1f
            }
        }
        return super.onTouchEvent(e)
    }

}
