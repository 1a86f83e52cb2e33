/*
 * Records a custom statistics event with a category, an event id and string attributes.
 */
package com.heytap.nearx.tangramconfig.api

import android.content.Context

interface StatHandler {

    fun recordCustomEvent(context: Context, category: String, eventId: String, attributes: Map<String, String>)
}
