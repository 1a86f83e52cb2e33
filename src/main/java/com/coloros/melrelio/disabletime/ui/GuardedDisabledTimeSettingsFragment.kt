/*
 * Shows the downtime setting of the user named by the "userId" intent extra as a preference
 * screen, driven by one activity-scoped view model. The fragment adds an error view and a centered
 * loading view into the preference list container, then observes several LiveData streams and one
 * Flow. Detail responses reveal the setting rows or the error view, and settings updates fill the
 * card text. Query status opens or closes a waiting dialog with a 60-second countdown, and
 * operation and instruction results become toasts. The dialog, timer and flag are shared state
 * that dismissDialog resets; it runs from onDestroy and whenever query status is not positive.
 */
package com.coloros.melrelio.disabletime.ui

import android.app.Activity
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import com.coloros.familyguard.common.extension.getStringWithAppName
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.coloros.melrelio.common.widget.attachWindowListener
import com.coloros.melrelio.common.widget.dialog.AfCOUIBottomSheetDialogFragment
import com.coloros.melrelio.common.widget.setDialogText
import com.coloros.melrelio.disabletime.viewmodels.DisabledTimeSettingViewModel
import com.coloros.melrelio.disabletime.viewmodels.SettingViewModelFactory
import com.coloros.timemanagement.view.DisabledTimeSettingCardPreference
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.panel.COUIPanelFragment
import com.oplus.anim.EffectiveAnimationView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import commonres.ActivityLayouts
import commonres.AnimationRes
import commonres.AppStrings
import commonres.CommonIdRes
import commonres.CommonStyleRes
import device.DeviceUtils
import app.util2.ErrorCodeMessages
import timeres.AppPluralRes
import timeres.AppStringRes
import timeres.AppXmlRes
import timeres.LayoutIds
import timeres.ViewIds

/**
 * Hilt injects factory before onCreate, so it is ready when viewModel is first read from an
 * observer.
 */
@AndroidEntryPoint
class GuardedDisabledTimeSettingsFragment : Hilt_GuardedDisabledTimeSettingsFragment() {

    companion object {

        /**
         * These keys must match the preference keys in the downtimeSettings XML, or the lazy
         * lookups below return null and every null-safe use silently does nothing.
         */
        private const val KEY_SWITCH =

            "key_guarded_disabled_time_setting_switch"

        private const val KEY_CATEGORY =

            "key_guarded_disabled_time_setting_category"

        private const val KEY_SUMMARY =

            "key_guarded_disabled_time_setting_summary"
    }

    @Inject
    lateinit var factory: SettingViewModelFactory

    /**
     * Scoped to the activity, so the instance survives fragment recreation and is shared with any
     * fragment of the same activity that asks for it. The factory lambda runs only when the model
     * is first created.
     */
    private val viewModel: DisabledTimeSettingViewModel by activityViewModels {

        val userId = activity?.intent?.getStringExtra("userId") ?: ""

        DisabledTimeSettingViewModel.provideFactory(factory, userId)
    }

    /**
     * Kotlin lazy caches whatever it first gets, null included. These must therefore not be read
     * before onCreatePreferences has added the preferences.
     */
    private val switchPreference: DisabledTimeSettingCardPreference? by lazy {
        preferenceScreen?.findPreference(KEY_SWITCH)
    }
    private val switchCategory: Preference? by lazy { preferenceScreen?.findPreference(KEY_CATEGORY) }
    private val summary: Preference? by lazy { preferenceScreen?.findPreference(KEY_SUMMARY) }

    /**
     * Set in onCreateView from the inflated layouts; they stay null if an id is not found there.
     */
    private var errorView: View? = null
    private var loadingView: View? = null
    private var animationView: EffectiveAnimationView? = null

    private var bottomSheetFragment: AfCOUIBottomSheetDialogFragment? = null
    private var dialog: AlertDialog? = null
    private var pendingDialog = false

    private var timer: CountDownTimer? = null

    override fun getTitle(): String = resources.getString(AppStringRes.downtimeTitle)

