/*
 * Animator listener that makes the WebView visible as its animation starts, so the view is shown
 * for the whole animation. The other callbacks do nothing.
 */
package com.oplus.questionnaire

import android.animation.Animator
import android.view.View
import android.webkit.WebView

class WebViewFadeListener(view: WebView?): Animator.AnimatorListener {
    val view: View? = view

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
        view?.visibility = View.VISIBLE
    }
}
