/*
 * Shows the current member's own detail page as a preference screen, with options to open account
 * settings or leave the account. The member's identity comes from the host activity's intent and
 * is kept in originInfo, which is sent to the view model on every start. The view model's member
 * info and status code are observed: member info refreshes the header preference, and the status
 * code drives navigation and toasts. The intent is read and the preferences are wired during
 * creation, before the view exists, while the view model is only obtained in onViewCreated, so
 * every view model call depends on that order.
 */
package com.coloros.melrelio.detail

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.coloros.melrelio.R
import com.coloros.melrelio.common.base.BasePreferenceFragment
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.member.MemberManager
import com.coloros.melrelio.common.utils.AccountUtils
import com.coloros.melrelio.common.utils.NetworkUtils
import com.coloros.melrelio.detail.bean.MemberBasicInfo
import com.coloros.melrelio.detail.bean.MemberOriginInfo
import com.coloros.familyguard.detail.viewmodel.MemberDetailOwnerViewModel
import com.coloros.familyguard.login.LoginActivity
import com.garberex.appcompat.dialog.app.COUIAlertDialog
import com.garberex.appcompat.preference.COUIJumpPreference
import com.garberex.appcompat.preference.COUIPreference

class MemberDetailOwnerFragment : BasePreferenceFragment() {

    companion object {
        private const val TAG = "MemberDetailOwnerFragment"
        private const val INFO_PREFERENCE = "key_detail_info"
        private const val PHOTO = "photo"
    }

    /**
     * Assigned in observeViewModel, which runs from onViewCreated; onStart and preference clicks
     * come later in the fragment lifecycle, so the lateinit is set before any use.
     */
    private lateinit var viewModel: MemberDetailOwnerViewModel

    /**
     * Stays null when the intent lacks a valid family or user id, which makes loading and exiting
     * do nothing while the activity finishes.
     */
    private var originInfo: MemberOriginInfo? = null
    private var alertDialog: COUIAlertDialog? = null

    private var infoPreference: MemberDetailOwnerInfoPreference? = null
    private var accountManagerPreference: COUIJumpPreference? = null
    private var exitPreference: COUIPreference? = null

    override fun getPageName(): String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The preferences must be inflated before initPreferences looks them up by key.
        addPreferencesFromResource(R.xml.preference_member_detail_owner)
        initData()
        initPreferences()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    override fun onStart() {
        super.onStart()
        loadOriginInfo()
    }

    /**
     * getLongExtra returns -1 when "familyId" is absent, so familyId stays null only when there is
     * no intent or reading it threw. That case, -1, or a missing userId finishes the activity
     * without setting originInfo. For example, an intent with a userId but no familyId gives -1
     * and closes the page.
     */
    private fun initData() {
        var familyId: Long? = null
        var userId: String? = null
        var photo: String? = null
        var userName: String? = null
        try {
            val intent: Intent? = activity?.intent
            if (intent != null) {
                familyId = intent.getLongExtra("familyId", -1L)
                userId = intent.getStringExtra("userId")
                photo = intent.getStringExtra(PHOTO)
                userName = intent.getStringExtra("userName")
            }
        } catch (e: Exception) {
            AppLog.d(TAG, "initData error $e")
        }
        if (familyId == null || familyId == -1L || userId == null) {
            activity?.finish()
            return
        }
        originInfo = MemberOriginInfo(familyId, userId, photo, userName)
    }

    /**
     * Runs on every onStart, so coming back to the page requests the member info again.
     */
    private fun loadOriginInfo() {
        originInfo?.let {
            viewModel.refreshMemberInfo(it)
        }
    }

