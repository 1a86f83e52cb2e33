/*
 * Callback for an exception thrown during the delete request. It logs the exception's message,
 * then sends the captured json and metaData, with 25, to presenter.handleFallback.
 */
package com.coloros.timemanagement.dorretra.core.client

import android.content.Context
import com.coloros.melrelio.common.log.AppLog

internal class ClientApplyDorreTraPresenterDeleteException(
    private val presenter: ClientApplyDorreTraPresenter,
    private val context: Context,
    private val json: String,
    private val metaData: String
) : (Exception) -> Unit {
    override fun invoke(it: Exception) {
        AppLog.d(TAG, "deleteDorreTraSetting: ${it.message}")
        // The exception object is not forwarded, so the presenter cannot tell which exception
        // occurred.
        presenter.handleFallback(context, json, metaData, 25)
    }

    companion object {
        private const val TAG = "ClientApplyDorreTraPresenter"
    }
}
