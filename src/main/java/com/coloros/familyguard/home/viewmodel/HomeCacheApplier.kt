package com.coloros.familyguard.home.viewmodel

/**
 * Applies cached home data when no members are available.
 *
 * Algorithm:
 * 1. Query the repository cache keyed by family id.
 * 2. Process the cached data immediately if no member data exists yet.
 */
class HomeCacheApplier(private val viewModel: HomeViewModel, private val familyId: String) {

    /**
     * Applies the cached home data when the card state is empty.
     */
    fun apply() {
        // With no cache for this family, nothing happens.
        viewModel.homeRepo.loadHomeDataCache(familyId)?.let { cache ->
            if (viewModel.memberInfos.isEmpty()) {
                // Cached data is applied only while memberInfos is empty, so it never overwrites
                // members already shown.
                viewModel.processHomeDataOf(cache, true)
            }
        }
    }
}
