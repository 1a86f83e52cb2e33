/*
 * Click handler that logs and then dismisses the share bottom sheet, so any dismiss listener on
 * that dialog runs next.
 */
package com.coloros.sharescreen.connecting.initiator.view

import android.view.View
import com.coloros.sharescreen.common.utils.LogUtils

class CancelClickListener(private val dialog: StartShareBottomSheetDialog) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        LogUtils.log("StartShareActivity", "set cancel button listener")
        dialog.dismiss()
    }
}
