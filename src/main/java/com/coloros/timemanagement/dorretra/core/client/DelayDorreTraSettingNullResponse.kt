/*
 * Handles a delay-setting request that returned no response by logging it and reporting a failure
 * to the presenter under request id 26.
 */
package com.coloros.timemanagement.dorretra.core.client

import android.content.Context
import com.coloros.melrelio.common.log.AppLog

class DelayDorreTraSettingNullResponse(
    private val presenter: ClientApplyDorreTraPresenter,
    private val context: Context,
    private val json: String,
    private val metaData: String
) {
    /**
     * Takes no arguments; everything the presenter needs was captured at construction.
     */
    suspend operator fun invoke() {
        AppLog.d(
            tag = "ClientApplyDorreTraPresenter",
            msg = "delayDorreTraSetting response is null"
        )
        presenter.handleRequestFailure(
            context = context,
            record = json,
            metaData = metaData,
            requestId = 26
        )
    }
}
