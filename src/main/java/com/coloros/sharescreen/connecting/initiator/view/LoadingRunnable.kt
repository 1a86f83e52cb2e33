/*
 * Runnable that loads the day loading animation file into the given view and then calls v().
 */
package com.coloros.sharescreen.connecting.initiator.view

import com.oplus.anim.EffectiveAnimationView

class LoadingRunnable(private val view: EffectiveAnimationView) : Runnable {

    override fun run() {
        view.setAnimation("loading.json")
        view.v()
    }
}
