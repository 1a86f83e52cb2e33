/*
 * Shows a settings screen of switches choosing which data (location, app, security, health) is
 * shared with the view model's share target, with all state kept in an activity-scoped
 * ShareDataViewModel. bindLiveData ties each switch to a Boolean LiveData and takes over its
 * click, so turning a switch on applies at once, while turning one off during an active follow may
 * ask for confirmation first. The health switch also depends on a permission check and a selector
 * dialog whose bit flags set six view-model fields. Share outcomes arrive on shareResult, whose
 * observers show toasts and reset it to -1. Preferences and the package receiver are set up in
 * onViewCreated, and the receiver is released in onDestroy.
 */
package com.coloros.melrelio.member

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import com.coloros.familyguard.common.extension.getFamilyAppString
import com.coloros.familyguard.common.extension.selectByPlatform
import com.coloros.melrelio.common.groupmanager.data.FamilyMemberOV
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.MultiClickFilter
import com.coloros.melrelio.common.utils.OsUtils
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.coloros.melrelio.health.HealthAuthUtils
import com.coloros.melrelio.health.HealthStrings
import com.coloros.familyguard.map.network.MemberOriginInfo
import com.coloros.melrelio.member.ui.ClickableSwitchPreference
import com.coloros.melrelio.member.ui.MemberDataPreference
import com.coloros.melrelio.member.ui.ShareDataPermissionPreference
import com.coloros.melrelio.member.utils.SubscribeDialog
import com.coloros.melrelio.member.utils.UsableContentHelper
import com.coloros.familyguard.member.viewmodel.ShareDataViewModel
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.preference.COUISwitchPreference
import com.garberex.appcompat.toolbar.COUIToolbar
import dagger.hilt.android.AndroidEntryPoint
import attrs.ColorAttrs
import health.permission.HealthPermissions
import app.analytics.limit.AccountLimitStats
import app.resources2.InviteStringRes
import color.ColorUtils2
import strings.AppStrings
import loading.LayoutIds
import loading.ViewIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class ShareDataPreferenceFragment : Hilt_ShareDataPreferenceFragment() {
    companion object

    /**
     * Scoped to the host activity, so the switch state and share results outlive this fragment's
     * view and are shared with anything else in the activity that asks for the same view model.
     */
    private val shareDataViewModel: ShareDataViewModel by activityViewModels()
    private var memberDataPreference: MemberDataPreference? = null
    private var marginPreference: Preference? = null
    private var locationPreference: COUISwitchPreference? = null
    private var appPreference: COUISwitchPreference? = null
    private var securityPreference: COUISwitchPreference? = null
    private var healthPreference: ClickableSwitchPreference? = null
    private var permissionPreference: ShareDataPermissionPreference? = null
    private var placeholderPreference: Preference? = null
    private var loadingView: View? = null
    /**
     * Created fresh each time the data selector opens, and attached to shareResult only after a
     * health share actually starts.
     */
    private var healthObserver: HealthResultObserver? = null
    /**
     * Read from the "is_flexible" argument in bindPreferences; when set, the navigation icon is
     * refreshed there and again on every configuration change.
     */
    private var isFlexible: Boolean = false

    private val packageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // Package broadcasts carry "package:<name>" as their data string, so this matches
            // install, replace or remove events for the health app only, then re-runs the
            // permission check to refresh the health switch.
            if ("package:com.heytap.health" == intent?.dataString) {
                updateHealthPreference()
            }
        }
    }

    private val selectedListener: SubscribeDialog.SelectedListener = object : SubscribeDialog.SelectedListener {
        // Example: flags = 5 (binary 101) turns on daily activity and heart rate and turns the
        // other four fields off, so the summary uses the two-item string with those labels in that
        // order.
        override fun onFitnessSelected(flags: Int) {
            // Each bit of the selection enables one kind of health data
            shareDataViewModel.readDailyActivity.value = (flags and 1) == 1
            shareDataViewModel.readSleepData.value = (flags and 2) == 2
            shareDataViewModel.readHeartRate.value = (flags and 4) == 4
            shareDataViewModel.readBloodOxygen.value = (flags and 8) == 8
            shareDataViewModel.readPressure.value = (flags and 16) == 16
            shareDataViewModel.readExtraData.value = (flags and 32) == 32
            // The health switch is checked and healthSwitch forced true whatever the flags are,
            // even when no bit is set, in which case the summary comes out empty.
            healthPreference?.isChecked = true
            if (shareDataViewModel.healthSwitch.value != true) {
                shareDataViewModel.healthSwitch.value = true
            }
            healthPreference?.summary = buildSharedDataSummary()
            // Without an active follow, the choice is only stored; it is sent later by whatever
            // calls shareData.
            if (shareDataViewModel.followEnabled.value == true) {
                checkHealthPermissionAndShareData()
            }
        }
    }

    /**
     * Created lazily on the first showDataSelector call and reused afterwards, with
     * selectedListener attached once.
     */
    private var dataSelector: SubscribeDialog? = null

    /**
     * Returns true in every case, so the back press is always treated as handled here. Pending
     * changes without an active follow stop at the exit dialog; otherwise the activity finishes
     * with RESULT_OK only if a share has succeeded.
     */
    fun handleBackPress(): Boolean {
        if (shareDataViewModel.hasShareInfoChanged() && shareDataViewModel.followEnabled.value != true) {
            showExitConfirmDialog()
        } else {
            val shareSucceeded: Int = if (shareDataViewModel.shareSucceeded) Activity.RESULT_OK else Activity.RESULT_CANCELED
            activity?.setResult(shareSucceeded)
            activity?.finish()
        }
        return true
    }

    override fun onCreatePreferences(bundle: Bundle?, rootKey: String?) {
        // The permission row stays only when the own member is a child or teen and
        // OsUtils.isAboveOs131() holds. While selfMember has not loaded, classifyByAge is null and
        // the row is removed, to be added back by onViewCreated once the member qualifies.
        addPreferencesFromResource(R.xml.share_data_preference)
        permissionPreference = findPreference("pref_share_data_permission")
        if (!shareDataViewModel.isChildOrTeen(shareDataViewModel.selfMember.value?.classifyByAge) || !OsUtils.isAboveOs131()) {
            permissionPreference?.let { preferenceScreen.removePreference(it) }
        }
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        // The loading layout is attached inside the list container and stretched to fill it, so
        // while visible it hides the preference list; the cast assumes the container uses
        // FrameLayout parameters.
        val view = super.onCreateView(layoutInflater, viewGroup, bundle)
        if (view != null) {
            val listContainer = view.findViewById<ViewGroup>(android.R.id.list_container)
            layoutInflater.inflate(LayoutIds.loadingView, listContainer, true)
            loadingView = view.findViewById(ViewIds.loadingView)
            loadingView?.setBackgroundColor(ColorUtils2.resolveColor(context, ColorAttrs.backgroundColor))
            loadingView?.let { loading: View ->
                val layoutParams: FrameLayout.LayoutParams = loading.layoutParams as FrameLayout.LayoutParams
                layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
                layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT
                layoutParams.gravity = Gravity.CENTER
                loading.layoutParams = layoutParams
            }
        }
        return view
    }

    override fun getTitle(): String = getString(R.string.member_share_data)

    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        if (isFlexible) {
            updateNavigationIcon()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerPackageReceiver in onViewCreated.
        requireContext().unregisterReceiver(packageReceiver)
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        // Marks any state saved by this fragment, so a restore after recreation can be told apart
        // from a bundle that lacks the flag.
        bundle.putBoolean("recreate", true)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        bindPreferences()
        registerPackageReceiver()
        // Instructions are registered on a fresh start (no bundle) or when a restored bundle lacks
        // the "recreate" flag; a restore after onSaveInstanceState skips it, since the
        // activity-scoped view model already holds that registration.
        val isNewStart = bundle == null
        val isNotRecreate: Boolean = bundle != null && !bundle.getBoolean("recreate")
        if (isNewStart or isNotRecreate) {
            shareDataViewModel.registerInstructions()
        }
        observeViewModel()
        val permission: ShareDataPermissionPreference? = permissionPreference
        // Only when onCreatePreferences removed the row: it is added back once selfMember reports
        // a child or teen on a qualifying OS, and the repeated null check keeps later member
        // updates from adding it twice.
        if (permission != null && preferenceScreen.findPreference<Preference>(permission.key) == null) {
            shareDataViewModel.selfMember.observe(viewLifecycleOwner, Observer<FamilyMemberOV> { member: FamilyMemberOV ->
                if (shareDataViewModel.isChildOrTeen(member.classifyByAge) && OsUtils.isAboveOs131() && preferenceScreen.findPreference<Preference>(permission.key) == null) {
                    preferenceScreen.addPreference(permission)
                }
            })
        }
    }

    fun showDataSelector() {
        // The flag is captured before the dialog can change the selection, so HealthResultObserver
        // can restore the earlier selection if the share comes back with 6008010.
        this.healthObserver = HealthResultObserver(shareDataViewModel.getHealthFlag())
        if (dataSelector == null) {
            dataSelector = SubscribeDialog()
            dataSelector?.setSelectedListener(selectedListener)
        }
        val context: Context? = context
        if (context != null) {
            // Without a context the dialog is not shown, but the observer above has already been
            // replaced.
            dataSelector?.show(context, shareDataViewModel.healthSwitch.value == true, shareDataViewModel.getHealthFlag())
        }
    }

    fun bindPreferences() {
        // Same decision as handleBackPress, so the toolbar arrow and the back key finish the
        // screen in the same way.
        view?.findViewById<COUIToolbar?>(R.id.toolbar)?.setNavigationOnClickListener(View.OnClickListener {
            if (shareDataViewModel.hasShareInfoChanged() && shareDataViewModel.followEnabled.value != true) {
                showExitConfirmDialog()
            } else {
                val shareSucceeded: Int = if (shareDataViewModel.shareSucceeded) Activity.RESULT_OK else Activity.RESULT_CANCELED
                activity?.setResult(shareSucceeded)
                activity?.finish()
            }
        }
        )
        isFlexible = arguments?.getBoolean("is_flexible", false) == true
        if (isFlexible) {
            updateNavigationIcon()
        }
        placeholderPreference = findPreference("key_placeholder_for_virtual_nav_mode")
        memberDataPreference = findPreference("pref_user_info")
        marginPreference = findPreference("pref_margin")
        activity?.also { fragmentActivity: FragmentActivity ->
            if (fragmentActivity.intent.getBooleanExtra("user_info_show", true)) {
                shareDataViewModel.shareTarget?.also { shareTarget: MemberOriginInfo ->
                    shareTarget.userName?.also { userName: String ->
                        memberDataPreference?.setUserName(fragmentActivity.getString(R.string.share_data_user_name, userName))
                    }
                    shareTarget.photo?.also { photoUrl: String ->
                        memberDataPreference?.setPhotoUrl(photoUrl)
                    }
                }
                memberDataPreference?.isVisible = true
                marginPreference?.isVisible = true
            } else {
                memberDataPreference?.isVisible = false
                marginPreference?.isVisible = false
            }
        }
        locationPreference = findPreference("pref_share_date_location")
        locationPreference?.also { preference ->
            bindLiveData(preference, shareDataViewModel.locationSwitch)
        }
        appPreference = findPreference("pref_share_date_app")
        appPreference?.also { preference ->
            val context: Context = requireContext()
            preference.summary = if (UsableContentHelper.isAppLimitSupported(context)) getString(R.string.share_data_app_summary) else getString(R.string.share_data_app_summary_unsupported)
            preference.setTitle(getFamilyAppString(preference.context, R.string.share_data_app_title, R.string.share_data_app_title_alt))
            this.bindLiveData(preference, shareDataViewModel.appSwitch)
        }
        securityPreference = findPreference("pref_share_date_security")
        securityPreference?.also { preference ->
            if (!OsUtils.isOplusOs) {
                preference.isVisible = false
                preference.isChecked = false
                shareDataViewModel.securitySwitch.value = false
                return@also
            }
            val context: Context = requireContext()
            val isSupport: Boolean = UsableContentHelper.isSecurityGuardSupported(context)
            preference.summary = if (isSupport) getString(R.string.share_data_security_summary) else getString(R.string.share_data_security_summary_unsupported)
            // An unset consentRequired (null) also disables the switch until the consentRequired
            // observer in observeViewModel runs.
            preference.isEnabled = isSupport and (shareDataViewModel.consentRequired.value == false)
            this.bindLiveData(preference, shareDataViewModel.securitySwitch)
        }
        healthPreference = findPreference("pref_share_date_health")
        // The health switch starts disabled and unchecked until updateHealthPreference receives
        // the permission result.
        healthPreference?.setItemsEnabled(false)
        healthPreference?.isChecked = false
        updateHealthPreference()
    }

    private fun launchHealthApp() {
        // Does nothing when the health app is not installed, since no launch intent exists for it.
        val launchIntent: Intent? = requireContext().packageManager.getLaunchIntentForPackage("com.heytap.health")
        if (launchIntent != null) {
            launchIntent.action = "android.intent.action.MAIN"
            launchIntent.addCategory("android.intent.category.LAUNCHER")
            startActivity(launchIntent)
        }
    }

    private fun updateHealthPreference() {
        AppLog.d("ShareDataPreferenceFragment", "updateHealthPreference")
        healthPreference?.let { preference: ClickableSwitchPreference ->
            val context: Context = requireContext()
            HealthAuthUtils.checkPermission(context, HealthPermissions.permissions) { code: Int ->
                AppLog.d("ShareDataPreferenceFragment", "checkPermission code: $code")
                // Switched to the main dispatcher because the callback changes the preference,
                // whatever thread it is called on.
                lifecycleScope.launch(Dispatchers.Main) {
                    // -1: health data is not authorized yet, the health app has to grant it
                    preference.setItemsEnabled(code != -1)
                    if (code == -1) {
                        preference.isChecked = false
                        // Replaces any click listener bindLiveData set earlier, so a tap now only
                        // opens the health app and does not open the data selector.
                        preference.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                            launchHealthApp()
                            true
                        }
                    } else {
                        // Binding again on each refresh reinstalls the switch click handling that
                        // the unauthorized branch may have replaced.
                        bindLiveData(preference, shareDataViewModel.healthSwitch)
                        preference.summary = buildSharedDataSummary()
                    }
                }
            }
        }
    }

    private fun checkHealthPermissionAndShareData() {
        val context: Context = requireContext()
        // Checks the permissions for the categories currently chosen in the view model, not the
        // full HealthPermissions list used by updateHealthPreference.
        HealthAuthUtils.checkPermission(context, shareDataViewModel.getHealthPermissionList()) { code: Int ->
            if (code == -1) {
                lifecycleScope.launch(Dispatchers.IO) {
                    // The health app is opened only after a short delay and once the fragment is
                    // resumed, so it is not started while this screen is still settling.
                    invokeWhenResumed { launchHealthApp() }
                }
            } else {
                lifecycleScope.launch(Dispatchers.Main) {
                    // The observer is attached before shareData is called so that it sees this
                    // share's result; on the main dispatcher this may still run after the call
                    // below.
                    healthObserver?.let { observer ->
                        shareDataViewModel.shareResult.observe(viewLifecycleOwner, observer)
                    }
                }
                shareDataViewModel.shareData()
            }
        }
    }

    /**
     * Labels are collected in a fixed order (daily activity, sleep, heart rate, blood oxygen,
     * pressure, extra), and list[list.size - k] walks that order from the first item, so the
     * arguments keep that order. With no categories set the result is an empty string.
     */
    private fun buildSharedDataSummary(): String {
        val list = ArrayList<String>()
        if (shareDataViewModel.readDailyActivity.value == true) {
            list.add(getString(HealthStrings.dailyActivity))
        }
        if (shareDataViewModel.readSleepData.value == true) {
            list.add(getString(HealthStrings.sleepData))
        }
        if (shareDataViewModel.readHeartRate.value == true) {
            list.add(getString(HealthStrings.heartRate))
        }
        if (shareDataViewModel.readBloodOxygen.value == true) {
            list.add(getString(HealthStrings.bloodOxygen))
        }
        if (shareDataViewModel.readPressure.value == true) {
            list.add(getString(HealthStrings.pressure))
        }
        if (shareDataViewModel.readExtraData.value == true) {
            list.add(getString(HealthStrings.extraData))
        }
        return when (list.size) {
            1 -> getString(R.string.share_data_health_summary_one, list[list.size - 1])
            2 -> getString(R.string.share_data_health_summary_two, list[list.size - 2], list[list.size - 1])
            3 -> getString(R.string.share_data_health_summary_three, list[list.size - 3], list[list.size - 2],
                list[list.size - 1])
            4 -> getString(R.string.share_data_health_summary_four, list[list.size - 4], list[list.size - 3],
                list[list.size - 2], list[list.size - 1])
            5 -> getString(R.string.share_data_health_summary_five, list[list.size - 5], list[list.size - 4],
                list[list.size - 3], list[list.size - 2], list[list.size - 1])
            6 -> getString(R.string.share_data_health_summary_six, list[list.size - 6], list[list.size - 5],
                list[list.size - 4], list[list.size - 3], list[list.size - 2], list[list.size - 1])
            else -> ""
        }
    }

    private fun registerPackageReceiver() {
        // Covers add, replace and remove so the health switch follows the health app being
        // installed, updated or removed; the "package" scheme is needed for these broadcasts to
        // match.
        val intentFilter: IntentFilter = IntentFilter()
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED")
        intentFilter.addAction("android.intent.action.PACKAGE_REPLACED")
        intentFilter.addAction("android.intent.action.PACKAGE_REMOVED")
        intentFilter.addDataScheme("package")
        // From API 33 the export flag is passed explicitly; older versions have only the
        // two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireContext().registerReceiver(packageReceiver, intentFilter, Context.RECEIVER_EXPORTED)
        } else {
            requireContext().registerReceiver(packageReceiver, intentFilter)
        }
    }

    private fun observeViewModel() {
        shareDataViewModel.followEnabled.observe(viewLifecycleOwner, Observer { enabled: Boolean? ->
            AppLog.d("ShareDataPreferenceFragment", "registerObserve: haveShared " + enabled)
            // The placeholder row is shown while following and hidden otherwise.
            placeholderPreference?.isVisible = enabled == true
        })
        shareDataViewModel.followLoading.observe(viewLifecycleOwner, Observer { loading: Boolean? ->
            if (loading == true) {
                // Only a transition to true re-checks health permission; false is ignored.
                updateHealthPreference()
            }
        })
        shareDataViewModel.shareResult.observe(viewLifecycleOwner, Observer { code: Int? ->
            when (code) {
                0 -> {
                    // For result 0 the guardian toast applies only on systems where
                    // OsUtils.isAboveOs131() is false. The success toast shows only when sharing
                    // was set before the call.
                    if (shareDataViewModel.needGuardianConsent() && !OsUtils.isAboveOs131()) {
                        context?.let { CancelPrevToast.showToastRes(it, R.string.share_data_wait_guardian_toast) }
                    }
                    if (shareDataViewModel.sharing) {
                        context?.let { CancelPrevToast.showToastRes(it, InviteStringRes.shareSuccess) }
                    }
                    placeholderPreference?.isVisible = true
                }
                599 -> {
                    context?.let { CancelPrevToast.showToastRes(it, AppStrings.serverError) }
                }
                6008010 -> {
                    context?.let { CancelPrevToast.showToastRes(it, R.string.share_data_limit_toast) }
                }
                6101004 -> {
                    context?.let { CancelPrevToast.showToastRes(it, R.string.share_data_error_toast) }
                }
            }
            // Runs for every value, including the -1 reset, so sharing is always cleared once any
            // result arrives.
            shareDataViewModel.sharing = false
            // -1 marks the result as handled
            if (code != -1) {
                // Posting -1 re-delivers to every observer; on that pass no branch matches and no
                // further post happens, so the reset ends after one round. Example: 599 shows the
                // server error toast, then -1 arrives and only clears sharing.
                shareDataViewModel.shareResult.postValue(-1)
            }
        })
        shareDataViewModel.consentRequired.observe(viewLifecycleOwner, Observer { isGuardian: Boolean ->
            AppLog.d("ShareDataPreferenceFragment", "onViewCreated viewModel isGuardian : " + isGuardian)
            // When consent is required, location and app switches are locked. Security is unlocked
            // only if supported and not required, and only on isOplusOs, where bindPreferences
            // left it visible.
            locationPreference?.isEnabled = !isGuardian
            appPreference?.isEnabled = !isGuardian
            securityPreference?.let { preference ->
                if (OsUtils.isOplusOs) {
                    preference.isEnabled = UsableContentHelper.isSecurityGuardSupported(requireContext()) and !isGuardian
                }
            }
        })
        shareDataViewModel.loading.observe(viewLifecycleOwner, Observer { loading: Boolean ->
            AppLog.d("ShareDataPreferenceFragment", "gettingFollow: $loading")
            // The overlay from onCreateView covers the whole list while loading is true.
            loadingView?.setVisibility(if (loading) View.VISIBLE else View.GONE)
        })
    }

    private fun bindLiveData(switchPreference: SwitchPreferenceCompat, liveData: MutableLiveData<Boolean>) {
        // Syncs the switch from LiveData only when they differ, which avoids redundant redraws
        // when the click handler has already set the same state.
        val observer = Observer<Boolean> {
            if ((liveData.value == true) != switchPreference.isChecked) {
                switchPreference.isChecked = liveData.value == true
            }
        }
        // The change listener below always returns false, so the switch never toggles itself on a
        // tap. This handler therefore sees the state from before the tap and flips the switch
        // itself.
        switchPreference.onPreferenceClickListener = Preference.OnPreferenceClickListener { preference ->
            var isChecked: Boolean = false
            var clickedSwitch: SwitchPreferenceCompat? = null
            clickedSwitch = preference as? SwitchPreferenceCompat
            isChecked = clickedSwitch != null && clickedSwitch.isChecked
            AppLog.i("ShareDataPreferenceFragment", "preference click $isChecked")
            if (!isChecked) {
                val newChecked = !isChecked
                // Repeated rapid taps are dropped only on the turn-on path; health opens the
                // selector instead of turning on directly.
                if (MultiClickFilter.isEffectiveClick()) {
                    if (preference.key == "pref_share_date_health") {
                        showDataSelector()
                    } else {
                        clickedSwitch?.isChecked = newChecked
                        if (newChecked != liveData.value) {
                            liveData.value = newChecked
                        }
                        if (shareDataViewModel.followEnabled.value == true) {
                            shareDataViewModel.shareData()
                        }
                    }
                }
            } else if (shareDataViewModel.followEnabled.value == true) {
                val closeCallback: (Boolean) -> Unit = { needApply: Boolean ->
                    handleApplyClose(preference, isChecked, needApply, liveData)
                }
                if (shareDataViewModel.isSystemLimitAllowed()) {
                    this@ShareDataPreferenceFragment.checkAndConfirmPermission(preference, closeCallback)
                } else {
                    showConfirmDialog(closeCallback)
                }
            } else {
                // Without an active follow, turning off applies immediately and nothing is shared.
                val newChecked = !isChecked
                clickedSwitch?.isChecked = newChecked
                if (newChecked != liveData.value) {
                    liveData.value = newChecked
                }
            }
            true
        }
        switchPreference.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
            false
        }
        // Sets the initial state directly; the observer is attached only while the fragment is
        // added, because viewLifecycleOwner requires a view.
        switchPreference.isChecked = liveData.value == true
        if (isAdded) {
            liveData.observe(viewLifecycleOwner, observer)
        }
    }

    private fun handleApplyClose(preference: Preference, isChecked: Boolean, needApply: Boolean, liveData: MutableLiveData<Boolean>) {
        // Hops to the main dispatcher before touching the preference and LiveData; turns the
        // switch off and then always calls shareData.
        lifecycleScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                val newChecked = !isChecked
                (preference as? SwitchPreferenceCompat)?.isChecked = newChecked
                if (newChecked != liveData.value) {
                    liveData.value = newChecked
                }
                shareDataViewModel.shareData()
            }
        }
    }

    private fun invokeWhenResumed(callback: () -> Unit) {
        lifecycleScope.launch(Dispatchers.IO) {
            // A 500 ms wait, after which launchWhenResumed holds the callback until the lifecycle
            // is resumed; the callback runs on lifecycleScope's main dispatcher and is dropped if
            // the lifecycle ends first.
            delay(500L)
            lifecycleScope.launchWhenResumed {
                callback()
            }
        }
    }

    private fun checkAndConfirmPermission(preference: Preference, callback: ((Boolean) -> Unit)?) {
        // Only location and app get the apply-close dialog, logged to AccountLimitStats; security
        // and health are closed at once with needApply false.
        if (preference.key != "pref_share_date_security" && preference.key != "pref_share_date_health") {
            AccountLimitStats.logShowApply(4)
            showShareDialog(preference, callback)
        } else {
            callback?.invoke(false)
        }
    }

    private fun showExitConfirmDialog() {
        val context = activity
        if (context != null) {
            // The neutral button leaves through finishActivity; cancel only dismisses and leaves
            // the pending changes as they are.
            val build = COUIAlertDialogBuilder(context).setTitle(R.string.share_data_exit_title).setMessage(R.string.share_data_exit_message).setNeutralButton(R.string.share_data_exit_confirm, DialogInterface.OnClickListener { dialogInterface: DialogInterface, which: Int ->
                finishActivity()
            }).setNegativeButton(R.string.cancel, DialogInterface.OnClickListener { dialogInterface: DialogInterface, which: Int ->
                dialogInterface.dismiss()
            }).create()
            build.show()
        }
    }

    private fun showConfirmDialog(callback: ((Boolean) -> Unit)?) {
        val context = activity
        if (context != null) {
            // Confirming passes false to the callback, which turns the switch off and shares;
            // cancelling leaves the switch on.
            val build = COUIAlertDialogBuilder(context).setTitle(R.string.share_data_close_title).setMessage(R.string.share_data_close_message).setNeutralButton(R.string.share_data_close_confirm, DialogInterface.OnClickListener { dialogInterface: DialogInterface, which: Int ->
                dialogInterface.dismiss()
                callback?.invoke(false)
            }).setNegativeButton(R.string.cancel, DialogInterface.OnClickListener { dialogInterface: DialogInterface, which: Int ->
                dialogInterface.dismiss()
            }).create()
            build.show()
        }
    }

    private fun showShareDialog(preference: Preference, callback: ((Boolean) -> Unit)?) {
        val context = activity
        if (context != null) {
            val messageId: Int
            // Location has its own message; other keys get one of two messages chosen by
            // selectByPlatform.
            if (preference.key == "pref_share_date_location") {
                messageId = R.string.share_data_apply_close_location_message
            } else {
                messageId = selectByPlatform(getContext(), R.string.share_data_apply_close_message, R.string.share_data_apply_close_message_alt)
            }
            // Confirming passes true, marking the close as one that needs applying; cancelling
            // leaves the switch on.
            val build = COUIAlertDialogBuilder(context).setTitle(R.string.share_data_apply_close_title).setMessage(messageId).setNeutralButton(R.string.share_data_apply_close_confirm, DialogInterface.OnClickListener { dialogInterface: DialogInterface, which: Int ->
                dialogInterface.dismiss()
                callback?.invoke(true)
            }).setNegativeButton(R.string.cancel, DialogInterface.OnClickListener { dialogInterface: DialogInterface, which: Int ->
                dialogInterface.dismiss()
            }).create()
            build.show()
        }
    }

    private fun showApplyCloseToast() {
        getContext()?.let { context ->
            CancelPrevToast.showToastRes(context, InviteStringRes.applyCloseHint)
        }
    }

    /**
     * Watches one share result after a health selection. Result 0 shows the placeholder, 6008010
     * restores the flag captured before the selection, and the handled marker -1 that follows a
     * result detaches this observer.
     */
    private inner class HealthResultObserver(private val healthFlag: Int) : Observer<Int> {
        /**
         * Stays false until a real result arrives. The observer gets shareResult's current value,
         * usually -1, as soon as it is attached, and without this flag that -1 would detach it
         * before the share's own result came in.
         */
        private var resultSeen: Boolean = false

        override fun onChanged(value: Int) {
            when (value) {
                -1 -> if (resultSeen) shareDataViewModel.shareResult.removeObserver(this)
                0 -> placeholderPreference?.isVisible = true
                // 6008010 is the same result that shows the limit toast; here the selection
                // captured when the dialog opened is restored through parseHealthFlag.
                6008010 -> shareDataViewModel.parseHealthFlag(healthFlag)
            }
            if (value != -1) {
                resultSeen = true
            }
        }
    }
}
