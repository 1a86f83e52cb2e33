package com.coloros.familyguard.home.viewmodel

import app.preferences.PreferenceKeys
import com.coloros.melrelio.common.extension.getDataStore
import com.coloros.familyguard.common.extension.writeData
import com.coloros.melrelio.push.PushManager
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that registers the push id whenever the upstream flow emits.
 *
 * Algorithm:
 * 1. Collect each emitted value.
 * 2. Ignore the update when the local push id is empty.
 * 3. Send the push id to the push repository.
 * 4. Persist the push id in local storage after a successful response.
 */
class RegisterPushIdCollector(private val viewModel: HomeViewModel) : FlowCollector<String> {

    /**
     * Registers the device push id and caches it locally when successful.
     */
    private suspend fun registerPushId(value: String) {
        // The id is read from PushManager on each emission; the emitted value itself is not sent.
        val pushId = PushManager.getRegisterId()
        // Without an id nothing is sent or stored.
        if (pushId.isNullOrEmpty()) {
            return
        }
        val response =
            viewModel.pushRepo.updateRegisterId(pushId)
        // A null or failed response leaves the stored token unchanged, so a later emission tries
        // again.
        if (response?.isSuccess == true) {
            // Written only after the server accepts the id.
            getDataStore().writeData(PreferenceKeys.pushTokenKey, pushId)
        }
    }

    override suspend fun emit(value: String) {
        registerPushId(value)
    }
}
