/*
 * Builds the about screen from a preference XML resource and wires each entry to an action:
 * launching an information activity, toggling and persisting the user experience plan, or opening
 * a privacy cancellation bottom sheet. onCreatePreferences inflates the hierarchy and caches the
 * app info and guardian consent entries, which onViewCreated and initObserver later use, so it
 * must run first. onViewCreated attaches listeners, then calls the privacy and action setup
 * helpers and starts observing the version name from the activity-scoped SettingsModel. Every
 * launch goes through startActivityWithOptions, so tablets receive flexible window options.
 */
package com.coloros.melrelio.settings

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceScreen
import app.preferences.PreferenceKeys
import com.coloros.melrelio.R
import com.coloros.melrelio.common.base.BaseActivity
import com.coloros.melrelio.common.base.BasePreferenceFragment
import com.coloros.melrelio.common.extension.dataStore
import com.coloros.familyguard.common.extension.getStringWithAppName
import com.coloros.melrelio.common.extension.readBooleanSyncOrDefault
import com.coloros.melrelio.common.extension.saveData
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.FlexibleWindowUtils
import com.coloros.melrelio.common.utils.OsUtils
import com.coloros.melrelio.home.statics.HomeStatics
import com.coloros.melrelio.privacy.ChildGuardianConsentActivity
import com.coloros.melrelio.privacy.UserServiceAgreementActivity
import com.coloros.familyguard.settings.about.ui.CommonInformationActivity
import com.coloros.familyguard.settings.about.ui.PersonalInfoCollectListFragment
import com.coloros.familyguard.settings.about.ui.PrivacyCancelAlertDialogFragment
import com.coloros.familyguard.settings.about.ui.ThirdPlatformInfoFragment
import com.garberex.appcompat.aboutpage.COUIAppInfoPreference
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.preference.COUIJumpPreference
import com.garberex.appcompat.preference.COUISpannablePreference
import com.garberex.appcompat.preference.COUISwitchPreference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import span.ClickableLinkSpan
import stat.StatUtil

class AboutFragment : BasePreferenceFragment() {

    /**
     * Scoped to the host activity, so the same model instance is returned to any fragment of that
     * activity that requests it.
     */
    private val viewModel: SettingsModel by activityViewModels()

    private var appInfoPreference: COUIAppInfoPreference? = null

    private var childGuardianConsentPreference: COUIJumpPreference? = null

    /**
     * Re-evaluated on every access; isAboveOs131 is checked first, so AnnouncementV3Activity wins
     * even when isSupported is also true, and AnnouncementActivity is used only when both checks
     * fail.
     */
    private val announcementActivityClass: Class<out BaseActivity>
        get() = when {
            OsUtils.isAboveOs131() -> AnnouncementV3Activity::class.java
            OsUtils.isSupported() -> AnnouncementV2Activity::class.java
            else -> AnnouncementActivity::class.java
        }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        addPreferencesFromResource(R.xml.preference_about)
        appInfoPreference = findPreference("preference_about_info")
        childGuardianConsentPreference = findPreference("child_guardian_consent")
        // Hidden unless isAboveOs131 returns true; its click listener is still attached in
        // onViewCreated either way.
        childGuardianConsentPreference?.isVisible = OsUtils.isAboveOs131()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val searchKey = getString(R.string.privacy_policy_detail)
        val message =
            getString(R.string.privacy_user_experience_summery) + getString(R.string.privacy_policy_detail)
        // The key is appended to the message, so indexOf never returns -1; it returns the first
        // occurrence, which falls inside the summary part if that text already contains the key.
        val searchStartIndex = message.indexOf(searchKey)
        val experienceSplString = SpannableString(message)
        experienceSplString.setSpan(object : ClickableLinkSpan(requireContext()) {
            override fun onClick(widget: View) {
                // Any exception from starting the announcement activity is caught here, so tapping
                // the link cannot propagate it out of onClick.
                try {
                    startActivityWithOptions(
                        Intent(
                            requireContext(),
                            announcementActivityClass
                        ).apply { addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP) })
                } catch (e: Exception) {
                }
            }
        }, searchStartIndex, searchStartIndex + searchKey.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        findPreference<COUISwitchPreference>("pref_experience_plan")?.let {
            it.summary = experienceSplString
            // Reads the stored flag on the IO dispatcher, defaulting to true when nothing is
            // saved, then switches to Main to set the switch; until then the switch shows the
            // state it was inflated with.
            lifecycleScope.launch(Dispatchers.IO) {
                val planEnabled = dataStore.readBooleanSyncOrDefault(
                    PreferenceKeys.userExperiencePlanKey, true
                )
                launch(Dispatchers.Main) {
                    it.isChecked = planEnabled
                }
            }
            // Sets StatUtil.enabled at once, persists the value on IO without waiting for it, and
            // returns true so the switch accepts the change; newValue is cast to Boolean, which a
            // switch preference supplies.
            it.setOnPreferenceChangeListener { _, newValue ->
                StatUtil.enabled = newValue as Boolean
                lifecycleScope.launch(Dispatchers.IO) {
                    dataStore.saveData(PreferenceKeys.userExperiencePlanKey, newValue)
                }
                true
            }
        }

