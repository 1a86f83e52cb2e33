/*
 * Shows the account settings screen from a preference XML and wires four jump entries to handlers
 * that open web pages, launch the account SDK settings, or raise confirmation dialogs. When the
 * view is created, the family id and user id are read from the hosting activity's intent into
 * originInfo, then the click listeners are attached and the view model's exit result is observed.
 * Exiting the member account goes from the quit entry through the logout dialog to
 * viewModel.exitAccount. The result code that comes back decides whether the shared login status
 * is updated or which toast appears.
 */
package com.coloros.melrelio.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.preference.Preference
import com.coloros.melrelio.R
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.common.utils.NetworkUtils
import com.coloros.melrelio.common.utils.OsUtils
import com.coloros.melrelio.common.utils.SellModeUtils
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.coloros.familyguard.map.network.MemberOriginInfo
import com.coloros.melrelio.member.viewmodel.MemberDetailOwnerViewModel
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.preference.COUIJumpPreference
import com.garberex.appcompat.preference.COUIPreferenceCategory
import com.heytap.msp.sdk.AccountSdk
import dagger.hilt.android.AndroidEntryPoint

/**
 * Preference-based account page: logout, edit, help and quit entries.
 */
@AndroidEntryPoint
class MyAccountFragment : Hilt_MyAccountFragment() {
    /**
     * These fields are null until onCreatePreferences runs, and stay null if the XML lacks the
     * key, so every use goes through safe calls.
     */
    private var logoutPreference: COUIJumpPreference? = null
    private var editPreference: COUIJumpPreference? = null
    private var helpPreference: COUIJumpPreference? = null
    private var quitPreference: COUIJumpPreference? = null
    /**
     * Holds the most recent logout dialog so that reopening it can dismiss the old one and its
     * cancel button can close it.
     */
    private var dialog: AlertDialog? = null
    /**
     * Set only by initData when both intent extras are present; while it is null,
     * exitMemberAccount does nothing.
     */
    private var originInfo: MemberOriginInfo? = null

