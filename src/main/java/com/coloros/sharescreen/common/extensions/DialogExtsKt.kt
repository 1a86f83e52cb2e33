/*
 * Dialog helpers. One ties a rotating animation view in the dialog's window to the window's attach
 * and detach events, and the other dismisses a dialog only while it is showing.
 */
package com.coloros.sharescreen.common.extensions

import android.view.ViewTreeObserver
import androidx.appcompat.app.AlertDialog
import com.oplus.anim.EffectiveAnimationView
import res.ViewIds

internal fun AlertDialog.addOnWindowAttachListener() {
    val decorView = this.window?.decorView
    // Looked up once at call time, so the view must already be in the decor view to receive v()
    // and u().
    val rotatingView = decorView?.findViewById<EffectiveAnimationView>(ViewIds.rotatingView)
    decorView?.viewTreeObserver?.addOnWindowAttachListener(object : ViewTreeObserver.OnWindowAttachListener {
        override fun onWindowAttached() {
            rotatingView?.v()
        }

        override fun onWindowDetached() {
            rotatingView?.u()
        }
    })
}

internal fun AlertDialog.dismissWhenShowing() {
    if (this.isShowing) {
        this.dismiss()
    }
}