    private fun observeViewModel() {
        viewModel = ViewModelProvider(this).get(MemberDetailOwnerViewModel::class.java)

        // Null values are ignored, so the header keeps whatever was last shown.
        viewModel.getMemberInfo().observe(viewLifecycleOwner, Observer {
            if (it != null) {
                bindBasicInfo(it)
            }
        })

        viewModel.getStatusCode().observe(viewLifecycleOwner, Observer {
            when (it) {
                // Status 0 updates the member state through MemberManager and then restarts the
                // app at the login screen.
                0 -> {
                    context?.let { it1 -> MemberManager.updateState(it1, 4) }
                    navigateToLogin()
                }
                else -> {
                    // Network errors get their own toast and return early, so the generic failure
                    // toast is not shown as well.
                    if (NetworkUtils.isNetworkError(it)) {
                        showNetworkError()
                        return@Observer
                    }
                    // status 6000003 shows no failure toast
                    if (it != 6000003) {
                        showOperationFailed()
                    }
                }
            }
        })

        // Fills the header right away from the intent's name and photo, using empty strings for
        // missing ones, before the view model returns fuller info.
        originInfo?.let {
            bindBasicInfo(MemberBasicInfo(
                userName = it.userName ?: "",
                userPhoto = it.photo ?: ""))
        }
    }

    private fun bindBasicInfo(info: MemberBasicInfo) {
        infoPreference?.setUserName(info.userName)
        // An empty account name leaves the one already shown in place instead of formatting an
        // empty value into the string.
        if (info.accountName.isNotEmpty()) {
            infoPreference?.setAccountName(resources.getString(
                    R.string.member_detail_owner_account_name, info.accountName))
        }
        infoPreference?.loadPhoto(info.userPhoto)
    }

    /**
     * Values can be set on infoPreference before its view is bound, because the preference stores
     * them and applies them in onBindViewHolder.
     */
    private fun initPreferences() {
        infoPreference = findPreference(INFO_PREFERENCE)
        accountManagerPreference = findPreference("key_account_manager") as COUIJumpPreference?
        exitPreference = findPreference("key_account_exit")

        // Logged-in users get a different title plus a summary; otherwise only the title is set.
        if (AccountUtils.isLoggedIn()) {
            accountManagerPreference?.setTitle(R.string.oplus_account_settings)
            accountManagerPreference?.setSummary(R.string.account_settings_content)
        } else {
            accountManagerPreference?.setTitle(R.string.account_settings)
        }
        // Returning true marks the click as handled.
        accountManagerPreference?.setOnPreferenceClickListener {
            startActivity(Intent(requireContext(), AccountSettingsActivity::class.java))
            true
        }
        exitPreference?.setOnPreferenceClickListener {
            showExitDialog()
            true
        }
    }

    private fun showExitDialog() {
        // A visible dialog is dismissed before alertDialog is replaced, so at most one exit dialog
        // stays on screen.
        if (alertDialog?.isShowing == true) {
            alertDialog?.dismiss()
        }
        context?.let {
            alertDialog = COUIAlertDialog.Builder(it)
                .f(1)
                .b(R.string.member_detail_owner_account_exit_tips)
                .c(R.string.member_detail_owner_account_exit) { _, _ ->
                    exitAccount()
                }
                .b(R.string.member_detail_remove_member_cancel) { _, _ ->
                    alertDialog?.dismiss()
                }
                .a()
            alertDialog?.show()
        }
    }

    /**
     * The outcome comes back through the status-code observer; nothing happens here if originInfo
     * is null.
     */
    private fun exitAccount() {
        originInfo?.let {
            viewModel.exitAccount(it)
        }
    }

    private fun showNetworkError() {
        context?.let {
            Toast.makeText(it, it.resources.getString(R.string.common_network_invalid),
                    Toast.LENGTH_SHORT).show()
        }
    }

    private fun navigateToLogin() {
        activity?.let {
            // NEW_TASK together with CLEAR_TASK makes the login activity the root of a fresh task
            // and clears the existing task, so pressing back does not return to this page.
            Intent(it, LoginActivity::class.java).also { intent ->
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                it.startActivity(intent)
            }
        }
    }

    private fun showOperationFailed() {
        context?.let {
            Toast.makeText(it, it.resources.getString(R.string.common_operation_fail),
                    Toast.LENGTH_SHORT).show()
        }
    }
}
