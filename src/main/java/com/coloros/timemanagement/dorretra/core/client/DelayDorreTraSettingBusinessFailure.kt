/*
 * Handles a business-level failure of a delay-setting request, logging the code and message and
 * passing the code on to the presenter's business-failure path.
 */
package com.coloros.timemanagement.dorretra.core.client

import android.content.Context
import com.coloros.melrelio.common.log.AppLog

class DelayDorreTraSettingBusinessFailure(
    private val presenter: ClientApplyDorreTraPresenter,
    private val context: Context,
    private val json: String,
    private val metaData: String
) {
    suspend operator fun invoke(responseCode: Int, message: String, extra: String) {
        AppLog.d(
            tag = "ClientApplyDorreTraPresenter",
            msg = "delayDorreTraSetting businessFailure $responseCode $message"
        )
        // Unlike the plain failure handlers, responseCode reaches the presenter here; message is
        // only logged, and the request id is 26.
        presenter.handleBusinessFailure(
            context = context,
            responseCode = responseCode,
            json = json,
            metaData = metaData,
            requestId = 26
        )
    }
}
