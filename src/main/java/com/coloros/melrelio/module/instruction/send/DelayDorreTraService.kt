/*
 * Handles intents in onHandleIntent to forward delay requests to ClientApplyDorreTraPresenter,
 * which is built lazily around a cloud API from RetrofitServices. The handler exits early when
 * GuardUtil.isEnabled is false, acts only on one request scene with non-empty request_data, and
 * logs any thrown error instead of letting it escape.
 */
package com.coloros.melrelio.module.instruction.send

import android.content.Intent
import android.text.TextUtils
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.IntentUtils
import com.coloros.timemanagement.dorretra.core.client.ClientApplyDorreTraPresenter
import dagger.hilt.android.AndroidEntryPoint
import app.network.RetrofitServices
import app.util2.GuardUtil

@AndroidEntryPoint
class DelayDorreTraService : Hilt_DelayDorreTraService("DelayDorreTraService") {
    companion object {
        private const val TAG = "DelayDorreTraService"
    }

    val presenter: ClientApplyDorreTraPresenter by lazy { ClientApplyDorreTraPresenter(RetrofitServices.createCloudApi()) }

    override fun onHandleIntent(intent: Intent?) {
        if (!GuardUtil.isEnabled(this)) {
            AppLog.w(TAG, "it is not in china")
            return
        }
        runCatching {
            // A missing request_scene extra reads as 0, so such intents are ignored along with any
            // scene other than 4.
            if (intent != null && intent.getIntExtra("request_scene", 0) == 4) {
                val data = IntentUtils.getStringExtraSafe(intent, "request_data")
                val meta = IntentUtils.getStringExtraSafe(intent, "request_meta_data")
                AppLog.d(TAG, "onHandleIntent: delayData is $data")
                if (!TextUtils.isEmpty(data)) {
                    presenter.handleDelayPhoneDorreTraSetting(this, data, meta)
                }
            }
        }.onFailure { AppLog.w(TAG, "onHandleIntent: delay request failed: $it") }
    }
}
