/*
 * Callback for a failed update response carrying a response code and an optional error message. It
 * logs both, then routes the captured json and originMetaJson, with 25, to
 * presenter.handleFallback.
 */
package com.coloros.timemanagement.dorretra.core.client

import android.content.Context
import com.coloros.melrelio.common.log.AppLog

internal class ClientApplyDorreTraPresenterUpdateFailure(
    private val presenter: ClientApplyDorreTraPresenter,
    private val context: Context,
    private val json: String,
    private val originMetaJson: String
) : (Int, String?) -> Unit {
    override fun invoke(responseCode: Int, errorMessage: String?) {
        AppLog.d(TAG, "updateDorreTraSetting failure responseCode $responseCode $errorMessage")
        // responseCode and errorMessage are dropped, so every code leads to the same fallback.
        presenter.handleFallback(context, json, originMetaJson, 25)
    }

    companion object {
        private const val TAG = "ClientApplyDorreTraPresenter"
    }
}
