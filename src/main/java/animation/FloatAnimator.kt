package animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.animation.DecelerateInterpolator

/**
 * Moves the floating windows: each animation runs a progress from 0 to 1 that the caller turns into
 * window positions. Animations run on the calling (main) thread.
 */
object FloatAnimator {
    private const val DURATION = 300L

    interface OnFloatAnimationUpdateListener {
        fun onAnimationUpdate(progress: Float)
    }

    private val running = mutableListOf<ValueAnimator>()

    private var batchDepth = 0

    fun animate(endListener: OnAnimationEndListener, updateListener: OnFloatAnimationUpdateListener) {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = DURATION
        animator.interpolator = DecelerateInterpolator()
        animator.addUpdateListener { updateListener.onAnimationUpdate(it.animatedValue as Float) }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                running.remove(animator)
                endListener.onAnimationEnd(animation)
            }
        })
        running.add(animator)
        animator.start()
    }

    /**
     * Windows are removed between beginBatch and endBatch; when the outermost batch ends, the
     * animations still running are ended, so none moves a window that is gone.
     */
    fun beginBatch() {
        batchDepth++
    }

    fun endBatch() {
        if (batchDepth > 0) {
            batchDepth--
        }
        if (batchDepth == 0) {
            running.toList().forEach { it.end() }
        }
    }
}
