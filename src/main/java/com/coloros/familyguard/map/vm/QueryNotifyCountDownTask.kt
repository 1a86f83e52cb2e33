/*
 * Suspends to fetch the client user's permission countdown, so the FenceViewModel's init must have
 * run first.
 */
package com.coloros.familyguard.map.vm

internal class QueryNotifyCountDownTask(private val viewModel: FenceViewModel) {
    suspend fun invoke(): Long {
        return viewModel.repository.queryPermissionCountDown(viewModel.repository.clientUserId)
    }
}
