/*
 * Like StatHandler, but each custom event also carries an integer type.
 */
package com.heytap.nearx.tangramconfig.api

import android.content.Context

interface StatisticHandler {

    fun recordCustomEvent(context: Context, type: Int, category: String, eventId: String, attributes: Map<String, String>)
}
