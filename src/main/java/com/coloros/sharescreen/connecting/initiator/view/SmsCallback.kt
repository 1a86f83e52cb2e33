/*
 * Result callback for sending an invitation text message that returns the share activity to normal
 * status on either outcome. On failure it sets the view model's invitation status to
 * SMS_SEND_FAILED and sends a failure notification for the activity's phone number. On success it
 * opens the waiting page with RECEIVER_NOT_LOGIN_IN_OR_REGISTERED.
 */
package com.coloros.sharescreen.connecting.initiator.view

import callbacks.ResultCallback
import com.coloros.sharescreen.common.utils.LogUtil
import com.coloros.sharescreen.connecting.initiator.DialogHelper
import com.coloros.sharescreen.connecting.initiator.viewmodel.StartShareViewModel
import com.coloros.sharescreen.interfacemanager.uilogic.InvitationResponseStatus
import kotlinx.coroutines.launch

class SmsCallback(private val activity : StartShareActivity) : ResultCallback {
    override fun onFail(code: Int) {
        // Both outcomes launch in the activity's coroutine scope, so the status and view model
        // updates run there rather than directly in the callback.
        activity.launch {
            LogUtil.logState("StartShareActivity", "onSuccess onFail, code:$code")
            activity.changeToNormalStatus()
            (activity.getViewModel() as StartShareViewModel).invitationResponseStatus.value = InvitationResponseStatus.SMS_SEND_FAILED
            DialogHelper.sendSmsFailNotification(activity.phoneNumber)
        }
    }

    override fun onSuccess() {
        activity.launch {
            LogUtil.log("StartShareActivity", "smsCallback onSuccess")
            activity.changeToNormalStatus()
            activity.goToWaitingPage(false, InvitationResponseStatus.RECEIVER_NOT_LOGIN_IN_OR_REGISTERED)
        }
    }
}
