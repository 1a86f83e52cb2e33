/*
 * A RecyclerView that takes over a touch gesture from its children once a move is mostly vertical
 * and larger than 12 px. Every other case is left to the parent class's decision.
 */
package com.coloros.melrelio.home.view.anim

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.COUIRecyclerView
import kotlin.math.abs

class FoolishTouchRecycleView : COUIRecyclerView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs : AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    /**
     * Coordinates of the previous event of any action. Each move is therefore measured from the
     * last event, not from where the gesture started.
     */
    var lastX = 0f
    var lastY = 0f

    /**
     * Example: a move from (100,100) to (105,120) gives dx 5 ≤ dy 20 and 20 > 12, so this returns
     * true without asking super. A dy of 10 falls through to super.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        var intercept = false
        event?.let {
            when (event.action) {
                MotionEvent.ACTION_MOVE -> {
                    // Take over mostly vertical moves longer than 12 px
                    if (abs(event.x - lastX) <= abs(event.y - lastY)
                        && abs(event.y - lastY) > 12f) {
                        intercept = true
                    }
                }
            }
            // This update runs after the check so that the check compares against the previous
            // event. An ACTION_DOWN only resets this baseline.
            lastX = event.x
            lastY = event.y
        }

        return if (intercept) true
        else super.onInterceptTouchEvent(event)
    }
}
