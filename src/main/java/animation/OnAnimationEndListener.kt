package animation

import android.animation.Animator

/**
 * Told once when a FloatAnimator animation ends (or is ended early by FloatAnimator.endBatch).
 */
interface OnAnimationEndListener {
    fun onAnimationEnd(animation: Animator)
}
