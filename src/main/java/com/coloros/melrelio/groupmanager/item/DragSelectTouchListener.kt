/*
 * Turns a long-press-then-drag on a RecyclerView into range selection, with auto-scroll near the
 * top and bottom edges. The caller sets the anchor with startSelection and the hit band and list
 * height with setBounds. After that, onTouchEvent maps each down or move to the child under the
 * finger, and updateSelection reports to DragSelectListener only the slices that changed since the
 * last report. While the finger is in an edge zone, a runnable posted on each animation frame
 * scrolls the list and keeps extending the selection at the last finger point. A GestureDetector
 * fed from onInterceptTouchEvent passes down, long-press and single-tap to the listener.
 */
package com.coloros.melrelio.groupmanager.item

import android.content.Context
import android.content.res.Resources
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.OverScroller
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max
import kotlin.math.min

class DragSelectTouchListener(
    context: Context,
    private val recyclerView: RecyclerView,
    private val listener: DragSelectListener?
) : RecyclerView.OnItemTouchListener {

    interface DragSelectListener {
        fun onLongPress(view: View?, position: Int, x: Int, y: Int)
        fun onDown(view: View?, position: Int, e: MotionEvent): Boolean
        fun onSingleTap(view: View?, position: Int, e: MotionEvent, x: Int, y: Int)
        fun onSelectChange(start: Int, end: Int, isSelected: Boolean)
    }

    /**
     * When true, onInterceptTouchEvent claims every event without asking the gesture detector;
     * reset clears it.
     */
    private var isIntercepting = false
    /**
     * Anchor and current end of the drag range, as adapter positions; -1 after reset means no
     * drag, and updateSelection then reports nothing.
     */
    private var startIndex = 0
    private var endIndex = 0
    /**
     * The ordered range last reported to the listener, kept so updateSelection can send only
     * differences.
     */
    private var previousStart = 0
    private var previousEnd = 0
    /**
     * Horizontal band from setBounds; a down or move selects by direct hit-testing only strictly
     * inside it.
     */
    private var minX = 0
    private var maxX = 0
    /**
     * Pixel ranges set by setBounds; inside one, the scroll speed grows with how deep the finger
     * is in the zone.
     */
    private var topZoneStart = 0
    private var topZoneEnd = 0
    private var bottomZoneStart = 0
    private var bottomZoneEnd = 0
    private val maxScrollSpeed: Int
    private val scrollZoneSize: Int
    private val topOffset: Int
    private val bottomOffset: Int
    private val canScrollUp: Boolean
    private val canScrollDown: Boolean
    private val gestureDetector: GestureDetector
    /**
     * Value sent for items newly covered by the range; the inverse goes to items the range shrinks
     * away from.
     */
    private var selectState = false
    private var isAutoScrollingDown = false
    private var isAutoScrollingUp = false
    /**
     * Pixels per frame that the runnable scrolls; negative scrolls up, and the runnable clamps it
     * to plus or minus maxScrollSpeed.
     */
    private var scrollDelta = 0
    private var scrollFraction = 0.0f
    private var scroller: OverScroller? = null
    private val autoScrollRunnable: Runnable
    /**
     * Last finger point inside or beyond an edge zone; Float.MIN_VALUE in both means there is
     * none, so the runnable scrolls without selecting.
     */
    private var lastX = 0.0f
    private var lastY = 0.0f

    init {
        topOffset = 0
        bottomOffset = 0
        canScrollUp = true
        canScrollDown = true
        val density = Resources.getSystem().displayMetrics.density
        // Example: density 3 gives a maximum of 21 px per frame and 168 px edge zones.
        maxScrollSpeed = (7.0f * density).toInt()
        scrollZoneSize = (density * 56.0f).toInt()
        // Reposts itself every frame while the scroller runs; stopAutoScroll ends the loop by
        // removing callbacks and aborting the scroller, after which computeScrollOffset is false
        // and nothing is reposted.
        autoScrollRunnable = object : Runnable {
            override fun run() {
                val scroller = scroller
                if (scroller != null) {
                    if (scroller.computeScrollOffset()) {
                        val delta = if (scrollDelta > 0) {
                            scrollDelta.coerceAtMost(maxScrollSpeed)
                        } else {
                            scrollDelta.coerceAtLeast(-maxScrollSpeed)
                        }
                        recyclerView.scrollBy(0, delta)
                        // Keep extending the selection to whatever item is now under the finger
                        if (lastX != Float.MIN_VALUE && lastY != Float.MIN_VALUE) {
                            selectItemAt(recyclerView, lastX, lastY)
                        }
                        ViewCompat.postOnAnimation(recyclerView, this)
                    }
                }
            }
        }
        // Starts with indices at -1 and no finger point, so nothing is selected until
        // startSelection sets an anchor.
        reset()

        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent): Boolean {
                // The value returned here decides whether onInterceptTouchEvent claims the
                // gesture.
                val childUnder = this@DragSelectTouchListener.recyclerView.findChildViewUnder(e.x, e.y)
                val listener = listener
                return if (childUnder == null || listener == null) {
                    false
                } else {
                    listener.onDown(childUnder, this@DragSelectTouchListener.recyclerView.getChildLayoutPosition(childUnder), e)
                }
            }

            override fun onLongPress(e: MotionEvent) {
                val childUnder = this@DragSelectTouchListener.recyclerView.findChildViewUnder(e.x, e.y)
                val listener = listener
                if (childUnder != null && listener != null) {
                    listener.onLongPress(childUnder, this@DragSelectTouchListener.recyclerView.getChildLayoutPosition(childUnder), e.x.toInt(), e.y.toInt())
                }
            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                val childUnder = this@DragSelectTouchListener.recyclerView.findChildViewUnder(e.x, e.y)
                val listener = listener
                var handled = false
                if (childUnder != null && listener != null) {
                    handled = true
                    listener.onSingleTap(childUnder, this@DragSelectTouchListener.recyclerView.getChildLayoutPosition(childUnder), e, e.x.toInt(), e.y.toInt())
                }
                return handled
            }
        })
    }

    /**
     * The previous range equals the anchor, so the first move reports only the new slice. Example:
     * startSelection(5, true) then a move onto 8 reports (6, 8, true); the anchor itself is not
     * reported here.
     */
    fun startSelection(pos: Int, selected: Boolean) {
        startIndex = pos
        endIndex = pos
        previousStart = pos
        previousEnd = pos
        selectState = selected
    }

    // Starts, adjusts or stops auto-scrolling depending on whether the finger is near the top or bottom edge
    private fun updateAutoScroll(e: MotionEvent) {
        val y = e.y.toInt()
        val topStart = topZoneStart
        when {
            y <= topZoneEnd && topStart <= y -> {
                lastX = e.x
                lastY = e.y
                // Depth into the top zone, 0 at its inner edge and 1 at the outer edge. Example:
                // zone 0..168 and y = 42 give 0.75; with a maximum speed of 21, the delta is -15
                // px per frame.
                val fraction = (topZoneEnd.toFloat() - y.toFloat()) / (topZoneEnd.toFloat() - topStart.toFloat())
                scrollFraction = fraction
                scrollDelta = (maxScrollSpeed.toFloat() * fraction * -1.0f).toInt()
                if (!isAutoScrollingUp) {
                    isAutoScrollingUp = true
                    startAutoScroll()
                }
            }
            // Above the top zone, the list scrolls up at full speed.
            canScrollUp && y < topStart -> {
                lastX = e.x
                lastY = e.y
                scrollDelta = maxScrollSpeed * -1
                if (!isAutoScrollingUp) {
                    isAutoScrollingUp = true
                    startAutoScroll()
                }
            }
            else -> {
                val bottomStart = bottomZoneStart
                val bottomEnd = bottomZoneEnd
                when {
                    y <= bottomEnd && bottomStart <= y -> {
                        lastX = e.x
                        lastY = e.y
                        // Mirrors the top case: 0 at the zone's inner edge, rising toward the
                        // list's bottom edge.
                        val fraction = (y.toFloat() - bottomStart.toFloat()) / (bottomZoneEnd.toFloat() - bottomStart.toFloat())
                        scrollFraction = fraction
                        scrollDelta = (maxScrollSpeed.toFloat() * fraction).toInt()
                        if (!isAutoScrollingDown) {
                            isAutoScrollingDown = true
                            startAutoScroll()
                        }
                    }
                    canScrollDown && y > bottomEnd -> {
                        lastX = e.x
                        lastY = e.y
                        scrollDelta = maxScrollSpeed
                        if (!isAutoScrollingUp) {
                            isAutoScrollingUp = true
                            startAutoScroll()
                        }
                    }
                    else -> {
                        // Outside both zones: scrolling stops, and the point is cleared so a
                        // runnable still queued won't select.
                        isAutoScrollingDown = false
                        isAutoScrollingUp = false
                        lastX = Float.MIN_VALUE
                        lastY = Float.MIN_VALUE
                        stopAutoScroll()
                    }
                }
            }
        }
    }

    /**
     * Ends a drag by clearing the range and all auto-scroll state; onTouchEvent calls it on up,
     * cancel and pointer-up.
     */
    private fun reset() {
        isIntercepting = false
        startIndex = -1
        endIndex = -1
        previousStart = -1
        previousEnd = -1
        isAutoScrollingUp = false
        isAutoScrollingDown = false
        lastX = Float.MIN_VALUE
        lastY = Float.MIN_VALUE
        stopAutoScroll()
    }

    /**
     * Creates the scroller lazily. Its long fixed scroll keeps computeScrollOffset true, so it
     * serves only as a running flag, and the step comes from scrollDelta. If the scroller is
     * already running, the existing loop picks up the new scrollDelta.
     */
    private fun startAutoScroll() {
        val scroller = scroller ?: OverScroller(recyclerView.context, LinearInterpolator()).also { scroller = it }
        if (scroller.isFinished) {
            // Removing any queued callback first keeps two loops from posting at once.
            recyclerView.removeCallbacks(autoScrollRunnable)
            scroller?.startScroll(0, scroller.currY, 0, 5000, 100000)
            ViewCompat.postOnAnimation(recyclerView, autoScrollRunnable)
        }
    }

    private fun stopAutoScroll() {
        val scroller = scroller
        if (scroller != null && !scroller.isFinished) {
            recyclerView.removeCallbacks(autoScrollRunnable)
            this.scroller?.abortAnimation()
        }
    }

    /**
     * Only a move onto a different valid adapter position changes endIndex, so hovering over the
     * same item or a gap reports nothing.
     */
    private fun selectItemAt(view: RecyclerView, x: Float, y: Float) {
        val child = view.findChildViewUnder(x, y)
        if (child != null) {
            val position = view.getChildAdapterPosition(child)
            if (position != -1 && endIndex != position) {
                endIndex = position
                updateSelection()
            }
        }
    }

    // Reports only the ranges that were added to or removed from the previous selection
    private fun updateSelection() {
        val listener = listener ?: return
        if (startIndex != -1 && endIndex != -1) {
            val start = min(startIndex, endIndex)
            val end = max(startIndex, endIndex)
            // Example: previous range 5..8 and new range 3..5; the start fell, so (3, 4,
            // selectState) is sent, and the end fell, so (6, 8, !selectState) is sent.
            if (start < previousStart) {
                listener.onSelectChange(start, previousStart - 1, selectState)
            } else if (start > previousStart) {
                listener.onSelectChange(previousStart, start - 1, !selectState)
            }
            if (end > previousEnd) {
                listener.onSelectChange(previousEnd + 1, end, selectState)
            } else if (end < previousEnd) {
                listener.onSelectChange(end + 1, previousEnd, !selectState)
            }
            previousStart = start
            previousEnd = end
        }
    }

    /**
     * Example: with height 2000 and density 3, both offsets being 0 give a top zone of 0..168 and
     * a bottom zone of 1832..2000.
     */
    fun setBounds(start: Int, end: Int, height: Int) {
        minX = start
        maxX = end
        topZoneStart = topOffset
        topZoneEnd = topZoneStart + scrollZoneSize
        bottomZoneStart = height - bottomOffset - scrollZoneSize
        bottomZoneEnd = height - bottomOffset
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        // Once the detector reports an event handled, this returns true and the rest of the
        // gesture goes to onTouchEvent.
        return isIntercepting || gestureDetector.onTouchEvent(e)
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        when (e.action) {
            // On down and move, items are hit-tested directly only inside the band and while no
            // auto-scroll runs; during auto-scroll the runnable does the selecting.
            0, 2 -> {
                if (!isAutoScrollingUp && !isAutoScrollingDown && e.x > minX.toFloat() && e.x < maxX.toFloat()) {
                    selectItemAt(rv, e.x, e.y)
                }
                updateAutoScroll(e)
            }
            1 -> reset()
            3, 6 -> reset()
        }
    }

    /**
     * Does nothing, so drag state stays as it is when a child disallows interception.
     */
    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit
}
