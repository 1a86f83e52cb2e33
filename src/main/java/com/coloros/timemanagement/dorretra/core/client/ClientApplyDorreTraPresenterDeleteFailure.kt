/*
 * Callback for a failed delete response that carries a response code and an optional error
 * message. After logging both, it routes the captured json and metaData, with 25, to
 * presenter.handleFallback.
 */
package com.coloros.timemanagement.dorretra.core.client

import android.content.Context
import com.coloros.melrelio.common.log.AppLog

internal class ClientApplyDorreTraPresenterDeleteFailure(
    private val presenter: ClientApplyDorreTraPresenter,
    private val context: Context,
    private val json: String,
    private val metaData: String
) : (Int, String?) -> Unit {
    override fun invoke(responseCode: Int, errorMessage: String?) {
        AppLog.d(TAG, "deleteDorreTraSetting failure responseCode $responseCode $errorMessage")
        // Neither responseCode nor errorMessage is passed on, so every failure code takes this
        // same fallback path.
        presenter.handleFallback(context, json, metaData, 25)
    }

    companion object {
        private const val TAG = "ClientApplyDorreTraPresenter"
    }
}
