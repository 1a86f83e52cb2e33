/*
 * Processes delayed disabled-time request intents. Past the region gate, a non-empty request_data
 * string is passed to the injected DisableTimePresenter's disChargeDisabledTime, with this service
 * as context.
 */
package com.coloros.melrelio.module.instruction.send;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.coloros.melrelio.common.log.AppLog;
import com.coloros.melrelio.common.utils.IntentUtils;
import com.coloros.timemanagement.disabledtime.presenter.DisableTimePresenter;

import app.util2.GuardUtil;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class DelayDisabledTimeService extends DelayDisabledTimeServiceBase {
    /**
     * Assigned by DelayDisabledTimeServiceMembersInjector when the inherited onCreate runs; this
     * class does not override onCreate, so the base one always runs.
     */
    DisableTimePresenter disableTimePresenter;

    public DelayDisabledTimeService() {
        super("DelayDisabledTimeService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!GuardUtil.isEnabled(this)) { //判断是否为中国区
            AppLog.w("DelayDisabledTimeService", "it is not in china");
            return;
        }

        if (intent != null) {
            String delayData = IntentUtils.getStringExtraSafe(intent, "request_data");
            // Null or empty data is dropped silently; the debug log below only runs for data that
            // will be handled.
            if (!TextUtils.isEmpty(delayData)) {
                AppLog.d("DelayDisabledTimeService", "onHandleIntent: delayData is " + delayData);
                disableTimePresenter.disChargeDisabledTime(this, delayData);
            }
        }
    }
}
