package com.coloros.melrelio.common.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.PathInterpolator
import androidx.appcompat.widget.AppCompatImageView

/**
 * 占位视图, 带有闪光动画
 */
class PlaceholderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var animator: ObjectAnimator? = null
    /**
     * Cancels the previous animator first, so only one animator ever runs. Each call restarts the
     * sweep from the left.
     */
    fun startSlideAnimation() {
        // Cancel any existing animation.
        animator?.cancel()
        // Sweeps from one full width left of the view to one full width right, e.g. -300 to 300 px
        // for a 300 px view. Before measurement the width is 0, so the sweep covers 0 px.
        animator = ObjectAnimator.ofFloat(
            this, View.TRANSLATION_X, -measuredWidth.toFloat(), measuredWidth.toFloat()
        ).apply {
            // Control the duration of the slide animation.
            duration = 1100
            // Set the animation to repeat indefinitely.
            repeatCount = ObjectAnimator.INFINITE
            // Each repetition starts again from the left.
            repeatMode = ObjectAnimator.RESTART
            // Ease-in-out curve.
            interpolator = PathInterpolator(0.33f, 0f, 0.67f, 1f)
            // Begin the animation.
            start()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (visibility == VISIBLE) {
            startSlideAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancel the animation when the view is detached from the window.
        animator?.cancel()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val oldWidth = measuredWidth
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Start the animation only if the view has been measured and is visible, and the width
        // changed or no animation is running.
        if (measuredWidth > 0 && isAttachedToWindow && visibility == VISIBLE &&
            (measuredWidth != oldWidth || animator?.isRunning != true)
        ) {
            startSlideAnimation()
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // changedView may be an ancestor, and visibility is that view's new value.
        if (visibility == VISIBLE) {
            startSlideAnimation()
        } else {
            // Cancel the animation when view is not visible to save resources.
            animator?.cancel()
        }
    }
}
