/*
 * Implements ShareController for sharing handled by a separate app that has a fixed package name.
 * The privacy intent is addressed to that package, and both status checks query it through
 * PackageUtils.isActivityActionExported3. release is left empty.
 */
package com.oplus.sharescreen.sdk.switcher

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.sdk.util.PackageUtils
import com.oplus.sharescreen.sdk.ShareScreenAgent

class AppInfoController : ShareController {
    private val tag = "AppInfoController"

    override fun openPrivacyPage(context: Context, privacyParams: Bundle) {
        // Unlike AarInfoController, the package here is fixed rather than read from context, so
        // the privacy page opens in the other app.
        val intent = buildIntent(
            context,
            privacyParams,
            Intent("sharescreen.intent.action.PRIVACY_PAGE"),
            "com.coloros.sharescreen"
        )
        context.startActivity(intent)
    }

    override fun isWaitingForInitiator(): Boolean {
        return PackageUtils.isActivityActionExported3(
            ShareScreenAgent.context,
            "sharescreen.intent.action.initiator.WAITING",
            "com.coloros.sharescreen"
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
        // This uses the three-argument isActivityActionExported3 variant against the fixed
        // package, not the four-argument form the AAR controller uses.
        return PackageUtils.isActivityActionExported3(
            ShareScreenAgent.context,
            "sharescreen.intent.action.IN_CALLING",
            "com.coloros.sharescreen"
        )
    }

    override fun release() {
        //空处理
    }
}
