/*
 * Suspending callback for a business-level failure of the update request. It logs the status and
 * message, then passes the status, the captured json, originMetaJson and 25 to
 * presenter.handleBusinessFailure.
 */
package com.coloros.timemanagement.dorretra.core.client

import android.content.Context
import com.coloros.melrelio.common.log.AppLog

internal class ClientApplyDorreTraPresenterUpdateBusinessFailure(
    private val presenter: ClientApplyDorreTraPresenter,
    private val context: Context,
    private val json: String,
    private val originMetaJson: String
) : suspend (Int, String, String?) -> Unit {
    override suspend fun invoke(status: Int, message: String, data: String?) {
        AppLog.d(TAG, "updateDorreTraSetting businessFailure $status $message")
        // originMetaJson takes the place the delete callbacks give to metaData. data is ignored.
        presenter.handleBusinessFailure(context, status, json, originMetaJson, 25)
    }

    companion object {
        private const val TAG = "ClientApplyDorreTraPresenter"
    }
}
