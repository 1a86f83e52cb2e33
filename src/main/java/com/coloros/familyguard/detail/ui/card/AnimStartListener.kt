/*
 * Starts the given ValueAnimator, if any, when the view animation it listens to starts.
 */
package com.coloros.familyguard.detail.ui.card

import android.animation.ValueAnimator
import android.view.animation.Animation

import com.garberex.appcompat.widget.a_2

class AnimStartListener(private val animator: ValueAnimator?) : a_2() {
    override fun onAnimationStart(animation: Animation) {
        animator?.start()
    }
}
