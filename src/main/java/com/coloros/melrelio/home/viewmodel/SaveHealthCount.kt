/*
 * Persists the health permission count and can reveal the health tip based on that count.
 */
package com.coloros.melrelio.home.viewmodel

import app.preferences.PreferenceKeys
import com.coloros.melrelio.common.extension.getDataStore
import com.coloros.melrelio.common.extension.saveData

internal suspend fun saveHealthCount(healthPermissionCount: Int, model: HomeViewModel) {
    getDataStore().saveData(PreferenceKeys.homeHealthDataPermissionCountKey, healthPermissionCount)
    // The tip shows only when the count exceeds five and a health state is still held. Clearing
    // healthState makes it fire once, so a later count of 7 skips this branch.
    if (healthPermissionCount > 5 && model.healthState != null) {
        model.setHealthTipVisible(true)
        model.healthState = null
    }
}