    /**
     * With no userId extra the hosting activity is finished. The return only ends this method, so
     * the lifecycle carries on until the activity goes away.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val userId = activity?.intent?.getStringExtra("userId")
        if (userId == null) {
            activity?.finish()
            return
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        // Builds the preference tree that the keyed lookups above search.
        addPreferencesFromResource(AppXmlRes.downtimeSettings)
    }

    /**
     * Adds the error and loading views into the list container as siblings of the list. The cast
     * to ViewGroup throws if the base layout lacks android.R.id.list_container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return super.onCreateView(inflater, container, savedInstanceState).also {
            val listContainer = it.findViewById<View>(android.R.id.list_container) as ViewGroup
            inflater.inflate(ActivityLayouts.noNetworkView, listContainer, true)
            errorView = it.findViewById(CommonIdRes.noNetworkView)
            animationView = it.findViewById(CommonIdRes.noNetworkAnimation)
            inflater.inflate(LayoutIds.loadingView, listContainer, true)
            loadingView = it.findViewById(ViewIds.loadingView)
            loadingView?.apply {
                // The cast needs the list container to be a FrameLayout. The loading view stays
                // visible until the first detail response hides it.
                val params = layoutParams as FrameLayout.LayoutParams
                params.gravity = Gravity.CENTER
                layoutParams = params
            }
        }
    }

    /**
     * dismissDialog runs first so the countdown is cancelled before the fragment is gone, and
     * onFinish cannot later reach the view model or a null context.
     */
    override fun onDestroy() {
        dismissDialog()
        super.onDestroy()
        animationView?.i()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (activity != null) {
            // A non-null savedInstanceState marks recreation, which later adds a 500 ms delay
            // before the waiting dialog is shown again.
            observeViewModel(savedInstanceState != null)
        }
    }

    private fun observeViewModel(isConfigChanged: Boolean) {
        // True gives the removed-from-phone toast with the app name, false gives the signed-out
        // toast. The edit info is reset either way, even when there is no activity.
        viewModel.abnormalStatusData.observe(viewLifecycleOwner) { exitResult ->
            activity?.let { ac ->
                if (exitResult) {
                    CancelPrevToast.showToastText(
                        ac,
                        ac.getStringWithAppName(AppStringRes.appRemovedFromPhone)
                    )
                } else {
                    CancelPrevToast.showToastText(
                        ac,
                        resources.getString(AppStringRes.accountSignedOut)
                    )
                }
            }
            viewModel.resetEditInfo()
        }
        viewModel.tipMessageData.observe(viewLifecycleOwner) { text ->
            updateSummary(text)
        }

        // Nothing is drawn until the view model reports its settings ready. A method of 0 shows
        // only the off title; any other value fills title, days and allowed-app count.
        viewModel.settingsLiveData.observe(viewLifecycleOwner) { settings ->
            if (viewModel.isSettingsReady && settings != null) {
                if (settings.getMethod() == 0) {
                    switchPreference?.setTitleText(getString(AppStringRes.downtimeOff))
                } else {
                    switchPreference?.apply {

                        val title = getString(
                            AppStringRes.downtimeTimeRange,
                            viewModel.getStartTimeText(),
                            viewModel.getTimeRangeText(AppStringRes.nextDay)
                        )
                        val count = viewModel.getWhiteListCount()
                        // The count both picks the plural form and fills the number, so a count of
                        // 3 gives the plural text with 3 in it.
                        val source = resources.getQuantityString(
                            AppPluralRes.allowedAppCount,
                            count,
                            count
                        )
                        setSettingInfo(title, viewModel.getDaysText(), source)
                    }
                }
            }
        }

        viewModel.detailResponseData.observe(viewLifecycleOwner) { response ->
            loadingView?.visibility = View.GONE
            // Branch order matters. Success is tested first, then any non-zero httpCode, then the
            // business code. The single code 6000003 falls through with no message, and the
            // loading view is hidden in every case.
            when {
                response.isSuccess() -> {
                    // The click listener is attached only after a successful load, so the card
                    // cannot open the editor before its data has arrived.
                    switchPreference?.setOnPreferenceClickListener { preference ->
                        onSwitchClicked(preference)
                        true
                    }
                    switchCategory?.isVisible = true
                    summary?.isVisible = true
                    animationView?.i()
                }

                response.httpCode != 0 -> {
                    errorView?.visibility = View.VISIBLE
                    summary?.isVisible = false
                    switchCategory?.isVisible = false
                    // Chooses the night or day error animation from the current dark-mode state
                    // each time an error arrives.
                    if (DeviceUtils.isDarkMode(context)) {
                        animationView?.apply {
                            setAnimation(AnimationRes.loadErrorNight)
                        }
                    } else {
                        animationView?.apply {
                            setAnimation(AnimationRes.loadErrorDay)
                        }
                    }
                    animationView?.v()
                }

                response.code != 6000003 -> {
                    Toast.makeText(context, AppStrings.requestFailed, Toast.LENGTH_SHORT).show()
                }
            }
        }

        observeLoadStatusAndResponse(isConfigChanged)
        observeInstructionStatus()
    }

