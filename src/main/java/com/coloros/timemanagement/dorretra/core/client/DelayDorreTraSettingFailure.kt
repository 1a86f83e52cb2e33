/*
 * Handles a non-success response code from a delay-setting request: the code and message are
 * logged, then a generic failure is reported with the stored json and metaData.
 */
package com.coloros.timemanagement.dorretra.core.client

import android.content.Context
import com.coloros.melrelio.common.log.AppLog

class DelayDorreTraSettingFailure(
    private val presenter: ClientApplyDorreTraPresenter,
    private val context: Context,
    private val json: String,
    private val metaData: String
) {
    operator fun invoke(responseCode: Int, message: String) {
        AppLog.d(
            tag = "ClientApplyDorreTraPresenter",
            msg = "delayDorreTraSetting failure responseCode $responseCode $message"
        )
        // Request id 26 marks this as a delay-setting failure, matching the other delay handlers.
        presenter.handleRequestFailure(
            context = context,
            record = json,
            metaData = metaData,
            requestId = 26
        )
    }
}
