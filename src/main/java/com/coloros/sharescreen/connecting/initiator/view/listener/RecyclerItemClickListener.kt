/*
 * Touch listener that watches every touch reaching a RecyclerView without consuming it,
 * remembering the RecyclerView and the child view under the latest touch point.
 */
package com.coloros.sharescreen.connecting.initiator.view.listener

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RecyclerItemClickListener internal constructor() : RecyclerView.OnItemTouchListener {
    private var recyclerView: RecyclerView? = null
    /**
     * Null when the last touch landed outside any child, for example in a gap between items.
     */
    private var childView: View? = null
    private lateinit var gestureDetector: GestureDetector

    /**
     * gestureDetector is created from the RecyclerView's context on the first touch.
     * Returning false never intercepts, so scrolling still works.
     */
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent):Boolean {
        if (!::gestureDetector.isInitialized) {
            gestureDetector = GestureDetector(rv.context, GestureDetector.SimpleOnGestureListener())
        }
        gestureDetector.onTouchEvent(e)
        childView = rv.findChildViewUnder(e.x, e.y)
        recyclerView = rv
        return false
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    /**
     * Because interception always returns false, RecyclerView never routes events here.
     */
    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}


}
