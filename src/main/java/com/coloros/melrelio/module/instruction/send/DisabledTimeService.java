/*
 * Applies disabled-time settings delivered by intent. Past the region gate, the request_data
 * string is logged and, when non-empty, handed to the injected DisableTimePresenter's
 * setDisabledTime.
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
public class DisabledTimeService extends DisabledTimeServiceBase {
    /**
     * Filled by DisabledTimeServiceMembersInjector through the inherited onCreate, before any
     * intent arrives.
     */
    DisableTimePresenter disableTimePresenter;

    public DisabledTimeService() {
        super("DisabledTimeService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!GuardUtil.isEnabled(this)) { //判断是否为中国区
            AppLog.w("DisabledTimeService", "it is not in china");
            return;
        }

        if (intent != null) {
            final String disabledTimeData = IntentUtils.getStringExtraSafe(intent, "request_data"); // get disabledTimeData
            AppLog.d("DisabledTimeService", "onHandleIntent: disabled_time_data is " + disabledTimeData);
            // TextUtils.isEmpty treats null and empty alike, so neither reaches the presenter.
            if (!TextUtils.isEmpty(disabledTimeData)) {
                disableTimePresenter.setDisabledTime(this, disabledTimeData);
            }
        }
    }
}
