package com.coloros.familyguard.home.viewmodel

import app.preferences.PreferenceKeys
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.common.extension.getDataStore
import com.coloros.familyguard.common.extension.writeData

/**
 * Resets the last login timestamp.
 *
 * Algorithm:
 * 1. Read the current timestamp from the singleton repository.
 * 2. If it is already zero, stop processing.
 * 3. Persist the reset timestamp and clear cached value.
 */
class ResetLoginTimeTask {

    /**
     * Runs the reset routine.
     */
    suspend fun run() {
        val time = SingletonRepository.getInstance().lastLoginTime.value
        // An unset (null) value also triggers the reset. The writes are skipped only when the
        // value is already 0.
        if (time == null || time != 0L) {
            getDataStore().writeData(PreferenceKeys.familyIdKey, 0L)
            // postValue allows calling off the main thread. Observers see 0 later, not
            // immediately.
            SingletonRepository.getInstance().lastLoginTime.postValue(0)
        }
    }
}
