/*
 * Touch listener for touches outside the share bottom sheet that protects typed input. On touch
 * release it always closes the popup. It then either warns with a feedback animation and a hint
 * toast, when input exists and the last warning is over 2000 ms old, or dismisses the dialog.
 */
package com.coloros.sharescreen.connecting.initiator.view

import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import com.coloros.sharescreen.common.utils.LogUtils
import res.StringRes2

class OutsideTouchListener(
    private val dialog: StartShareBottomSheetDialog,
    private val activity: StartShareActivity,
    private val view: View?
) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        LogUtils.log("StartShareActivity", "Outside touch event happens")
        if (event?.actionMasked == MotionEvent.ACTION_UP) {
            activity.dismissPopupWindow()
            if (activity.hasInputText &&
                (System.currentTimeMillis() - activity.lastShowTime > 2000)) {
                view?.post {
                    dialog.doFeedbackAnimation()
                }
                Toast.makeText(
                    activity,
                    activity.getString(StringRes2.outside_touch_input_hint),
                    Toast.LENGTH_SHORT
                ).show()
                activity.lastShowTime = System.currentTimeMillis()
            } else {
                dialog.dismiss()
            }
        }
        // Returning true consumes every event, including those that are not ACTION_UP.
        return true
    }
}
