package com.coloros.familyguard.home.viewmodel

import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.home.net.response.HomeDataResponse

/**
 * Responsible for fetching the home page data from the repository.
 *
 * Algorithm:
 * 1. Delegate to [HomeRepo.getHomeData] with the provided family id.
 * 2. Return the raw response.
 */
class HomeDataLoader(
    private val viewModel: HomeViewModel,
    private val familyId: String
) {

    /**
     * Fetches the home data payload from the repository.
     */
    suspend fun load(): BaseResponse<HomeDataResponse> {
        // Nothing is cached here; every call queries the repository, and the caller must check the
        // response's success itself.
        return viewModel.homeRepo.getHomeData(familyId)
    }
}
