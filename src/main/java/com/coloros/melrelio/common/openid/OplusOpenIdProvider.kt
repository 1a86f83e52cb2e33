/*
 * Fills in the provider contract by asking IdentifierSdkBridge with the stored context, then
 * handing each result straight to the callback on the calling thread.
 */
package com.coloros.melrelio.common.openid

import android.content.Context
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.openid.OpenIdProvider.OpenIdCallback
import identifier.IdentifierSdkBridge

class OplusOpenIdProvider(context: Context) : OpenIdProvider(context) {

    /**
     * Any failure is only logged, so init never throws to its caller.
     */
    override fun init() {
        try {
            IdentifierSdkBridge.init(context)
        } catch (e: Exception) {
            AppLog.e("OplusOpenIdHelper", "init error $e")
        }
    }

    /**
     * On an exception the callback is never called, so a caller waiting on it gets no value.
     */
    override fun requestVaid(openIdCallback: OpenIdCallback) {
        try {
            val vaid = IdentifierSdkBridge.getVaid(context)
            openIdCallback.onOpenId(vaid)
        } catch (e: Exception) {
            AppLog.e("OplusOpenIdHelper", "getVaid error $e")
        }
    }

    override fun requestDuid(openIdCallback: OpenIdCallback) {
        try {
            val duid = IdentifierSdkBridge.getDuid(context)
            openIdCallback.onOpenId(duid)
        } catch (e: Exception) {
            AppLog.e("OplusOpenIdHelper", "getVaid error $e")
        }
    }

    companion object

}
