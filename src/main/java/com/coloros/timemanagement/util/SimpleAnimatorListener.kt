/*
 * Animator listener with empty repeat and cancel callbacks, so subclasses only implement start and
 * end.
 */
package com.coloros.timemanagement.util

import android.animation.Animator

abstract class SimpleAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }
}
