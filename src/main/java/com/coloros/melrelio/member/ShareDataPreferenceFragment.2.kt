/*
 * Drives the data-sharing settings screen with two flows. Closing a share runs a reduce-subscribe
 * query for the preference's key on an IO coroutine, then either updates sharing or shows a dialog
 * or toast on the main thread. The health flow reads the health package status and sets the health
 * switch's summary, enabled state and click action on the main thread. When the user is sent to
 * the health app, a lifecycle observer reruns that status check once the fragment is resumed
 * again. The ViewModel comes from the host activity's store through the three provider classes.
 */
package com.coloros.melrelio.member

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import com.coloros.familyguard.common.extension.parseResponse
import com.coloros.melrelio.common.utils.OsUtils
import com.coloros.melrelio.member.ui.ClickableSwitchPreference
import com.coloros.familyguard.member.viewmodel.ShareDataViewModel
import com.heytap.databaseengine.apiv2.common.util.InstallUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShareDataPreferenceFragment : BasePreferenceFragment() {
    /**
     * The store and factory come from requireActivity(), so this ViewModel is scoped to the
     * activity and is shared with other fragments of that activity that ask for the same class.
     */
    private val viewModel: ShareDataViewModel by ViewModelLazy(
        ShareDataViewModel::class,
        ShareDataViewModelStoreProvider(this),
        ShareDataViewModelFactoryProvider(this),
        ShareDataViewModelExtrasProvider(null, this)
    )

    // 先查询订阅数：大于0时在主线程提示，否则直接更新共享状态
    private fun handleApplyClose(
        preference: Preference,
        request: Boolean,
        isChecked: Boolean,
        data: MutableLiveData<Boolean>
    ) {
        lifecycleScope.launch(Dispatchers.IO) {
            // Only the location key selects the fence type string; every other key falls through
            // to the app-usage type.
            val type = if (preference.key == "pref_share_date_location") {
                "REDUCE_FENCE_SUBSCRIBE"
            } else {
                "REDUCE_APPSUAGE_SUBSCRIBE"
            }
            val response = viewModel.queryReduceSubscribe(type)
            if (response.isSuccessful) {
                // The data is read through its string form, so a value such as 3.0 gives "3.0",
                // then 3.0f, then count 3, which opens the dialog. A value that does not parse as
                // a number throws NumberFormatException inside this coroutine.
                response.parseResponse()?.data?.let { it.toString().toFloat().toInt() }?.let { count ->
                    if (count <= 0) {
                        viewModel.setUserOperated(true)
                        viewModel.shareData(request, !isChecked, data)
                    } else {
                        withContext(Dispatchers.Main) {
                            showReduceSubscribeDialog(count)
                        }
                    }
                } ?: run {
                    // Reached when the parsed data is null, and also whenever the inner block
                    // yields null. Sharing then updates without any dialog, the same as a count of
                    // zero.
                    viewModel.setUserOperated(true)
                    viewModel.shareData(request, !isChecked, data)
                }
            } else {
                // A failed response only shows the toast; the share state and user-operated flag
                // stay untouched.
                withContext(Dispatchers.Main) {
                    showRequestFailedToast()
                }
            }
        }
    }

    private fun updateHealthPreference() {
        lifecycleScope.launch(Dispatchers.IO) {
            // A null data or appStatus ends the coroutine early and leaves the preference as it
            // was.
            val appStatus = checkHealthPackage().data?.appStatus ?: return@launch
            // The cast throws ClassCastException if sharePreference is any other preference type.
            val preference = viewModel.sharePreference as ClickableSwitchPreference
            withContext(Dispatchers.Main) {
                applyHealthPreferenceState(appStatus, preference)
            }
        }
    }

    // 根据健康应用的状态刷新健康数据共享开关
    private fun applyHealthPreferenceState(status: Int, preference: ClickableSwitchPreference) {
        when (status) {
            // Both codes take the same path: the switch is disabled and unchecked, and a click
            // launches the health app instead of toggling.
            4, 100004 -> {
                preference.summary = if (OsUtils.isTablet()) {
                    getString(R.string.health_open_app_summary_tablet)
                } else {
                    getString(R.string.health_open_app_summary)
                }
                preference.setAssignment(getString(R.string.health_open_app) + " ")
                preference.assignmentLayout?.visibility = View.VISIBLE
                // Drops this fragment's healthSwitch observers so later values cannot change the
                // disabled switch. The else branch reattaches them through addHealthLiveData.
                viewModel.healthSwitch.removeObservers(this)
                preference.setSwitchEnabled(false)
                preference.isChecked = false
                preference.setOnPreferenceClickListener {
                    launchHealthApp()
                    // 回到页面后重新刷新健康开关状态
                    invokeWhenResumed { updateHealthPreference() }
                    true
                }
            }

            100007 -> {
                preference.summary = if (OsUtils.isTablet()) {
                    getString(R.string.health_install_app_summary_tablet)
                } else {
                    getString(R.string.health_install_app_summary)
                }
                preference.setAssignment(getString(R.string.health_install_app))
                preference.assignmentLayout?.visibility = View.VISIBLE
                viewModel.healthSwitch.removeObservers(this)
                preference.setSwitchEnabled(false)
                preference.isChecked = false
                preference.setOnPreferenceClickListener {
                    InstallUtils.DownloadApp(requireActivity())
                    true
                }
            }

            // This branch differs from the previous one only in its strings and the trailing space
            // on the summary. A click goes to InstallUtils.DownloadApp in both.
            100008 -> {
                preference.summary = if (OsUtils.isTablet()) {
                    getString(R.string.health_update_app_summary_tablet) + " "
                } else {
                    getString(R.string.health_update_app_summary) + " "
                }
                preference.setAssignment(getString(R.string.health_update_app))
                preference.assignmentLayout?.visibility = View.VISIBLE
                viewModel.healthSwitch.removeObservers(this)
                preference.setSwitchEnabled(false)
                preference.isChecked = false
                preference.setOnPreferenceClickListener {
                    InstallUtils.DownloadApp(requireActivity())
                    true
                }
            }

            else -> {
                // Any status not listed above restores the normal, enabled switch and hides the
                // assignment layout.
                preference.summary = getString(R.string.health_share_summary)
                preference.setAssignment("")
                preference.assignmentLayout?.visibility = View.GONE
                preference.setSwitchEnabled(true)
                addHealthLiveData(preference, viewModel.healthSwitch)
                // The infix and does not short-circuit, so getHealthShareCount runs every time
                // this branch runs. The sharing summary replaces the default only when all three
                // conditions hold.
                if ((viewModel.healthSwitch.value == true) and
                    (viewModel.healthAuthorized.value == true) and
                    (viewModel.getHealthShareCount() > 0)
                ) {
                    preference.summary = getHealthSharingSummary()
                }
                preference.setOnMainLayoutListener(object : ClickableSwitchPreference.OnMainLayoutListener {
                    override fun onMainLayoutClick() {
                        onHealthMainLayoutClick()
                    }
                })
            }
        }
    }

    private fun invokeWhenResumed(callback: () -> Unit) {
        // Waits until the fragment is resumed again, so the callback runs only after the user returns
        // to this screen, and it runs on the main thread.
        var paused = !lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_PAUSE -> paused = true
                    // An ON_RESUME with no pause seen since registration is ignored.
                    Lifecycle.Event.ON_RESUME -> if (paused) {
                        // Removing the observer before launching makes the callback run at most
                        // once per call.
                        source.lifecycle.removeObserver(this)
                        lifecycleScope.launchWhenResumed {
                            launch {
                                withContext(Dispatchers.Main) {
                                    callback()
                                }
                            }
                        }
                    }
                    // On destroy the observer is removed, so a callback still waiting for a resume
                    // never runs.
                    Lifecycle.Event.ON_DESTROY -> source.lifecycle.removeObserver(this)
                    else -> Unit
                }
            }
        })
    }

}
