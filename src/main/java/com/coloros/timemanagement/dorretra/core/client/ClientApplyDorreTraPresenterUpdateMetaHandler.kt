/*
 * Suspending callback that forwards the received message, which may be null, along with the
 * captured json and originMetaJson, to presenter.handleMetaUpdate. It does no logging or checks of
 * its own.
 */
package com.coloros.timemanagement.dorretra.core.client

import android.content.Context

internal class ClientApplyDorreTraPresenterUpdateMetaHandler(
    private val presenter: ClientApplyDorreTraPresenter,
    private val context: Context,
    private val json: String,
    private val originMetaJson: String
) : suspend (String?) -> Unit {
    override suspend fun invoke(msg: String?) {
        presenter.handleMetaUpdate(context, msg, json, originMetaJson)
    }
}
