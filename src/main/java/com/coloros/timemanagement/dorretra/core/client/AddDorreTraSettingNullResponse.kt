/*
 * Handles an add-setting request that came back with no response: logs that fact and reports a
 * failure to the presenter under request id 25.
 */
package com.coloros.timemanagement.dorretra.core.client

import android.content.Context
import com.coloros.melrelio.common.log.AppLog

class AddDorreTraSettingNullResponse(
    private val presenter: ClientApplyDorreTraPresenter,
    private val context: Context,
    private val json: String,
    private val metaData: String
) {
    /**
     * Declared suspend, so it can only be invoked from a coroutine or another suspend function.
     */
    suspend operator fun invoke() {
        AppLog.d(
            tag = "ClientApplyDorreTraPresenter",
            msg = "updateDorreTraSetting response is null"
        )
        presenter.handleRequestFailure(
            context = context,
            record = json,
            metaData = metaData,
            requestId = 25
        )
    }
}
