/*
 * Declares what SwitchManager needs from a sharing target: two status checks, opening the privacy
 * page, intent building and release. IntentUtils holds the intent setup that both implementations
 * delegate buildIntent to.
 */
package com.oplus.sharescreen.sdk.switcher

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

interface ShareController {
    fun isWaitingForInitiator(): Boolean

    fun openPrivacyPage(context: Context, privacyParams: Bundle)

    fun buildIntent(
        context: Context,
        params: Bundle,
        intent: Intent,
        pkgName: String,
    ): Intent

    fun isInCalling(): Boolean

    fun release()

    object IntentUtils {
        fun prepareIntent(
            context: Context,
            params: Bundle,
            intent: Intent,
            pkgName: String,
        ): Intent {
            // This mutates and returns the passed intent: it is pinned to pkgName, receives every
            // extra in params, and gets SINGLE_TOP plus CLEAR_TOP so an existing target instance
            // is reused.
            intent.setPackage(pkgName)
            intent.putExtras(params)
            val flag = if (context is Activity) {
                Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
            } else {
                Intent.FLAG_ACTIVITY_SINGLE_TOP or
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            intent.addFlags(flag)
            return intent
        }
    }
}
