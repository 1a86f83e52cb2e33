package com.coloros.sharescreen.floatwindow.tracewindow

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import app.compat.WindowManagerCompat
import com.coloros.sharescreen.common.utils.LogUtils

/**
 * The operate-trace window: while the other side controls this phone, a full-screen overlay that
 * takes no touches draws where the dispatched touches go (the stroke, and a dot under each
 * pointer). One window at a time; show adds it, removeTouchWindow takes it away.
 */
class TraceWindowManager private constructor() {

    companion object {
        private const val TAG = "TraceWindowManager"
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TraceWindowManager() }

        fun getInstanceLazy(): TraceWindowManager = instanceLazy.value
    }

    @Volatile
    private var traceView: TraceView? = null

    fun show(context: Context) {
        if (traceView?.isAttachedToWindow == true) {
            return
        }
        val view = TraceView(context)
        val params = WindowManager.LayoutParams()
        params.type = WindowManagerCompat.getAppOverlayType()
        params.format = PixelFormat.TRANSLUCENT
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        params.gravity = Gravity.START or Gravity.TOP
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        params.title = "Share_Screen_Trace"
        WindowManagerCompat.addViewCompat(context, view, params)
        traceView = view
        LogUtils.logDebug(TAG, "show")
    }

    fun removeTouchWindow() {
        val view = traceView ?: return
        traceView = null
        if (view.parent != null) {
            WindowManagerCompat.getWindowManager(view.context).removeView(view)
        }
        LogUtils.logDebug(TAG, "removeTouchWindow")
    }

    /**
     * Called from the key and motion service's thread: the event is copied and drawn on the
     * window's thread.
     */
    fun dispatchMotionEvent(event: MotionEvent) {
        val view = traceView ?: return
        val copy = MotionEvent.obtain(event)
        view.post {
            view.onTrace(copy)
            copy.recycle()
        }
    }

    @SuppressLint("ViewConstructor")
    private class TraceView(context: Context) : View(context) {
        private val path = Path()
        private val points = ArrayList<Pair<Float, Float>>()
        private val dotRadius = 12f * resources.displayMetrics.density
        private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = 4f * resources.displayMetrics.density
            color = Color.argb(0x99, 0x33, 0x99, 0xFF)
        }
        private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = Color.argb(0x66, 0x33, 0x99, 0xFF)
        }

        fun onTrace(event: MotionEvent) {
            points.clear()
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    path.reset()
                    path.moveTo(event.x, event.y)
                    addPointers(event)
                }
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_UP -> {
                    path.lineTo(event.x, event.y)
                    addPointers(event)
                }
                else -> path.reset()
            }
            invalidate()
        }

        private fun addPointers(event: MotionEvent) {
            for (i in 0 until event.pointerCount) {
                points.add(Pair(event.getX(i), event.getY(i)))
            }
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            canvas.drawPath(path, strokePaint)
            points.forEach { canvas.drawCircle(it.first, it.second, dotRadius, dotPaint) }
        }
    }
}
