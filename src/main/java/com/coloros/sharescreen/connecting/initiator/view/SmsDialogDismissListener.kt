/*
 * A single shared dismiss listener. Whenever the dialog it is attached to closes, by any path, it
 * logs the event and clears the push-again flag on the InitiatorNetRequest singleton.
 */
package com.coloros.sharescreen.connecting.initiator.view

import android.content.DialogInterface
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.connecting.initiator.netrequest.InitiatorNetRequest

internal object SmsDialogDismissListener : DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface?) {
        LogUtils.logEvent("WaitingActivity", "mSendSmsDialog OnDismissListener")
        InitiatorNetRequest.getInstance()
            .setPushAgain(false)
    }
}
