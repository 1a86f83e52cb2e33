/*
 * Turns invitation failure statuses from the view model into blocking dialogs on
 * StartShareActivity. Each of the three handled statuses replaces whatever dialog the activity
 * holds in pendingDialog with a titled dialog carrying its own message. Pressing that dialog's
 * button resets the status to INVALID and closes the activity. A null status and every other
 * status are ignored.
 */
package com.coloros.sharescreen.connecting.initiator.view

import android.content.DialogInterface
import androidx.lifecycle.Observer
import com.coloros.sharescreen.common.extensions.dismissWhenShowing
import com.coloros.sharescreen.common.statistics.StatisticsManager
import com.coloros.sharescreen.connecting.initiator.DialogHelper
import com.coloros.sharescreen.connecting.initiator.viewmodel.StartShareViewModel
import com.coloros.sharescreen.interfacemanager.uilogic.InvitationResponseStatus
import res.StringRes2

internal class InvitationStatusObserver<T>(
    private val model: StartShareViewModel,
    private val activity: StartShareActivity
) : Observer<InvitationResponseStatus?> {

    override fun onChanged(status: InvitationResponseStatus?) {
        status?.let {
            when (it) {
                InvitationResponseStatus.SMS_TO_SEND -> {
                    // Dismissing first keeps only one dialog on screen, because the field is about
                    // to be overwritten and the old reference would otherwise be lost while still
                    // showing.
                    activity.pendingDialog?.dismissWhenShowing()
                    // The click handler sets the status to INVALID before finishing, so any
                    // observer that receives the replayed last value lands in the else branch
                    // rather than showing this dialog again.
                    activity.pendingDialog = DialogHelper.createTitleDialog(
                        activity,
                        StringRes2.PS_SUBTITLE_SENDING_FAILED,
                        DialogInterface.OnClickListener { _, _ ->
                            model.getInvitationStatusLiveData().value =
                                InvitationResponseStatus.INVALID
                            activity.finish()
                        })
                    activity.pendingDialog?.show()
                    // Only this branch reports a statistics event; the other two show their dialog
                    // without tracking.
                    StatisticsManager.trackShowOthersideNotGrantLogin()
                }
                InvitationResponseStatus.SMS_SEND_FAILED -> {
                    activity.pendingDialog?.dismissWhenShowing()
                    activity.pendingDialog = DialogHelper.createTitleDialog(
                        activity,
                        StringRes2.PS_SUBTITLE_CONTRACT_ONLY_ACCEPT,
                        DialogInterface.OnClickListener { _, _ ->
                            model.getInvitationStatusLiveData().value =
                                InvitationResponseStatus.INVALID
                            activity.finish()
                        })
                    activity.pendingDialog?.show()
                }
                InvitationResponseStatus.INVITE_REACH_LIMIT -> {
                    activity.pendingDialog?.dismissWhenShowing()
                    activity.pendingDialog = DialogHelper.createTitleDialog(
                        activity,
                        StringRes2.PS_SUBTITLE_INVITE_REACH_LIMIT,
                        DialogInterface.OnClickListener { _, _ ->
                            model.getInvitationStatusLiveData().value =
                                InvitationResponseStatus.INVALID
                            activity.finish()
                        })
                    activity.pendingDialog?.show()
                }
                else -> {
                }
            }
        }
    }
}