        // The key comes from a string resource, so the XML key must match that resource text.
        findPreference<COUIJumpPreference>(getString(R.string.about_privacy))?.let {
            it.setOnPreferenceClickListener {
                startActivityOfClass(announcementActivityClass)
                true
            }
        }
        findPreference<COUIJumpPreference>("about_app")?.let {
            // The title is rebuilt from a resource with the app name inserted, replacing any title
            // given in XML.
            it.title = it.context.getStringWithAppName(R.string.app_name_setting_function_introduction)
            it.setOnPreferenceClickListener {
                startActivityOfClass(GuardAboutActivity::class.java)
                true
            }
        }
        findPreference<COUIJumpPreference>("about_agreement")?.let {
            it.setOnPreferenceClickListener {
                startActivityOfClass(UserServiceAgreementActivity::class.java)
                true
            }
        }
        childGuardianConsentPreference?.setOnPreferenceClickListener {
            startActivityOfClass(ChildGuardianConsentActivity::class.java)
            true
        }
        setupPrivacyPreferences()
        setupPreferenceActions()
        initObserver()
    }

    private fun setupPreferenceActions() {
        // Setup open source preference
        findPreference<COUIJumpPreference>(getString(R.string.about_open))?.let { openSourcePre ->
            openSourcePre.setOnPreferenceClickListener {
                startActivityOfClass(OpenSourceActivity::class.java)
                true
            }
        }

        // Setup upload_log preference
        val preferenceGroup = if (OsUtils.isSupported()) {
            val preferenceScreen = findPreference<PreferenceScreen>("about_app_screen")
            preferenceScreen?.findPreference<PreferenceCategory>("pref_category_open_source")
        } else {
            findPreference<PreferenceGroup>("about_app_screen")
        }

        // On Oplus devices the upload log entry is removed from that group; elsewhere it stays and
        // tapping it calls AppLog.reportUpload2. If the group or the entry is not found, neither
        // branch has any effect.
        if (OsUtils.isOplusDevice) {
            // Remove upload_log preference if it exists
            val uploadLogPreference = preferenceGroup?.findPreference<COUIJumpPreference>("upload_log")
            uploadLogPreference?.let { preferenceGroup?.removePreference(it) }
        } else {
            // Set click listener on upload_log preference
            (preferenceGroup?.findPreference<COUIJumpPreference>("upload_log"))?.let { uploadLogPre ->
                uploadLogPre.setOnPreferenceClickListener {
                    AppLog.reportUpload2()
                    true
                }
            }
        }
    }

    private fun setupPrivacyPreferences() {
        // Setup local info preference
        findPreference<COUIJumpPreference>(getString(R.string.about_local_info))?.let {
            it.setOnPreferenceClickListener {
                startInfoActivity(PersonalInfoCollectListFragment::class.simpleName)
                true
            }
        }

        // Setup third platform info preference
        findPreference<COUIJumpPreference>(getString(R.string.about_third_platform_info))?.let {
            it.setOnPreferenceClickListener {
                startInfoActivity(ThirdPlatformInfoFragment::class.simpleName)
                true
            }
        }

        // Setup privacy cancel preference
        findPreference<COUISpannablePreference>(getString(R.string.about_privacy_cancel))?.let {
            // The whole title, from index 0 to its length, is colored red; the text is the same
            // string resource that serves as the preference key.
            val privateCancelSpan = SpannableString(getString(R.string.about_privacy_cancel))
            privateCancelSpan.setSpan(
                ForegroundColorSpan(
                    Color.RED
                ), 0, privateCancelSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            it.title = privateCancelSpan
            it.setOnPreferenceClickListener {
                showPrivacyCancelDialog()
                true
            }
        }
    }

    private fun initObserver() {
        // Bound to viewLifecycleOwner so observation stops with the view; each emitted version
        // name is formatted through setting_version_code before being passed to the cached app
        // info preference.
        viewModel.versionName.observe(viewLifecycleOwner) {
            appInfoPreference?.j(getString(
                    R.string.setting_version_code,
                    it
                ))
        }
    }


    override fun getTitle(): String {
        return requireActivity().getStringWithAppName(R.string.app_name_about_app)
    }

    /**
     * On tablets the bundle from makeFlexibleOptions is passed with the start; otherwise the
     * activity is started plainly.
     */
    private fun startActivityWithOptions(intent: Intent) {
        if (FlexibleWindowUtils.isTablet()) {
            startActivity(intent, FlexibleWindowUtils.makeFlexibleOptions())
        } else {
            startActivity(intent)
        }
    }

    /**
     * The intent is built before the check, but it is only started while the fragment is attached
     * to an activity; otherwise a warning is logged and nothing opens.
     */
    private fun startActivityOfClass(cls: Class<*>) {
        val intent = Intent(activity, cls)
        if (activity != null) {
            startActivityWithOptions(intent)
        } else {
            AppLog.w("AboutFragment", "activity is null")
        }
    }

    /**
     * Both privacy information entries open CommonInformationActivity and differ only by this
     * info_type extra, which carries the simple class name of the fragment to show.
     */
    private fun startInfoActivity(infoType: String?) {
        val intent = Intent(activity, CommonInformationActivity::class.java)
        intent.putExtra("info_type", infoType)
        startActivityWithOptions(intent)
    }

    /**
     * Reports the click to HomeStatics first, then hosts PrivacyCancelAlertDialogFragment as the
     * main panel of a bottom sheet in the child fragment manager, tagged with that fragment's
     * simple name.
     */
    private fun showPrivacyCancelDialog() {
        HomeStatics.reportPrivacyUndoMenuClick(requireContext())
        val menuDialog = COUIBottomSheetDialogFragment()
        menuDialog.setMainPanelFragment(PrivacyCancelAlertDialogFragment())
        menuDialog.show(childFragmentManager, PrivacyCancelAlertDialogFragment::class.simpleName)
    }

    companion object
}
