/*
 * Builds the account settings preference list and routes each row's click: one row opens the
 * account SDK settings screen, one opens a help web page, and the logout row either asks for
 * confirmation or goes straight to a user-data web page. onCreatePreferences loads the preference
 * resource, looks up the three rows by key and only then calls bindPreferences, so the row fields
 * are set before they are read. The logout row's text and the screen title both depend on the
 * OsUtils device check.
 */
package com.coloros.melrelio.member

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.preference.Preference
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.common.base.BasePreferenceFragment
import com.coloros.melrelio.common.utils.OsUtils
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.preference.COUIJumpPreference
import com.heytap.msp.sdk.AccountSdk
import commonres.AppStrings
import commonres.CommonStyleRes

class AccountSettingsPreferenceFragment : BasePreferenceFragment() {

    private var modifyInfoPreference: COUIJumpPreference? = null
    private var helpPreference: COUIJumpPreference? = null
    private var logoutPreference: COUIJumpPreference? = null

    /**
     * Each row is optional: a key missing from the resource leaves its field null, and that row
     * then gets no listener or text.
     */
    private fun bindPreferences() {
        modifyInfoPreference?.let { pref ->
            pref.onPreferenceClickListener = Preference.OnPreferenceClickListener { onAccountSettingsClick(it) }
        }
        helpPreference?.let { pref ->
            pref.onPreferenceClickListener = Preference.OnPreferenceClickListener { openAccountHelp(it) }
        }
        // When the device check is true, both the title and the summary of the logout row are set;
        // otherwise only the title is replaced.
        if (OsUtils.isOplusDevice) {
            logoutPreference?.setTitle(MemberStrings.oplusLogoutTitle)
            logoutPreference?.setSummary(MemberStrings.oplusLogoutSummary)
        } else {
            logoutPreference?.setTitle(MemberStrings.logoutTitle)
        }
        logoutPreference?.let { pref ->
            pref.onPreferenceClickListener = Preference.OnPreferenceClickListener { handleLogoutClick(it) }
        }
    }

    private fun onAccountSettingsClick(preference: Preference): Boolean {
        AccountSdk.startAccountSettingsActivity()
        // Returning true marks the click as handled, as the other two click handlers also do.
        return true
    }

    private fun openAccountHelp(preference: Preference): Boolean {
        val uri = Uri.parse("https://id.accounts.example/account_faq.html")
        startActivity(Intent(Intent.ACTION_VIEW, uri))
        return true
    }

    /**
     * Shows the confirmation dialog only when the email value equals the string form of the last
     * login time value; in every other case the user-data page opens at once. Either way the click
     * counts as handled.
     */
    private fun handleLogoutClick(preference: Preference): Boolean {
        when (SingletonRepository.getInstance().userEmailLiveData.value ==
            SingletonRepository.getInstance().lastLoginTime.value.toString()) {
            true -> {
                showLogoutDialog()
            }
            false -> {
                val uri = Uri.parse("https://id.accounts.example/static/userdata_index.html")
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
        }
        return true
    }

    private fun showLogoutDialog() {
        // Nothing is shown when the fragment has no activity. The continue button dismisses the
        // dialog and opens the same user-data page as the direct path, while cancel only dismisses
        // it.
        activity?.let { it ->
            val builder = COUIAlertDialogBuilder(it, CommonStyleRes.alertDialogStyle).apply {
                setMessage(MemberStrings.logoutDialogMessage)
                setNeutralButton(MemberStrings.logoutDialogContinue) { dialog, which ->
                    dialog.dismiss()
                    val uri = Uri.parse("https://id.accounts.example/static/userdata_index.html")
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                }
                setNegativeButton(AppStrings.cancel) { dialog, which ->
                    dialog.dismiss()
                }
            }
            builder.show()
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(MemberStyleIds.titleStyleId)
        modifyInfoPreference = findPreference<COUIJumpPreference>("pref_modify_user_info")
        helpPreference = findPreference<COUIJumpPreference>("pref_account_help")
        logoutPreference = findPreference<COUIJumpPreference>("pref_account_logout")
        bindPreferences()
    }

    /**
     * The same device check that picks the logout text also picks which string resource becomes
     * the screen title.
     */
    override fun getTitle(): String {
        if (OsUtils.isOplusDevice) {
            return resources.getString(MemberStrings.oplusAccountSettings)
        }
        return resources.getString(MemberStrings.accountSettings)
    }

    companion object {}
}