    private val viewModel: MemberDetailOwnerViewModel by viewModels()

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preference_my_account)
        logoutPreference = findPreference("pref_account_logout")
        editPreference = findPreference("pref_account_edit")
        helpPreference = findPreference("pref_account_help")
        quitPreference = findPreference("pref_account_quit")
        val categoryQuit = findPreference<COUIPreferenceCategory>("category_account_quit")
        // On Oplus devices the whole quit category is hidden, so the quit entry cannot be clicked
        // there.
        if (OsUtils.isOplusDevice && categoryQuit != null) {
            categoryQuit.isVisible = false
        }
    }

    override fun getTitle(): String = requireActivity().getString(R.string.setting_title_acount)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData runs first, so originInfo is ready (or the activity is already finishing)
        // before any listener or observer can act.
        initData()
        setPreferenceListeners()
        initViewModel()
    }

    private fun setPreferenceListeners() {
        logoutPreference?.onPreferenceClickListener =
            Preference.OnPreferenceClickListener { preference -> onLogoutClick(preference) }
        editPreference?.onPreferenceClickListener =
            Preference.OnPreferenceClickListener { preference -> onEditClick(preference) }
        helpPreference?.onPreferenceClickListener =
            Preference.OnPreferenceClickListener { preference -> onHelpClick(preference) }
        quitPreference?.onPreferenceClickListener =
            Preference.OnPreferenceClickListener { preference -> onQuitClick(preference) }
    }

    /**
     * When the two repository values match, a confirmation dialog is shown before the logout page;
     * otherwise the page opens at once. Returning true consumes the click.
     */
    private fun onLogoutClick(preference: Preference): Boolean {
        val repository = SingletonRepository.getInstance()
        val email = repository.userEmailLiveData.value
        val userId = repository.lastLoginTime.value.toString()
        if (email == userId) {
            showCancelAccountDialog()
        } else {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(URL_ACCOUNT_LOGOUT)))
        }
        return true
    }

    private fun onEditClick(preference: Preference): Boolean {
        val isSellMode = SellModeUtils.isSellModeEnabled(preference.context)
        // In sell mode a demo-mode toast appears instead of the account settings.
        if (isSellMode) {
            CancelPrevToast.showToastRes(preference.context, R.string.demo_model_message)
            return true
        }
        openAccountSettings()
        return true
    }

    private fun onHelpClick(preference: Preference): Boolean {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(URL_ACCOUNT_HELP)))
        return true
    }

    private fun onQuitClick(preference: Preference): Boolean {
        showLogoutDialog()
        return true
    }

    private fun openAccountSettings() {
        AccountSdk.startAccountSettingsActivity()
    }

    private fun showCancelAccountDialog() {
        // No dialog is shown if the fragment has no activity at this point.
        val builder = activity?.let {
            COUIAlertDialogBuilder(it).apply {
                setTitle(R.string.cancel_account_need_if)
                setMessage(R.string.cancel_account_data)
                setNeutralButton(R.string.account_logout_confirm) { dialogInterface, _ ->
                    val isSellMode = SellModeUtils.isSellModeEnabled(context)
                    // The sell-mode check is repeated when the confirm button is pressed, so in
                    // demo mode this button shows a toast instead of opening the logout page.
                    if (isSellMode) {
                        CancelPrevToast.showToastRes(context, R.string.demo_model_message)
                    } else {
                        dialogInterface.dismiss()
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(URL_ACCOUNT_LOGOUT)))
                    }
                }
                setNegativeButton(R.string.common_cancel) { dialogInterface, _ -> dialogInterface.dismiss() }
            }
        }
        builder?.show()
    }

    private fun showLogoutDialog() {
        // Closes a dialog still showing from an earlier tap, so the field always tracks the dialog
        // on screen.
        if (dialog?.isShowing == true) dialog?.dismiss()
        val builder = context?.let {
            COUIAlertDialogBuilder(it).apply {
                setTitle(R.string.log_out_account_need_if)
                setMessage(R.string.log_out_account_data)
                // The exit button only starts the request; the outcome arrives later through
                // exitResult.
                setNeutralButton(R.string.member_detail_owner_account_exit) { _, _ -> exitMemberAccount() }
                setNegativeButton(R.string.member_detail_remove_member_cancel) { _, _ -> this@MyAccountFragment.dialog?.dismiss() }
            }
        }
        if (builder != null) {
            dialog = builder.create()
            dialog?.show()
        }
    }

    private fun exitMemberAccount() {
        originInfo?.let { viewModel.exitAccount(it) }
    }

    private fun initViewModel() {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed. Code 0 means
        // success. Network error codes show the network toast, 6000003 shows nothing, and any
        // other code shows the generic failure toast.
        viewModel.exitResult.observe(viewLifecycleOwner) { code ->
            if (code == 0) {
                // Success: mark the login status as 4 unless it already is
                val loginStat = SingletonRepository.getInstance().loginStatus
                // Posting only when the value differs avoids notifying login status observers
                // again with the same value.
                if (loginStat.value != 4) {
                    loginStat.postValue(4)
                }
            } else if (NetworkUtils.isNetworkErrorCode(code)) {
                showNetworkInvalidToast()
            } else if (code != 6000003) {
                showOperationFailToast()
            }
        }
    }

    private fun initData() {
        // A missing familyId extra yields -1. For example, an intent carrying only userId gives
        // familyId -1, so the activity finishes and originInfo stays null.
        val familyId = activity?.intent?.getLongExtra("familyId", -1) ?: -1L
        val startUid = activity?.intent?.getStringExtra("userId")
        if (familyId == (-1).toLong() || startUid == null) {
            activity?.finish()
        } else {
            originInfo = MemberOriginInfo(familyId, startUid, null, null)
        }
    }

    private fun showOperationFailToast() {
        context?.let {
            Toast.makeText(it, it.resources.getString(R.string.common_operation_fail), Toast.LENGTH_SHORT).show()
        }
    }

    private fun showNetworkInvalidToast() {
        context?.let {
            Toast.makeText(it, it.resources.getString(R.string.common_network_invalid), Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        /**
         * Both pages open in whichever app handles ACTION_VIEW for these addresses.
         */
        private const val URL_ACCOUNT_LOGOUT = "https://id.account.example/static/userdata_index.html"
        private const val URL_ACCOUNT_HELP = "https://id.account.example/account_faq.html"
    }
}
