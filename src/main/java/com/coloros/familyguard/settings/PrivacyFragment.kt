/*
 * Builds the privacy settings screen: an experience-plan switch whose summary carries a tappable
 * link to an announcement page, an entry that opens the same page, and a red entry for withdrawing
 * consent. onCreatePreferences finds the preferences by key and initView, run once the view
 * exists, wires them up. The switch state is read from and written to the DataStore off the main
 * thread. Withdrawal opens a dialog that gets the activity-scoped ViewModel below, which sends
 * unfreeze requests and clears the privacy agreement before running a caller's block.
 */
package com.coloros.familyguard.settings

import android.app.Application
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.coloros.familyguard.R
import com.coloros.melrelio.common.base.BaseActivity
import com.coloros.melrelio.common.base.BasePreferenceFragment
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.common.extension.getDataStore
import com.coloros.melrelio.common.extension.readBooleanSyncOrDefault
import com.coloros.melrelio.common.extension.saveData
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.FlexibleWindowUtils
import com.coloros.melrelio.common.utils.OsUtils
import com.coloros.melrelio.home.statics.HomeStatics
import com.coloros.familyguard.member.repository.MemberInfoRepository
import com.coloros.melrelio.privacy.data.DeclarationRepo
import com.coloros.melrelio.dalnonex.SystemLimitManager
import com.coloros.melrelio.dalnonex.bean.SystemLimitUnfreezeRequestBean
import com.coloros.melrelio.utils.PrivacyCancelAlertDialogUtils
import com.coloros.melrelio.settings.AnnouncementActivity
import com.coloros.melrelio.settings.AnnouncementV2Activity
import com.coloros.melrelio.settings.AnnouncementV3Activity
import com.garberex.appcompat.preference.COUIJumpPreference
import com.garberex.appcompat.preference.COUIPreference
import com.garberex.appcompat.preference.COUISwitchPreference
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import span.ClickableLinkSpan
import app.preferences.PreferenceKeys
import retrofit2.Response
import stat.StatUtil

class PrivacyFragment : BasePreferenceFragment() {
    /**
     * Scoped to the host activity, so the dialog gets the same instance that other fragments of
     * that activity would see.
     */
    private val viewModel: PrivacyCancelExitAccountViewModel by activityViewModels()
    private var experiencePlanPref: COUISwitchPreference? = null
    private var infoProtectPref: COUIJumpPreference? = null
    private var privacyCancelPref: COUIPreference? = null

    /**
     * findPreference returns null when the XML has no such key, and the ?.run blocks in initView
     * then skip that entry.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preference_privacy)

        experiencePlanPref = findPreference("pref_experience_plan")
        infoProtectPref = findPreference("pref_info_protect")
        privacyCancelPref = findPreference("pref_privacy_cancel")
    }

    /**
     * initView runs after super so the preferences inflated in onCreatePreferences already exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Returns the title of this page.
     */
    override fun getTitle(): String {
        return requireActivity().getString(R.string.setting_privacy)
    }

