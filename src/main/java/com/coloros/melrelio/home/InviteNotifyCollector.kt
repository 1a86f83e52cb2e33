/*
 * Receives invite notification codes from a flow, logs each one and opens the schedule or album
 * invite dialog on the given activity.
 */
package com.coloros.melrelio.home

import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.invite.ui.InviteNotifyDialogUtils
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects inviteNotifyFlow and shows the matching invite dialog.
 */
class InviteNotifyCollector(private val activity: HomeActivity) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        AppLog.i("HomeActivityLog", "inviteNotifyFlow collect $value")
        // Codes other than 1 and 2 are only logged.
        when (value) {
            1 -> InviteNotifyDialogUtils.showScheduleInviteDialog(activity)
            2 -> InviteNotifyDialogUtils.showAlbumInviteDialog(activity)
        }
    }
}
