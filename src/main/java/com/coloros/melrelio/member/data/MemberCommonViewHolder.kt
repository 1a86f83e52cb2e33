/*
 * Gives member detail rows shared touch feedback. It reads a press scale from resources, then
 * builds one animator set that shrinks the row and lifts its elevation to 16, and another that
 * reverses both. animatePress and animateRelease each end the other set if it is running before
 * starting their own. The release set triggers haptic feedback when it ends.
 */
package com.coloros.melrelio.member.data

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.util.TypedValue
import android.view.View
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.recyclerview.widget.RecyclerView
import app.resources2.Dimens

abstract class MemberCommonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private var pressAnimator: AnimatorSet? = null
    private var releaseAnimator: AnimatorSet? = null
    private val scaleFactor: Float

    init {
        val temp = TypedValue()
        // resolveRefs is true, so references resolve to a final value; a value of 0.9 would shrink
        // the row to 90%.
        itemView.resources.getValue(Dimens.press_scale, temp, true)
        scaleFactor = temp.float
        initAnimators()
    }

    private fun initAnimators() {
        createPressAnimator()
        createReleaseAnimator()
    }

    fun animateRelease() {
        pressAnimator?.run {
            // end() jumps to scaleFactor and elevation 16, which are the fixed start values of the
            // release set.
            if (isRunning) end()
        }
        releaseAnimator?.start()
    }

    fun animatePress() {
        releaseAnimator?.run {
            // Ending the release set early still calls onAnimationEnd, so haptic feedback fires
            // here too.
            if (isRunning) end()
        }
        pressAnimator?.start()
    }

    /**
     * Returns true unless a subclass overrides it; the animators are built either way.
     */
    open fun isAnimated(): Boolean = true

    /**
     * Press Animator
     */
    private fun createPressAnimator() {
        val scaleInX = ObjectAnimator.ofFloat(itemView, "scaleX", 1f, scaleFactor).apply {
            duration = 300L
            interpolator = PathInterpolatorCompat.create(0.15f, 0f, 0f, 1f)
        }
        val scaleInY = ObjectAnimator.ofFloat(itemView, "scaleY", 1f, scaleFactor).apply {
            duration = 300L
            interpolator = PathInterpolatorCompat.create(0.15f, 0f, 0f, 1f)
        }
        val elevationAnimator = ObjectAnimator.ofFloat(itemView, "elevation", 0f, 16F).apply {
            duration = 300L
            interpolator = PathInterpolatorCompat.create(0.4f, 0f, 0.2f, 1f)
        }

        pressAnimator = AnimatorSet().apply {
            play(scaleInX).with(scaleInY).with(elevationAnimator)
        }
    }

    /**
     * Release Animator
     */
    private fun createReleaseAnimator() {
        val scaleOutX = ObjectAnimator.ofFloat(itemView, "scaleX", scaleFactor, 1f)
        val scaleOutY = ObjectAnimator.ofFloat(itemView, "scaleY", scaleFactor, 1f)
        val elevationAnimator = ObjectAnimator.ofFloat(itemView, "elevation", 16F, 0F)
        releaseAnimator = AnimatorSet().apply {
            // The set-level duration and interpolator override the children's, so all three run
            // for 400 ms on one curve.
            duration = 400L
            interpolator = PathInterpolatorCompat.create(0.15f, 0f, 0f, 1f)
            play(scaleOutX).with(scaleOutY).with(elevationAnimator)
            addListener(object: AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    itemView.performHapticFeedback(302, 0)
                }
            })
        }
    }
}
