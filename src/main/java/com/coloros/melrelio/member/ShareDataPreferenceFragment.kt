/*
 * Handles the share-data switch preferences: a click callback either hands a turn-on request to
 * applyCloseOf or reverts the switch locally and syncs its LiveData. Health sharing goes through
 * an authorization request that is throttled to one per five minutes using a timestamp kept in the
 * DataStore. After a request, the fragment observes the view model's shareResult and refreshes the
 * view model. Toasts report the remaining wait or a formatted duration.
 */
package com.coloros.melrelio.member

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import app.preferences.PreferenceKeys
import com.coloros.familyguard.common.extension.formatDuration
import com.coloros.melrelio.common.extension.getDataStore
import com.coloros.melrelio.common.extension.readLongSync
import com.coloros.melrelio.common.extension.saveData
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.coloros.melrelio.health.HealthAuthUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShareDataPreferenceFragment {

    /**
     * Invoked with the requested switch state; isChecked is the switch state captured when the
     * callback was built.
     */
    private class BindLiveDataCallback(
        private val fragment: ShareDataPreferenceFragment,
        private val preference: Preference,
        private val isChecked: Boolean,
        private val data: MutableLiveData<Boolean>,
        private val switchPreference: SwitchPreference?,
    ) : (Boolean) -> Unit {
        override fun invoke(switchOn: Boolean) {
            AppLog.i2("ShareDataPreferenceFragment", "preference click request:$switchOn")
            if (switchOn) {
                fragment.applyCloseOf(preference, switchOn, isChecked, data)
            } else {
                // Turning off inverts the captured state, so the switch, the LiveData and the view
                // model stay consistent with each other.
                val checkOn = !isChecked
                switchPreference?.isChecked = checkOn
                // Writing only on a change avoids re-notifying observers with the same value.
                if (checkOn != data.value) {
                    data.value = checkOn
                }
                fragment.viewModelOf().refresh()
                if (preference.key == "pref_share_date_health") {
                    switchPreference?.summary = fragment.getString(MemberStrings.healthShareSummary)
                }
            }

        }

    }

    /**
     * A missing timestamp defaults to 0, so the first request is never throttled.
     */
    private suspend fun checkHealthPermissionAndShareData() {
        val preHealthAuthTime =
            getDataStore().readLongSync(PreferenceKeys.healthAuthTimeKey, 0L)
        val timeSub = System.currentTimeMillis() - preHealthAuthTime
        // Authorization is requested at most once every five minutes
        if (timeSub <= (5 * 60 * 1000L)) {
            getContext()?.let { c ->
                val time = (5 * 60 * 1000L - timeSub) / 60 / 1000 + 1
                withContext(kotlinx.coroutines.Dispatchers.Main) {
                    CancelPrevToast.showToastText(
                        c,
                        resources.getQuantityString(
                            MemberPluralIds.healthAuthWaitMinutes,
                            time.toInt(), time
                        )
                    )
                }
            }
        } else {
            HealthAuthUtils.requestAuth(
                requireActivity(), { authResult ->
                    AppLog.d("ShareDataPreferenceFragment", "onSuccess ${authResult?.authCode}")
                    lifecycleScope.launch(Dispatchers.IO) {
                        // Only a successful authorization records the time, so failures do not
                        // start the five-minute wait.
                        getDataStore().saveData(
                            PreferenceKeys.healthAuthTimeKey,
                            System.currentTimeMillis()
                        )
                    }
                }, { errorCode ->
                    AppLog.d("ShareDataPreferenceFragment", "onFailure $errorCode")
                }
            )
            // LiveData.observe must be called on the main thread.
            withContext(kotlinx.coroutines.Dispatchers.Main) {
                observeShareResult()
            }
            viewModelOf().refresh()
        }
    }

    private fun observeShareResult() {
        getHealthObserver()?.let { observe ->
            viewModelOf().shareResult.observe(viewLifecycleOwner, observe)
        }
    }

    /**
     * times is passed to formatDuration as-is, and nothing is shown when the fragment has no
     * context.
     */
    private fun showApplyCloseTimesToast(times: Int) {
        getContext()?.let { context ->
            CancelPrevToast.showToastText(context, formatDuration(context, times))
        }
    }

}
