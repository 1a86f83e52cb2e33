package com.coloros.sharescreen.connecting.initiator.view.listener

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RecyclerItemClickListener internal constructor() : RecyclerView.OnItemTouchListener {
    private var recyclerView: RecyclerView? = null
    private var childView: View? = null
    private lateinit var gestureDetector: GestureDetector

    /**
     * gestureDetector must be assigned before the first touch, or the lateinit read throws.
     * Returning false never intercepts, so scrolling still works.
     */
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent):Boolean {
        gestureDetector.onTouchEvent(e)
        childView = rv.findChildViewUnder(e.x, e.y)
        recyclerView = rv
        return false
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}


}