    private fun initView() {
        experiencePlanPref?.run {
            val strExpPlan = getString(R.string.privacy_policy_detail)
            val detail = getString(R.string.privacy_user_experience_summery) +
                    getString(R.string.privacy_policy_detail)
            // indexOf returns the first match, so the link lands just after the summary text. For
            // example, a 20-character summary gives a span of 20 to 20 plus the link length,
            // unless the summary itself contains the link text.
            val index = detail.indexOf(strExpPlan)
            val linkSpanner = SpannableString(detail).apply {
                setSpan(
                    object : ClickableLinkSpan(requireContext()) {
                        override fun onClick(widget: View) {
                            try {
                                // The target page depends on the OS checks in
                                // getAnnouncementClass; any failure to start it is only logged.
                                val intent = Intent(requireContext(), getAnnouncementClass())
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                if (FlexibleWindowUtils.isTablet()) {
                                    startActivity(intent, FlexibleWindowUtils.makeFlexibleOptions())
                                } else {
                                    startActivity(intent)
                                }
                            } catch (e: Exception) {
                                AppLog.w(TAG, "start announcement failed: ${e.message}")
                            }
                        }
                    },
                    index,
                    index + strExpPlan.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            summary = linkSpanner

            // The read happens on IO. The result is then posted to Main because the checked state
            // drives the UI. Until it arrives, the switch shows its XML default.
            lifecycleScope.launch(Dispatchers.IO) {
                val isAgreeUserExperience =
                    getDataStore().readBooleanSyncOrDefault(PreferenceKeys.userExperiencePlanKey, true)
                launch(Dispatchers.Main) {
                    // Setting isChecked from code does not call the change listener, so loading
                    // the stored value does not write it back or change StatUtil.
                    isChecked = isAgreeUserExperience
                }
            }

            // The flag is updated at once and the value is saved in the background. Returning true
            // lets the switch take the new state.
            setOnPreferenceChangeListener { preference, newValue ->
                StatUtil.enabled = newValue as Boolean
                lifecycleScope.launch(Dispatchers.IO) {
                    getDataStore().saveData(PreferenceKeys.userExperiencePlanKey, newValue)
                }
                true
            }
        }

        infoProtectPref?.run {
            setOnPreferenceClickListener {
                launchActivity(getAnnouncementClass())
                true
            }
        }

        privacyCancelPref?.run {
            // The colour span covers the whole title, from 0 to its length.
            val changeRetentionInfo = SpannableString(getString(R.string.about_privacy_cancel))
            changeRetentionInfo.setSpan(
                ForegroundColorSpan(
                    Color.RED
                ), 0, changeRetentionInfo.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            title = changeRetentionInfo

            setOnPreferenceClickListener {
                showCancelDialog()
                true
            }
        }
    }

    private fun launchActivity(activityClass: Class<*>) {
        // Tablets get the flexible-window options; other devices start the activity normally.
        val intent = Intent(activity, activityClass)
        activity?.let {
            if (FlexibleWindowUtils.isTablet()) {
                startActivity(intent, FlexibleWindowUtils.makeFlexibleOptions())
            } else {
                startActivity(intent)
            }
        } ?: AppLog.w(TAG, "activity is null")
    }

    private fun showCancelDialog() {
        // The click is reported before the activity check, and requireContext throws if the
        // fragment is detached.
        HomeStatics.reportPrivacyUndoMenuClick(requireContext())
        activity?.run {
            // Passes the fragment's lifecycleScope, not the activity's, together with the shared
            // ViewModel.
            PrivacyCancelAlertDialogUtils.showCancelAlertDialog(this, this@PrivacyFragment.lifecycleScope, viewModel)
        }
    }

    private fun getAnnouncementClass(): Class<out BaseActivity> {
        // Checks run newest first, so a device passing both OS checks gets AnnouncementV3Activity.
        return when {
            OsUtils.isAboveOs131() -> AnnouncementV3Activity::class.java
            OsUtils.isSupported() -> AnnouncementV2Activity::class.java
            else -> AnnouncementActivity::class.java
        }
    }

    companion object {
        private const val TAG = "PrivacyActivity"
    }

    // ViewModel for withdrawing privacy consent and exiting the account
    @HiltViewModel
    class PrivacyCancelExitAccountViewModel @Inject constructor(
        application: Application,
        private val memberDetailRepo: MemberInfoRepository,
        val declarationRepo: DeclarationRepo
    ) : AndroidViewModel(application) {
        /**
         * Sends the same request bean as requestUnfreezeCancel but through unfreezeLimit. Both
         * return the raw Retrofit Response, so the caller has to check its status.
         */
        suspend fun requestUnfreeze(): Response<BaseResponse<Int>> {
            return SystemLimitManager.systemLimitRepository.unfreezeLimit(
                SystemLimitUnfreezeRequestBean("WITHDRAW_PIP_AUTH")
            )
        }

        suspend fun requestUnfreezeCancel(): Response<BaseResponse<Int>> {
            return SystemLimitManager.systemLimitRepository.requestUnfreeze(
                SystemLimitUnfreezeRequestBean("WITHDRAW_PIP_AUTH")
            )
        }

        // Clears the privacy agreement, then runs block in the same coroutine.
        inline fun exitAccount(crossinline block: suspend CoroutineScope.() -> Unit) {
            // viewModelScope cancels this work when the ViewModel is cleared. block starts only
            // after clearPrivacyAgreement returns.
            viewModelScope.launch {
                declarationRepo.clearPrivacyAgreement()
                block()
            }
        }
    }
}
