/*
 * Gives any view a press effect by scaling it to 0.95 on touch down and back to 1 on up or cancel.
 * Each new animation cancels both running ones and starts from the view's current scale, so a
 * quick release reverses a half-finished shrink instead of jumping.
 */
package com.coloros.melrelio.common.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.MotionEvent
import android.view.View
import android.view.animation.PathInterpolator
import com.coloros.melrelio.common.utils.PressAnimationUtil

open class ScaleTouchListener : View.OnTouchListener {
    private var scaleDownAnimator: AnimatorSet? = null
    private var scaleUpAnimator: AnimatorSet? = null

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        // A null view or event does nothing and still returns false.
        view?.let { v ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    scaleDownAnimator?.cancel()
                    scaleUpAnimator?.cancel()
                    scaleDownAnimator = AnimatorSet().apply {
                        duration = 200
                        interpolator = pressInterpolator
                        playTogether(
                            ObjectAnimator.ofFloat(v, View.SCALE_X.name, v.scaleX, 0.95f),
                            ObjectAnimator.ofFloat(v, View.SCALE_Y.name, v.scaleY, 0.95f)
                        )
                        start()
                    }
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    scaleDownAnimator?.cancel()
                    scaleUpAnimator?.cancel()
                    scaleUpAnimator = AnimatorSet().apply {
                        duration = 355
                        interpolator = pressInterpolator
                        playTogether(
                            ObjectAnimator.ofFloat(v, View.SCALE_X.name, v.scaleX, 1f),
                            ObjectAnimator.ofFloat(v, View.SCALE_Y.name, v.scaleY, 1f)
                        )
                        start()
                    }
                }
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling, such as
        // click detection, still runs.
        return false
    }

    companion object {
        /**
         * A single interpolator is shared by every instance and used for both directions.
         */
        private val pressInterpolator: PathInterpolator = PressAnimationUtil.getInterpolator()
    }
}
