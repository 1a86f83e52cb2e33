/*
 * Reacts to soft keyboard changes by offering the contact popup while the keyboard is shown and
 * dismissing it otherwise.
 */
package com.coloros.sharescreen.connecting.initiator.view

import android.view.View
import com.coloros.sharescreen.common.utils.SoftKeyboardListener

class KeyboardPopupListener(
    private val dialog: StartShareBottomSheetDialog,
    private val activity: StartShareActivity,
    private val view: View
) : SoftKeyboardListener.OnSoftKeyBoardChangeListener {

    override fun onChange() {
        val softKeyBoardWatcher = activity.softKeyBoardWatcher
        // A missing watcher is treated like a hidden keyboard, so the popup is dismissed.
        if (softKeyBoardWatcher != null && softKeyBoardWatcher.isKeyboardShown()) {
            activity.maybeShowContactPopup()
        } else {
            activity.dismissPopupWindow()
        }
    }
}
