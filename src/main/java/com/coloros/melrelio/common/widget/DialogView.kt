/*
 * Extension helpers for dialogs and toolbars. Both dialog helpers tie the app-lock animation view
 * to its window, calling its v method on attach and its u method on detach, and setDialogText also
 * fills in the document text. setupToolbar inflates a two-item menu and sends each item's click to
 * a callback. The dialog helpers do nothing when the dialog, window or decor view is null.
 */
package com.coloros.melrelio.common.widget

import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import applock.R as AppLockR
import com.garberex.appcompat.toolbar.COUIToolbar
import com.oplus.anim.EffectiveAnimationView
import resources.R

fun AlertDialog?.setDialogText(text: String) {
    this?.window?.decorView?.apply {
        val animationView: EffectiveAnimationView? = findViewById(AppLockR.id.app_lock_animation_view)
        viewTreeObserver?.addOnWindowAttachListener(object : ViewTreeObserver.OnWindowAttachListener {
            override fun onWindowAttached() {
                animationView?.v()
            }

            override fun onWindowDetached() {
                animationView?.u()
            }
        })
        // Throws if the document text view is missing, whereas a missing animation view is
        // tolerated.
        findViewById<TextView>(AppLockR.id.app_lock_document)!!.text = text
    }
}

fun AlertDialog?.attachWindowListener() {
    this?.window?.decorView?.apply {
        val animationView: EffectiveAnimationView? = findViewById(AppLockR.id.app_lock_animation_view)
        viewTreeObserver?.addOnWindowAttachListener(object : ViewTreeObserver.OnWindowAttachListener {
            override fun onWindowAttached() {
                animationView?.v()
            }

            override fun onWindowDetached() {
                animationView?.u()
            }
        })
    }
}

fun COUIToolbar.setupToolbar(title: String?, onLeftClick: () -> Unit, onRightClick: () -> Unit) {
    // A null title leaves the toolbar's current title in place.
    title?.let { setTitle(it) }
    inflateMenu(R.menu.dialog_toolbar_menu)
    menu.findItem(R.id.left_menu_id).setOnMenuItemClickListener {
        // Runs the callback, then returns true so the click counts as handled.
        return@setOnMenuItemClickListener true.also { onLeftClick.invoke() }
    }
    menu.findItem(R.id.right_menu_id).setOnMenuItemClickListener {
        return@setOnMenuItemClickListener true.also { onRightClick.invoke() }
    }
}
