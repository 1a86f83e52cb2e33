/*
 * Forwards a successful delete-setting result string to the presenter along with the stored
 * context, json and metaData; it does no logging.
 */
package com.coloros.timemanagement.dorretra.core.client

import android.content.Context

class DeleteDorreTraSettingSuccess(
    private val presenter: ClientApplyDorreTraPresenter,
    private val context: Context,
    private val json: String,
    private val metaData: String
) {
    suspend operator fun invoke(s: String) {
        presenter.handleDeleteSuccess(
            context = context,
            s = s,
            json = json,
            metaData = metaData
        )
    }
}
