package com.coloros.melrelio.home.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Invite notify flow mapped through [InviteNotifyMapCollector].
 *
 * @param upstream the source flow
 * @param model the home view model
 */
class InviteNotifyMapFlow(
    private val upstream: Flow<Int>,
    private val model: HomeViewModel,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        // Each downstream collector gets its own InviteNotifyMapCollector, so collections share no
        // mapping state.
        upstream.collect(InviteNotifyMapCollector(collector, model))
    }
}
