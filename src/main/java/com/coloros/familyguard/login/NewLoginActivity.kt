/*
 * Hosts the login flow. On creation it builds the arguments for a LoginDialogFragment from the
 * launching intent, checks the intent for an invite link, starts SauHelper and shows the dialog.
 * An invite link is an ACTION_VIEW intent whose data carries an id query parameter starting with
 * "LINK". When the network check passes, such a link opens a bottom sheet with
 * BeInvitePanelFragment that the user cannot cancel, and it makes the login arguments carry
 * get_invite_list set to false. The flag written on save lets onCreate skip creating a second
 * dialog after recreation.
 */
package com.coloros.familyguard.login

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.resources2.InviteStringRes
import com.coloros.familyguard.common.extension.checkNetworkAndToastRes
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.SauHelper
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.coloros.melrelio.login.BeInvitePanelFragment
import com.coloros.melrelio.login.LoginDialogFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * Login Activity.
 */
@AndroidEntryPoint
class NewLoginActivity : Hilt_NewLoginActivity() {

    companion object {
        private const val TAG = "NewLoginActivity"
        private const val LOGIN_PANEL_TAG = "loginPanelFragment"
        private const val INVITE_PANEL_TAG = "invitePanelFragment"
        private const val STATE_LOGIN_DIALOG_STATE = "LoginDialogFragment_isShow"
    }

    private var loginPanel: COUIBottomSheetDialogFragment? = null
    private var invitePanel: COUIBottomSheetDialogFragment? = null
    private var loginDialogFragment: DialogFragment? = null
    private var loginDialogShown = false
    private var loginArgs: Bundle? = null

    private var beInvitePanelFragment: BeInvitePanelFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setNeedAdaptTaskBar(false)
        super.onCreate(savedInstanceState)
        // Must run before the dialog is created below, because it fills loginArgs, which the
        // dialog receives as its arguments.
        showLoginPanel()
        handleViewIntent()

        SauHelper.getInstance().init(applicationContext)
        SauHelper.getInstance().startUpdate(this)

        // For example, a first launch has a null bundle, so the dialog is shown. A recreation
        // after the dialog was added reads true, so no new dialog is created.
        if (savedInstanceState == null ||
                !savedInstanceState.getBoolean(STATE_LOGIN_DIALOG_STATE, false)) {
            loginDialogFragment = LoginDialogFragment()
            loginDialogFragment?.arguments = loginArgs
            loginDialogFragment?.show(supportFragmentManager, LOGIN_PANEL_TAG)
        }
    }

    private fun handleViewIntent() {
        val action = intent?.action
        AppLog.d(TAG, "action $action")
        if (Intent.ACTION_VIEW == action) {
            intent?.data?.let {
                AppLog.d(TAG, "data $it")
                // getQueryParameter returns null when the link has no id, so such links open no
                // panel.
                val id = it.getQueryParameter("id")
                // The network check runs only for invite links
                if (id != null && id.startsWith("LINK") && checkNetworkAndToastRes(this, InviteStringRes.network_error_toast)) {
                    showInvitePanel()
                }
            }
        }
    }

    private fun showInvitePanel() {
        // Dismisses any panel already shown under this tag, so repeated links, such as those
        // arriving through onNewIntent, don't stack two sheets.
        supportFragmentManager.findFragmentByTag(INVITE_PANEL_TAG)?.also {
            (it as? COUIBottomSheetDialogFragment)?.dismiss()
        }
        invitePanel = COUIBottomSheetDialogFragment()
        beInvitePanelFragment = BeInvitePanelFragment()
        invitePanel?.let {
            it.setMainPanelFragment(beInvitePanelFragment)
            it.setCanPullUp(false)
            it.setDraggable(false)
            // Together with pull-up and dragging switched off, this leaves the panel to be closed
            // only from code.
            it.isCancelable = false
            it.show(supportFragmentManager, INVITE_PANEL_TAG)
        }
    }

    private fun showLoginPanel() {
        // Looks up LOGIN_PANEL_TAG, the tag the login dialog is shown with, and dismisses the
        // result only if it is a COUIBottomSheetDialogFragment.
        supportFragmentManager.findFragmentByTag(LOGIN_PANEL_TAG)?.also {
            (it as? COUIBottomSheetDialogFragment)?.dismiss()
        }
        loginPanel = COUIBottomSheetDialogFragment()
        var id: String? = null
        val args = Bundle()
        // A ClassCastException while reading refer_from is logged and 0 is stored, the same value
        // used when the extra is absent.
        args.putInt("refer_from", try {
            intent.getIntExtra("refer_from", 0)
        } catch (e: ClassCastException) {
            AppLog.e(TAG, "intent from where exception:$e")
            0
        })
        if (intent != null && Intent.ACTION_VIEW == intent.action) {
            intent.data?.also {
                id = it.getQueryParameter("id")
            }
        }
        // For example, an id of the form "LINK..." adds get_invite_list as false; any other id or
        // no id leaves the key out.
        if (id != null && id!!.startsWith("LINK")) {
            args.putBoolean("get_invite_list", false)
        }
        loginArgs = args
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes handleViewIntent read the new link rather than the one
        // the activity started with.
        setIntent(intent)
        handleViewIntent()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Only stores the restored flag; the decision on showing the dialog is made in onCreate
        // from the same bundle.
        loginDialogShown = savedInstanceState.getBoolean(STATE_LOGIN_DIALOG_STATE, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        (loginDialogFragment ?: supportFragmentManager.findFragmentByTag(LOGIN_PANEL_TAG))?.let {
            // Nothing is written when no dialog is found, so a restore then reads false
            // and shows a new dialog.
            outState.putBoolean(STATE_LOGIN_DIALOG_STATE, it.isAdded)
        }
    }
}
