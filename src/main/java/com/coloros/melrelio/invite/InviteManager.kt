/*
 * Runs the family-group invite flow. A singleton field holds the one invite-way dialog, and each
 * of its three buttons leads to something different: a QR code panel, the caller's own input
 * action, or a link from the server that is sent through the system share chooser.
 * showInviteWayDialog builds the dialog only after a network check passes and when no dialog is
 * held. The dismiss listener and dismissInviteWayDialog both clear that field, so a later call can
 * build a new one.
 */
package com.coloros.melrelio.invite

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.resources2.InviteStringRes
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.account.entity.CommonFamilyIdParams
import com.coloros.familyguard.common.extension.checkNetworkAndToastRes
import com.coloros.familyguard.common.extension.request2
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.network.ApiService
import com.coloros.melrelio.invite.ui.DownloadQrCodePanelDialogFragment
import com.coloros.melrelio.invite.ui.InviteByQrCodePanelDialogFrament
import com.coloros.melrelio.invite.ui.InviteWayDialogUtils
import familygroup.api.FamilyManagerApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import stat.StatUtil

object InviteManager {

    /**
     * Null means no dialog is held. While it is non-null, showInviteWayDialog will not build
     * another.
     */
    private var inviteWayDialog: Dialog? = null

    /**
     * Built from the shared Retrofit instance on first use and reused after that.
     */
    private val groupManagerService: FamilyManagerApi by lazy {
        ApiService.getInstance().retrofit.create(FamilyManagerApi::class.java)
    }

    fun dismissInviteWayDialog() {
        if (inviteWayDialog != null) {
            inviteWayDialog?.dismiss()
            // Cleared right away, so the next showInviteWayDialog call builds a fresh dialog.
            inviteWayDialog = null
            AppLog.i("InviteManager", "InviteManager.inviteWayDialog = null")
        }
    }

    fun showDownloadQrCodeDialog(activity: FragmentActivity?) {
        activity?.let {
            DownloadQrCodePanelDialogFragment().show(activity.supportFragmentManager,
                "bottom sheet")
        }
    }

    fun showInviteByQrCodeDialog(activity: FragmentActivity?) {
        activity?.let {
            InviteByQrCodePanelDialogFrament().show(activity.supportFragmentManager,
                "bottom sheet")
        }
    }

    /**
     * invite dialog
     */
    fun showInviteWayDialog(activity: FragmentActivity, inputClick: () -> Unit) {
        // Logs null when no dialog is held.
        AppLog.d("InviteManager", "showInviteWayDialog=${inviteWayDialog?.isShowing}")
        if (activity.checkNetworkAndToastRes(InviteStringRes.networkToastRes)) {
            // If a dialog is already held, repeated calls do nothing. If the network check fails,
            // no dialog is built.
            if (inviteWayDialog == null) {
                inviteWayDialog = InviteWayDialogUtils.createInviteWayDialog(activity)
                InviteWayDialogUtils.setOnclickListener(InviteWayClickListener(activity, inputClick))
                // Any dismissal frees the field through onDialogDismiss.
                inviteWayDialog?.setOnDismissListener { di -> onDialogDismiss(di) }
            }
        }
    }

    private fun onShareClick(activity: FragmentActivity) {
        // Runs the request on the IO dispatcher within the activity's lifecycleScope, so it is
        // cancelled when that lifecycle is destroyed.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            val req = CommonFamilyIdParams(SingletonRepository.instance.lastLoginTime.value)
            val genInviteLinkData = groupManagerService.genInviteLink(req)
            genInviteLinkData.request2({ it ->
                val inviteLink = it?.inviteLink
                // When the response or its link is null, nothing is shared and only the log line
                // below runs.
                if (inviteLink != null) {
                    // A missing account name is put into the message as an empty string.
                    val userName: String = SingletonRepository.instance.accountName.value ?: ""
                    val msg = activity.getString(InviteStringRes.inviteContent, userName, inviteLink)
                    startShare(activity, "", msg)
                }
                AppLog.d("InviteManager", "onSuccess inviteLink code: ${it?.inviteLink}")
            }, { code, _, _ ->
                AppLog.d("InviteManager", "inviteLink code: $code")
            })
        }
    }

    fun startShare(activity: FragmentActivity, title: String, content: String) {
        // Any exception while building or starting the chooser is logged instead of thrown. One
        // example is no activity being able to handle the send intent.
        runCatching {
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "text/html"
                putExtra(Intent.EXTRA_TEXT, content)
                putExtra(Intent.EXTRA_TITLE, title)
            }
            activity.startActivity(Intent.createChooser(intent, "SHARE"))
        }.onFailure {
            AppLog.e("InviteManager", "startShare ${it.message}")
        }
    }

    class InviteWayClickListener(
        private val activity: FragmentActivity,
        private val inputClick: () -> Unit
    ) : InviteWayDialogUtils.InviteWayCallbacks {

        /**
         * Returns false when the network check fails. Otherwise it reports type 1, opens the QR
         * panel and returns true.
         */
        override fun onFirstWayClick(): Boolean {
            if (activity.checkNetworkAndToastRes(InviteStringRes.networkToastRes)) {
                activity?.let { StatUtil.reportType(it, "event_id_invite_add_group_type", 1) }
                showInviteByQrCodeDialog(activity)
                return true
            }
            return false
        }

        /**
         * Returns true whether or not the network check passes. It reports type 3 and starts the
         * share-link request only when the check passes.
         */
        override fun onCancelClick(): Boolean {
            if (activity.checkNetworkAndToastRes(InviteStringRes.networkToastRes)) {
                activity?.let { StatUtil.reportType(it, "event_id_invite_add_group_type", 3) }
                onShareClick(activity)
            }
            return true
        }

        /**
         * Returns false when the network check fails. Otherwise it reports type 2, runs the
         * caller's inputClick and returns true.
         */
        override fun onSecondWayClick(): Boolean {
            if (activity.checkNetworkAndToastRes(InviteStringRes.networkToastRes)) {
                activity?.let { StatUtil.reportType(it, "event_id_invite_add_group_type", 2) }
                inputClick.invoke()
                return true
            }
            return false
        }

    }

    private fun onDialogDismiss(dialog: DialogInterface) {
        inviteWayDialog = null
    }

    /**
     * Gives null rather than false when no dialog is held.
     */
    fun isInviteWayDialogShowing() = inviteWayDialog?.isShowing

}
