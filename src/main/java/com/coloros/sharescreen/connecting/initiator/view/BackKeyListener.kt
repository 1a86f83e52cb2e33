/*
 * Guards the share bottom sheet's back key so typed input is not lost by accident. On key release
 * with input present, a press more than 2000 ms after the last warning makes the dialog
 * non-cancelable, plays a feedback animation and shows a hint toast. A second press within 2000 ms
 * makes the dialog cancelable again.
 */
package com.coloros.sharescreen.connecting.initiator.view

import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import res.StringRes2

class BackKeyListener(
    private val dialog: StartShareBottomSheetDialog,
    private val activity: StartShareActivity,
    private val view: View?
) : DialogInterface.OnKeyListener {

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event?.let {
                if (it.action == KeyEvent.ACTION_UP && activity.hasInputText) {
                    // Example: after a warning at t=10000 ms, a release at t=11500 gives 1500,
                    // which is not over 2000, so the dialog becomes cancelable; a release at
                    // t=12500 warns again.
                    if ((System.currentTimeMillis() - activity.dismissTimestamp) > 2000) {
                        this.dialog.setCancelable(false)
                        view?.post {
                            this.dialog.doFeedbackAnimation()
                        }
                        Toast.makeText(
                            activity,
                            activity.getString(StringRes2.back_key_input_hint),
                            Toast.LENGTH_SHORT
                        ).show()
                        activity.dismissTimestamp = System.currentTimeMillis()
                    } else {
                        this.dialog.setCancelable(true)
                    }
                }
            }
        }
        // Returning false lets the dialog's own back handling run next, and that handling honours
        // the cancelable flag set above.
        return false
    }
}
