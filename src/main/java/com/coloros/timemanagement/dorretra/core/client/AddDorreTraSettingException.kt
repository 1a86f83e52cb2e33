/*
 * Handles an exception thrown by an add-setting request: logs its message, then reports the
 * failure to the presenter.
 */
package com.coloros.timemanagement.dorretra.core.client

import android.content.Context
import com.coloros.melrelio.common.log.AppLog

class AddDorreTraSettingException(
    private val presenter: ClientApplyDorreTraPresenter,
    private val context: Context,
    private val json: String,
    private val metaData: String
) {
    operator fun invoke(it: Exception) {
        AppLog.d(
            tag = "ClientApplyDorreTraPresenter",
            msg = "updateDorreTraSetting: ${it.message}"
        )
        // The captured json goes in as the record, and request id 25 is shared by every
        // add-setting handler here.
        presenter.handleRequestFailure(
            context = context,
            record = json,
            metaData = metaData,
            requestId = 25
        )
    }
}