    private fun observeLoadStatusAndResponse(isConfigChanged: Boolean) {
        viewModel.queryStatusData.observe(viewLifecycleOwner) { status ->
            AppLog.d(javaClass.simpleName, "loadStatus: $status")
            // A positive status opens the waiting dialog. The coroutine runs in the fragment's
            // lifecycleScope and re-checks the activity after any delay, since the activity may be
            // gone by then.
            if (status > 0) {
                lifecycleScope.launch {
                    // Wait briefly before showing the dialog again after recreation
                    if (isConfigChanged) {
                        delay(500)
                    }
                    activity?.also {
                        showLimitDialog(it)
                    }
                }
            } else {
                // Any zero or negative status closes the dialog and timer, and also any open edit
                // sheet, found by the same tag showEditPanel uses.
                dismissDialog()
                val fragment = childFragmentManager.findFragmentByTag(
                    DisabledTimeEditDialogFragment::class.simpleName
                )
                if (fragment is AfCOUIBottomSheetDialogFragment) {
                    fragment.dismiss()
                }
            }
        }

        // Success is only logged. An HTTP failure shows the generic request-failed toast; any
        // other failure shows the message mapped from its code.
        viewModel.parentResponseData.observe(viewLifecycleOwner) { response ->
            AppLog.d(javaClass.simpleName, "operationResponse: $response")
            when {
                response.isSuccess() -> {
                    AppLog.d(GuardedDisabledTimeSettingsFragment::class.java.simpleName, "operationSuccess")
                }

                response.httpCode != 0 -> {
                    AppLog.d(
                        GuardedDisabledTimeSettingsFragment::class.java.simpleName,
                        "operationHttpFailure: ${response.code} ${response.message}"
                    )
                    showToast(AppStrings.requestFailed)
                }

                else -> {
                    AppLog.d(
                        GuardedDisabledTimeSettingsFragment::class.java.simpleName,
                        "operationBusinessFailure: ${response.code} ${response.message}"
                    )
                    // An empty mapped message gives no toast, because showToastText skips empty
                    // strings.
                    showToastText(
                        ErrorCodeMessages.getErrorMessage(
                            requireContext(),
                            response.code
                        )
                    )
                }
            }
        }
    }

    private fun observeInstructionStatus() {
        lifecycleScope.launch {
            // Collection uses the fragment lifecycle, not the view's, and stops while the
            // lifecycle is below CREATED. It restarts when the lifecycle returns to that state.
            viewModel.instructionStatusFlow.flowWithLifecycle(
                lifecycle,
                Lifecycle.State.CREATED
            ).collect {
                AppLog.d(javaClass.simpleName, "instructionStatus: $it")
                if (it != null && it.isSuccess()) {
                    // Only statuses 2, 3, 6 and 7 produce a toast; any other status, a null value
                    // or a failed result shows nothing.
                    when (it.data?.status) {
                        2 -> {
                            showToast(AppStringRes.requestExpired)
                        }

                        3 -> {
                            showToast(AppStrings.operationFailed)
                        }

                        6 -> {
                            showToast(AppStringRes.settingApplied)
                        }

                        // Status 7 only reports a failure when the follow-up check fails
                        7 -> {
                            if (viewModel.checkAndBackAbnormalStatus()) {
                                showToast(AppStrings.operationFailed)
                            }
                        }
                    }
                }
                // Runs after every emission, including null or failed ones, so the edit info is
                // always reset once a status arrives.
                viewModel.resetEditInfo(false)
            }
        }
    }

