package com.coloros.familyguard.home.viewmodel

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that observes active family id changes and updates family member live data.
 *
 * Algorithm:
 * 1. Receive the latest family id.
 * 2. Update the active family id if it changed.
 * 3. Replace the observer for family members.
 * 4. Store the new family members live data.
 */
class ActiveFamilyObserver(private val viewModel: HomeViewModel) : FlowCollector<Long> {

    /**
     * Handles updates to the family id stream.
     */
    private suspend fun onFamilyIdChanged(familyId: Long) {
        // selectFamilyId reports whether the id actually changed, so a repeated id keeps the
        // current member LiveData and observer untouched.
        val changed = viewModel.selectFamilyId(familyId)
        if (!changed) return
        // observeForever has no lifecycle owner, so the old family's LiveData must be detached by
        // hand or its updates keep reaching memberObserver.
        viewModel.familyMemberLiveData?.removeObserver(viewModel.memberObserver)
        viewModel.homeRepo.observeFamilyMembers(familyId.toString()).let {
            it.observeForever(viewModel.memberObserver)
            // Stored so the next family change can detach it.
            viewModel.setFamilyMemberLiveData(liveData = it)
        }
    }

    override suspend fun emit(value: Long) {
        onFamilyIdChanged(value)
    }
}
