/*
 * Attaches the request module to the app by storing its context and starting the network layer
 * when the application attaches.
 */
package com.coloros.sharescreen.request

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration

import app.compat.BrandManager
import com.coloros.sharescreen.common.base.IApplicationConfig
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.common.utils.PrivacyPolicyAlertUtil

class RequestApplication : IApplicationConfig {

    companion object {
        /**
         * Set only in onAttachContext; reading it before that call throws
         * UninitializedPropertyAccessException.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var appContext: Context
            private set
    }

    override fun onAttachContext(context: Context) {
        appContext = context
        // NetRequest.init is skipped only for the app's own package while the privacy policy
        // dialog still needs showing.
        if (!BrandManager.isSelfPackage() ||
            PrivacyPolicyAlertUtil.isNeedShowPrivacyPolicyDialog().not()) {
            NetRequest.init()
        }
        LogUtils.logDebug("RequestApplication", "onCreate()")
    }
}
