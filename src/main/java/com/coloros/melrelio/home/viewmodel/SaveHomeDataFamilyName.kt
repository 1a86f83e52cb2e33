/*
 * Stores the response's family name in the shared account repository, then runs the child check
 * only for data that did not come from cache.
 */
package com.coloros.melrelio.home.viewmodel

import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.home.net.response.HomeDataResponse

internal suspend fun saveHomeDataFamilyName(homeDataResponse: HomeDataResponse, isCache: Boolean, model: HomeViewModel) {
    val senton = SingletonRepository.getInstance()
    senton.saveAccountName(homeDataResponse.familyName)
    if (!isCache) {
        model.runChildCheck()
    }
}
