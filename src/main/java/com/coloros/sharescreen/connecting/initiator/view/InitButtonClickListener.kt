/*
 * Handles the send-invitation button by running a chain of guards before starting an assistance
 * request. A throttled repeat click is dropped. Otherwise the click is tracked, and then an active
 * call, an ongoing share or no network each stops the flow with feedback. When every guard passes,
 * a cellular connection asks for confirmation through the retry dialog, and any other connection
 * calls the apply path directly.
 */
package com.coloros.sharescreen.connecting.initiator.view

import android.view.View
import com.coloros.sharescreen.common.statistics.StatisticsManager
import com.coloros.sharescreen.common.utils.ClickThrottle
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.common.utils.NetworkUtils
import com.coloros.sharescreen.common.utils.ToastUtils
import com.coloros.sharescreen.request.RequestRecordInfo
import com.coloros.sharescreen.statemanager.StateManager
import res.StringRes2

class InitButtonClickListener(
    private val dialog: StartShareBottomSheetDialog,
    private val activity: StartShareActivity,
    private val view: View
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The throttle is keyed on android.R.id.button3, so a rapid repeat click returns before
        // anything is logged or tracked.
        if (ClickThrottle.isRapidClickWithValue(android.R.id.button3)) {
            return
        }
        LogUtils.log("StartShareActivity", "in initButton")
        StatisticsManager.trackClickSendInvitation()

        val stateManager = StateManager.instance
        if (stateManager.isObserverActive()) {
            LogUtils.log("StartShareActivity", "isIncall, return")
            activity.showInCall()
            return
        }

        if (RequestRecordInfo.isSharing) {
            ToastUtils.showShortToast(dialog.context, activity.dialogTitleRes)
            return
        }
        if (!NetworkUtils.isNetworkConnected(dialog.context)) {
            ToastUtils.showShortToast(dialog.context, StringRes2.network_unavailable)
            return
        }

        // Cellular is checked only after general connectivity, so a connected non-cellular network
        // goes straight to callAssistanceApply.
        if (NetworkUtils.isCellularConnected(dialog.context)) {
            activity.showRetryDialog()
        } else {
            activity.callAssistanceApply()
        }
    }
}