    /**
     * Returns true so the click counts as handled; the listener in the detail observer also
     * returns true.
     */
    private fun onSwitchClicked(preference: Preference): Boolean {
        showEditPanel()
        return true
    }

    private fun updateSummary(text: String?) {

        summary?.summary = text
    }

    private fun setPanelFragment(bottomSheet: AfCOUIBottomSheetDialogFragment, fragment: COUIPanelFragment) {
        bottomSheet.setMainPanelFragment(fragment)
    }

    private fun showEditPanel() {
        val fragment =
            childFragmentManager.findFragmentByTag(DisabledTimeEditDialogFragment::class.simpleName)
        // A sheet already registered under the tag means one is showing or being added, so a
        // second tap opens nothing.
        if (fragment != null) {
            return
        }
        // Edit info is reset before a new sheet opens, and any earlier sheet this fragment held is
        // dismissed.
        viewModel.resetEditInfo()
        bottomSheetFragment?.dismiss()
        bottomSheetFragment = AfCOUIBottomSheetDialogFragment()
        bottomSheetFragment?.setIsShowInMaxHeight(true)
        val panelFragment = DisabledTimeEditDialogFragment.DisabledTimePanelFragment().apply {
            // The current summary text goes to the panel under "key_summary"; it may be null if no
            // tip has arrived.
            arguments = Bundle().apply {
                putCharSequence("key_summary", summary?.summary)
            }
        }
        // bottomSheetFragment was assigned two lines above on the same thread, so the non-null
        // assertion holds here.
        setPanelFragment(bottomSheetFragment!!, panelFragment)
        bottomSheetFragment?.show(
            childFragmentManager,
            DisabledTimeEditDialogFragment::class.simpleName
        )
    }

    private fun showToast(@StringRes message: Int) {
        // With no context attached, the text resolves to null.
        Toast.makeText(context, context?.resources?.getString(message), Toast.LENGTH_SHORT).show()
    }

    private fun showToastText(message: String) {
        if (message.isNotEmpty()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    private fun showLimitDialog(activity: Activity) {
        // The earlier dialog is dismissed before its reference is replaced, so it is not left on
        // screen with no handle to close it.
        dialog?.dismiss()
        dialog = COUIAlertDialogBuilder(activity, CommonStyleRes.messageDialog).show()
        dialog?.let { it.attachWindowListener() }
        dialog?.show()
        startCountDownTimer()
    }

    private fun startCountDownTimer() {
        cancelTimer()
        // Lasts 60000 ms with a tick every 1000 ms, about 60 ticks. Each tick rewrites the
        // applying text while the dialog shows.
        timer = object : CountDownTimer(60000L, 1000L) {
            override fun onFinish() {
                AppLog.d("GuardedDisabledTimeSetting", "Finish timer")
                // Expiry acts only if the dialog is still showing. A dialog closed by
                // dismissDialog has already cancelled this timer, so no expiry toast follows it.
                if (dialog?.isShowing == true) {
                    viewModel.resetEditInfo(true, true)
                    Toast.makeText(context, AppStringRes.requestExpired, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                dialog?.also {
                    if (it.isShowing) {
                        it.setDialogText(getString(AppStringRes.applyingSetting))
                    }
                }
            }
        }
        timer?.start()
    }

    private fun cancelTimer() {
        // Nulling the field makes later cancels do nothing and lets startCountDownTimer always
        // begin from a clean state.
        timer?.cancel()
        timer = null
    }

    private fun dismissDialog() {
        pendingDialog = false
        // The timer is cancelled before the dismiss so its onFinish cannot fire an expiry reset
        // for a request that has already ended.
        cancelTimer()
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }
}
