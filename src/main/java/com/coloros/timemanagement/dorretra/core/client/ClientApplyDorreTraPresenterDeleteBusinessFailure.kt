/*
 * Suspending callback for a business-level failure of the delete request. It logs the status and
 * message, then passes the status, the captured json and metaData, and the constant 25 to
 * presenter.handleBusinessFailure.
 */
package com.coloros.timemanagement.dorretra.core.client

import android.content.Context
import com.coloros.melrelio.common.log.AppLog

internal class ClientApplyDorreTraPresenterDeleteBusinessFailure(
    private val presenter: ClientApplyDorreTraPresenter,
    private val context: Context,
    private val json: String,
    private val metaData: String
) : suspend (Int, String, String?) -> Unit {
    override suspend fun invoke(status: Int, message: String, data: String?) {
        AppLog.d(TAG, "deleteDorreTraSetting businessFailure $status $message")
        // Only status reaches the presenter. The message is just logged, and data is ignored.
        presenter.handleBusinessFailure(context, status, json, metaData, 25)
    }

    companion object {
        private const val TAG = "ClientApplyDorreTraPresenter"
    }
}
