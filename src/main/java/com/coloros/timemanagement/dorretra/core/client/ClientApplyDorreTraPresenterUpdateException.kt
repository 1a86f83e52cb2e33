/*
 * Callback for an exception thrown during the update request. It logs the exception's message,
 * then sends the captured json and originMetaJson, with 25, to presenter.handleFallback.
 */
package com.coloros.timemanagement.dorretra.core.client

import android.content.Context
import com.coloros.melrelio.common.log.AppLog

internal class ClientApplyDorreTraPresenterUpdateException(
    private val presenter: ClientApplyDorreTraPresenter,
    private val context: Context,
    private val json: String,
    private val originMetaJson: String
) : (Exception) -> Unit {
    override fun invoke(it: Exception) {
        AppLog.d(TAG, "updateDorreTraSetting: ${it.message}")
        // Only the message is logged, and the exception itself stays here.
        presenter.handleFallback(context, json, originMetaJson, 25)
    }

    companion object {
        private const val TAG = "ClientApplyDorreTraPresenter"
    }
}
