/*
 * Implements ShareController for sharing screens that live inside the host app: the privacy intent
 * and both exported-action checks use the host's own package name. Intent setup goes through
 * IntentUtils.prepareIntent, and release calls AarBridge.stopShare3.
 */
package com.oplus.sharescreen.sdk.switcher

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.sdk.util.PackageUtils
import com.oplus.sharescreen.sdk.ShareScreenAgent
import com.oplus.sharescreen.sdk.bridge.AarBridge

class AarInfoController : ShareController {
    private val tag = "AarInfoController"

    override fun openPrivacyPage(context: Context, privacyParams: Bundle) {
        // The target package is the caller's own packageName, so the privacy action must resolve
        // to an activity in this app; the launch flags come from prepareIntent.
        val intent = buildIntent(
            context, privacyParams, Intent(
                "sharescreen.intent.action.PRIVACY_PAGE"
            ),
            context.packageName
        )
        context.startActivity(intent)
    }

    override fun isWaitingForInitiator(): Boolean {
        // The check uses ShareScreenAgent.context rather than a passed context, with the host
        // package and false as the last argument.
        return PackageUtils.isActivityActionExported(
            ShareScreenAgent.context, "sharescreen.intent.action.initiator.WAITING",
            ShareScreenAgent.context.packageName, false
        )
    }

    override fun buildIntent(
        context: Context,
        params: Bundle,
        intent: Intent,
        pkgName: String
    ): Intent {
        return ShareController.IntentUtils.prepareIntent(context, params, intent, pkgName)
    }

    override fun isInCalling(): Boolean {
        return PackageUtils.isActivityActionExported(
            ShareScreenAgent.context, "sharescreen.intent.action.IN_CALLING",
            ShareScreenAgent.context.packageName, false
        )
    }

    override fun release() {
        // This is the only controller whose release does any work.
        AarBridge.stopShare3()
    }


}
