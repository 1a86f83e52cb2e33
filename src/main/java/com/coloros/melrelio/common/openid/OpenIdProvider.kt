/*
 * Defines what an identifier source must do: set itself up through init, then report a VAID or
 * DUID back through a callback.
 */
package com.coloros.melrelio.common.openid

import android.content.Context

abstract class OpenIdProvider(context: Context) {
    var context: Context = context
        private set

    abstract fun init()

    abstract fun requestVaid(openIdCallback: OpenIdCallback)

    abstract fun requestDuid(openIdCallback: OpenIdCallback)

    interface OpenIdCallback {
        fun onOpenId(openId: String)
    }
}
