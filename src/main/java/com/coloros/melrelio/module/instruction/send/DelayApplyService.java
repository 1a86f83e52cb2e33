/*
 * Handles delay-application request intents. When the region gate passes and request_data is
 * non-empty, it forwards that data and the metadata to the injected AppLimitPresenter's
 * handleDelayApply.
 */
package com.coloros.melrelio.module.instruction.send;

import android.content.Intent;
import android.text.TextUtils;

import com.coloros.melrelio.common.log.AppLog;
import com.coloros.melrelio.common.utils.IntentUtils;
import com.coloros.timemanagement.applimit.presenter.AppLimitPresenter;

import app.util2.GuardUtil;

public class DelayApplyService extends DelayApplyServiceBase {
    /**
     * Assigned by DelayApplyServiceMembersInjector from the base onCreate.
     */
    AppLimitPresenter appLimitPresenter;

    public DelayApplyService() {
        super("DelayApplyService");
    }

    @Override
    public void onCreate() {
        // Keep the super call: the base onCreate is what injects appLimitPresenter.
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!GuardUtil.isEnabled(this)) { //判断是否为中国区
            AppLog.w("DelayApplyService", "it is not in china");
            return;
        }

        if (intent != null) {
            String delayData = IntentUtils.getStringExtraSafe(intent, "request_data");
            String metaData = IntentUtils.getStringExtraSafe(intent, "request_meta_data"); // get metaData
            AppLog.d("DelayApplyService", "onHandleIntent: delayData is " + delayData);
            // TextUtils.isEmpty covers both null and empty strings; metaData is passed on as-is
            // without a check.
            if (!TextUtils.isEmpty(delayData)) {
                appLimitPresenter.handleDelayApply(this, delayData, metaData);
            }
        }
    }
}
