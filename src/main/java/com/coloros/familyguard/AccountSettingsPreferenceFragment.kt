/*
 * Shows the account settings screen. After the XML resource is added, three jump preferences are
 * looked up by key, and each one gets the same click handler. onPreferenceClick works out which
 * preference was clicked by comparing it with the stored fields. It then opens the account SDK
 * settings, a help page, or the logout path. On the logout path, the owner sees a bottom
 * confirmation dialog first, while any other user goes straight to the logout page.
 * AccountUtils.OPLUS_ACCOUNT selects both the screen title and the texts of the logout entry.
 */
package com.coloros.familyguard

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.preference.Preference
import com.coloros.melrelio.common.base.BasePreferenceFragment
import com.coloros.familyguard.common.repository.account.AccountRepository
import com.coloros.melrelio.common.utils.AccountUtils
import com.garberex.appcompat.dialog.app.COUIAlertDialog
import com.garberex.appcompat.preference.COUIJumpPreference
import com.heytap.msp.sdk.AccountSdk

class AccountSettingsPreferenceFragment : BasePreferenceFragment() {


    /**
     * These fields are nullable because findPreference returns null when a key is missing from the
     * XML. Every use goes through ?., so a missing entry just gets no listener and no text change.
     */
    private var modifyUserInfoPref: COUIJumpPreference? = null

    private var accountHelpPref: COUIJumpPreference? = null

    private var accountLogoutPref: COUIJumpPreference? = null


    companion object {
        private const val PREFS_MODIFY_USER_INFO = "pref_modify_user_info"
        private const val PREFS_ACCOUNT_HELP = "pref_account_help"
        private const val PREFS_ACCOUNT_LOGOUT = "pref_account_logout"
        private const val URL_ACCOUNT_HELP = "https://id.account.example/account_faq.html"
        private const val URL_ACCOUNT_LOGOUT = "https://id.account.example/static/userdata_index.html"
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preference_account_settings)

        modifyUserInfoPref = findPreference<COUIJumpPreference?>(PREFS_MODIFY_USER_INFO)

        accountHelpPref = findPreference<COUIJumpPreference?>(PREFS_ACCOUNT_HELP)

        accountLogoutPref = findPreference<COUIJumpPreference?>(PREFS_ACCOUNT_LOGOUT)

        // This must run after the three lookups above, because initListener reads these fields to
        // attach listeners.
        initListener()
    }

    private fun initListener() {
        modifyUserInfoPref?.setOnPreferenceClickListener { preference ->
            return@setOnPreferenceClickListener onPreferenceClick(preference)
        }

        accountHelpPref?.setOnPreferenceClickListener { preference ->
            return@setOnPreferenceClickListener onPreferenceClick(preference)
        }

        // In the OPLUS_ACCOUNT case the logout entry gets both a title and a summary. Otherwise
        // only the title changes, and the summary stays as the XML defines it.
        if (AccountUtils.OPLUS_ACCOUNT) {
            accountLogoutPref?.setTitle(R.string.oplus_account_logout)
            accountLogoutPref?.setSummary(R.string.account_logout_content)
        } else {
            accountLogoutPref?.setTitle(R.string.account_logout)
        }
        accountLogoutPref?.setOnPreferenceClickListener { preference ->
            return@setOnPreferenceClickListener onPreferenceClick(preference)
        }
    }

    private fun onPreferenceClick(preference: Preference): Boolean {
        // The branches match by equality against the stored fields. A preference that matches none
        // of them does nothing, but it is still reported as handled.
        when (preference) {
            modifyUserInfoPref -> {
                AccountSdk.startAccountSettingsActivity()
            }

            accountHelpPref -> {
                val uri = Uri.parse(URL_ACCOUNT_HELP)
                val helpIntent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(helpIntent)
            }

            accountLogoutPref -> {
                //判断是否为owner
                if (AccountRepository.instance.account.value == AccountRepository.instance.owner.value.toString()) {
                    showLogoutDialog()
                } else {
                    // 非账号的创建者
                    val uri = Uri.parse(URL_ACCOUNT_LOGOUT)
                    val helpIntent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(helpIntent)
                }
            }
        }
        // Returning true marks every click on these preferences as consumed.
        return true
    }

    override fun getTitle(): String {
        return if (AccountUtils.OPLUS_ACCOUNT) {
            resources.getString(R.string.oplus_account_settings)
        } else {
            resources.getString(R.string.account_settings)
        }
    }


    private fun showLogoutDialog() {
        // getActivity is null once the fragment is detached; in that case no dialog is shown.
        val context = getActivity() ?: return
        // The neutral button confirms and the negative button cancels. Both handlers dismiss the
        // dialog themselves.
        val logoutDialog = COUIAlertDialog.Builder(context)
            .setDialogType(COUIAlertDialog.TYPE_BOTTOM)
            .setMessage(R.string.account_logout_owner)
            .setNeutralButton(R.string.account_logout_confirm, ::onLogoutConfirmed)
            .setNegativeButton(R.string.common_cancel, ::onLogoutCancelled)
            .create()
        logoutDialog.show()
    }

    private fun onLogoutConfirmed(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // This opens the same logout page that non-owners reach directly, but only after the owner
        // confirms.
        val uri = Uri.parse(URL_ACCOUNT_LOGOUT)
        val helpIntent = Intent(Intent.ACTION_VIEW, uri)
        startActivity(helpIntent)
    }

    private fun onLogoutCancelled(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
