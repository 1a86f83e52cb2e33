package com.coloros.sharescreen.connecting.initiator.view

import android.view.View
import com.coloros.sharescreen.common.utils.LogUtils as LogUtil

class CancelClickListener(private val dialog: StartShareBottomSheetDialog) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        LogUtil.log("StartShareActivity", "set cancel button listener")
        // This only closes the sheet. No activity result is set here.
        dialog.dismiss()
    }
}
