package com.coloros.familyguard.home.viewmodel

import com.coloros.melrelio.home.net.response.HomeBannerInfo

/**
 * Loads the banners displayed on the home page.
 *
 * Algorithm:
 * 1. Query the [HomeRepo] for banner infos.
 */
class HomeBannerLoader(private val viewModel: HomeViewModel) {

    /**
     * Fetches available banner information from the repository.
     */
    suspend fun load(): List<HomeBannerInfo> = viewModel.homeRepo.getHomeBannerList()
}
