/*
 * Suspending callback run when the delete request returns no response. It logs that fact, then
 * hands the captured json and metaData, with 25, to presenter.handleFallback.
 */
package com.coloros.timemanagement.dorretra.core.client

import android.content.Context
import com.coloros.melrelio.common.log.AppLog

internal class ClientApplyDorreTraPresenterDeleteNullResponse(
    private val presenter: ClientApplyDorreTraPresenter,
    private val context: Context,
    private val json: String,
    private val metaData: String
) : suspend () -> Unit {
    override suspend fun invoke() {
        AppLog.d(TAG, "deleteDorreTraSetting response is null")
        // This is the same call the delete exception and failure callbacks make.
        presenter.handleFallback(context, json, metaData, 25)
    }

    companion object {
        private const val TAG = "ClientApplyDorreTraPresenter"
    }
}
