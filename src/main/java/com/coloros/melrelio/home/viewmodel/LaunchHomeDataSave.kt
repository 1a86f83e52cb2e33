/*
 * Moves the work of saving home data onto a new coroutine on the IO dispatcher, without suspending
 * the caller.
 */
package com.coloros.melrelio.home.viewmodel

import com.coloros.melrelio.home.net.response.HomeDataResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchHomeDataSave(
    homeDataResponse: HomeDataResponse,
    isCache: Boolean,
    model: HomeViewModel,
) {
    // The job is neither kept nor awaited, so the caller cannot tell when saving finishes.
    launch(context = Dispatchers.IO) {
        saveHomeDataFamilyName(homeDataResponse = homeDataResponse, isCache = isCache, model = model)
    }
}
