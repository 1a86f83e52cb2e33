/*
 * Restores a view's alpha, scale, translation and rotation to their identity values and centres
 * its pivot. It also clears the interpolator and start delay on the view's property animator.
 */
package com.coloros.melrelio.leavemessage.hepler

import android.view.View

object ViewResetHelper {
    fun resetViewState(view: View) {
        view.alpha = 1f
        view.scaleX = 1f
        view.scaleY = 1f
        view.translationX = 0f
        view.translationY = 0f
        view.rotation = 0f
        view.rotationX = 0f
        view.rotationY = 0f
        // The pivot uses the measured size, so before a measure pass it lands at 0, 0.
        view.pivotX = view.measuredWidth.toFloat() / 2f
        view.pivotY = view.measuredHeight.toFloat() / 2f
        // animate() returns the view's own cached ViewPropertyAnimator, so clearing its settings
        // affects later animate() calls.
        val animator = view.animate()
        animator.interpolator = null
        animator.startDelay = 0L
    }
}
