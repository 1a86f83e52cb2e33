package com.coloros.familyguard.album.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * The zoomable picture of the full-screen album viewer (used by ImgBrowserFragment). A pinch scales
 * the picture between 1x and 4x around the fingers; the listener hears each change between the
 * fitted and the zoomed state.
 */
class ScaleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    interface OnStateChangedListener {
        fun onScaleStateChanged()
    }

    private var stateChangedListener: OnStateChangedListener? = null
    private var gifImage = false
    private var gestureEnabled = true
    private var currentScale = 1f
    private val zoomMatrix = Matrix()
    private var fittedScaleType: ScaleType? = null

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val wasZoomed = isZoomed()
            val target = (currentScale * detector.scaleFactor).coerceIn(MIN_SCALE, MAX_SCALE)
            val factor = target / currentScale
            currentScale = target
            if (scaleType != ScaleType.MATRIX) {
                fittedScaleType = scaleType
                zoomMatrix.set(imageMatrix)
                scaleType = ScaleType.MATRIX
            }
            zoomMatrix.postScale(factor, factor, detector.focusX, detector.focusY)
            imageMatrix = zoomMatrix
            if (wasZoomed != isZoomed()) {
                stateChangedListener?.onScaleStateChanged()
            }
            return true
        }
    })

    fun setOnStateChangedListener(listener: OnStateChangedListener?) {
        stateChangedListener = listener
    }

    /** Marks the shown picture as an animated GIF (shown unscaled in MATRIX mode by the caller). */
    fun setCurrentGifImage(gif: Boolean) {
        gifImage = gif
    }

    fun isCurrentGifImage(): Boolean = gifImage

    fun setGestureEnabled(enabled: Boolean) {
        gestureEnabled = enabled
    }

    fun isZoomed(): Boolean = currentScale > MIN_SCALE

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (gestureEnabled && event.pointerCount > 1) {
            scaleDetector.onTouchEvent(event)
            return true
        }
        return super.onTouchEvent(event)
    }

    /** Drops the picture and the zoom, so the page holds no bitmap once it leaves the pager. */
    fun release() {
        setImageDrawable(null)
        currentScale = MIN_SCALE
        zoomMatrix.reset()
        imageMatrix = zoomMatrix
        fittedScaleType?.let { scaleType = it }
        fittedScaleType = null
    }

    private companion object {
        const val MIN_SCALE = 1f
        const val MAX_SCALE = 4f
    }
}
