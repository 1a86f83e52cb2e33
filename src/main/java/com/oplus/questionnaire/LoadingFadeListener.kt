/*
 * Animator listener that hides the loading view when its animation ends. The other callbacks do
 * nothing.
 */
package com.oplus.questionnaire

import android.animation.Animator
import android.view.View
import com.oplus.feedback.common.view.FbLoadingView

class LoadingFadeListener(view: FbLoadingView?): Animator.AnimatorListener {
    val view: View? = view

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        // GONE also frees the view's layout space. Animator calls onAnimationEnd after
        // onAnimationCancel, so a cancelled animation hides the view too.
        view?.visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
