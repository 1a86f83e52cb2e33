/*
 * Suspending callback run when the update request returns no response. It logs this, then hands
 * the captured json and originMetaJson, with 25, to presenter.handleFallback.
 */
package com.coloros.timemanagement.dorretra.core.client

import android.content.Context
import com.coloros.melrelio.common.log.AppLog

internal class ClientApplyDorreTraPresenterUpdateNullResponse(
    private val presenter: ClientApplyDorreTraPresenter,
    private val context: Context,
    private val json: String,
    private val originMetaJson: String
) : suspend () -> Unit {
    override suspend fun invoke() {
        AppLog.d(TAG, "updateDorreTraSetting response is null")
        // This matches the update exception and failure callbacks, so a missing response is
        // handled like a failed one.
        presenter.handleFallback(context, json, originMetaJson, 25)
    }

    companion object {
        private const val TAG = "ClientApplyDorreTraPresenter"
    }
}
