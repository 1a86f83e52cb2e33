package com.coloros.melrelio.common.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import androidx.core.widget.NestedScrollView
import com.coloros.melrelio.common.log.AppLog

/**
 * Customized NestedScrollView whose content rebounds after being pulled.
 *
 */
class ReboundScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {
    companion object {
        private const val TAG = "ReboundScrollView"
    }

    interface TouchInterceptor {

        fun intercept(event: MotionEvent, rect: Rect): Boolean
    }

    private var contentView: View? = null

    /**
     * Content view's original rect
     */
    private val originalRect = Rect()

    /**
     * If top of the content view is moved
     */
    private var isPulled = false

    private var canPullDown = false
    private var canPullUp = false

    private var downY = 0f

    // Interceptors asked on ACTION_DOWN whether they claim the touch
    private var touchInterceptors: ArrayList<TouchInterceptor>? = null

    // The Area that will Intercept the touch event
    private var interceptRect: Rect? = null
    private var isIntercepted = false

    /**
     * cache the content view's offset from its original top in {#ACTION_DOWN},
     * the variable decides whether the event is also dispatched to NestedScrollView
     */
    private var originalTop = 0

    private var reboundEnabled = true
    private var touchListener: ((isDown: Boolean, event: MotionEvent) -> Unit)? = null

    // Reset the position of the SV at the time of ACTION_UP or ACTION_CANCEL
    // The duration of the animation is 200ms
    private fun reboundToOrigin() {
        if (!isPulled) {
            return
        }
        val cv = contentView!!

        // The layout call below snaps the view back at once, and this animation only draws the
        // slide back. fromY is the pulled offset, e.g. 40 px back to 0.
        val animation: Animation =
            TranslateAnimation(0F, 0F, (cv.top - originalRect.top).toFloat(), 0F)
        animation.interpolator = LinearInterpolator()
        animation.duration = 200
        cv.startAnimation(animation)

        // restore it's layout
        cv.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom)

        // reset dragging flags
        canPullDown = false
        canPullUp = false
        isPulled = false
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (contentView == null) {
            return super.dispatchTouchEvent(event) // default behaviour
        }
        if (!reboundEnabled) {
            return super.dispatchTouchEvent(event) // default behaviour
        }
        var ret = true
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A top away from its original position at ACTION_DOWN means no event of this
                // gesture reaches NestedScrollView. The gesture is still reported as consumed,
                // since ret stays true.
                originalTop = contentView!!.top - originalRect.top
                canPullDown = isAtTop()
                canPullUp = isAtBottom()

                downY = event.y
                // The same Rect is reused and emptied on every ACTION_DOWN; interceptors may fill
                // it in.
                if (interceptRect == null) {
                    interceptRect = Rect()
                } else {
                    interceptRect!!.setEmpty()
                }
                // The first interceptor that returns true wins. With no interceptors registered,
                // isIntercepted keeps its value from the previous gesture.
                touchInterceptors?.let { listeners ->
                    for (listener in listeners) {
                        if (listener.intercept(event, interceptRect!!)) {
                            isIntercepted = true
                            break
                        }
                        isIntercepted = false
                    }
                }
                if (originalTop == 0) {
                    ret = super.dispatchTouchEvent(event) // send it to my parent(SV).
                }
            }
            MotionEvent.ACTION_MOVE -> {
                AppLog.d(TAG, "canPullDown: $canPullDown, canPullUp: $canPullUp")
                val diff = (event.y - downY).toInt()

                // move the content view when pulled past an edge, unless the touch is intercepted
                if (!isIntercepted && ((canPullDown && diff > 0) || (canPullUp && diff < 0))) {
                    // top of the content view should be moved
                    val offset = (0.2f * diff).toInt()
                    contentView!!.layout(
                        originalRect.left,
                        originalRect.top + offset,
                        originalRect.right,
                        originalRect.bottom + offset
                    )
                    isPulled = true
                }
                // the event only reaches the SV while the content view started at its original top
                if (originalTop == 0) {
                    ret = super.dispatchTouchEvent(event) // send it to my parent(SV).
                }
            }
            MotionEvent.ACTION_UP -> {
                // The listener receives true when the finger lifts above where it went down.
                touchListener?.invoke(event.y < downY, event)

                reboundToOrigin()
                if (originalTop == 0) {
                    ret = super.dispatchTouchEvent(event) // send it to my parent(SV).
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                touchListener?.invoke(event.y < downY, event)

                reboundToOrigin()
                if (originalTop == 0) {
                    ret = super.dispatchTouchEvent(event) // send it to my parent(SV).
                }
            }
            else -> {
                if (originalTop == 0) {
                    ret = super.dispatchTouchEvent(event) // send it to my parent(SV).
                }
            }
        }

        return ret
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        touchInterceptors?.clear()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (childCount > 0) {
            // Only the first child is tracked. With no child, contentView stays null and touches
            // follow NestedScrollView defaults.
            contentView = getChildAt(0)
        }
    }

    override fun onLayout(
        changed: Boolean,
        l: Int,
        t: Int,
        r: Int,
        b: Int
    ) {
        super.onLayout(changed, l, t, r, b)

        contentView?.let {
            // Re-recorded after every layout pass. reboundToOrigin lays the content back to this
            // rect.
            originalRect.set(it.left, it.top, it.right, it.bottom)
        }
    }

    private fun isAtTop(): Boolean {
        // True when unscrolled, or when the content is shorter than scrollY plus the view height.
        if (scrollY == 0 || contentView!!.height < scrollY + height) {
            return true
        }
        return false
    }

    private fun isAtBottom(): Boolean {
        // Content that fits inside the view, e.g. 800 px in a 1000 px view, counts as both at top
        // and at bottom.
        return contentView!!.height <= scrollY + height
    }

    fun setReboundScrollEnable(enable: Boolean) {
        // When false, every event goes straight to NestedScrollView with no pulling.
        reboundEnabled = enable
    }
}
