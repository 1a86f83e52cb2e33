/*
 * Logs each failed update check and never schedules a retry; attach only keeps the controller for
 * logging, and the retry time is fixed at 30000 ms.
 */
package com.heytap.nearx.tangramconfig.retry

import android.content.Context
import com.heytap.nearx.tangramconfig.TangramConfigCtrl

/**
 * ================================================
 * 类描述:默认重试策略，retryTime 30000L
 * ================================================
 */
class DefaultRetryPolicy : IRetryPolicy {

    private var cloudCtrl: TangramConfigCtrl? = null

    override fun attach(cloudConfigCtrl:  TangramConfigCtrl, context: Context, map: Map<String, String>) {
        this.cloudCtrl = cloudConfigCtrl
    }

    override fun onNetChanged() {
    }

    override fun onRetrySuccess() {
    }

    override fun onCheckUpdateFailed(tag: String) {
        // Logs only; the failure tag is not used.
        cloudCtrl?.logger?.d("DefaultRetryPolicyTAG", "request failed.....default policy catch")
    }

    override fun getRetryTime(): Long {
        return 30000L
    }

}
