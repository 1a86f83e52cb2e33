/*
 * Handles app-setting request intents. After a region gate and a privacy-policy gate, it reads the
 * version, data, metadata and type extras and passes them to the injected AppLimitPresenter,
 * choosing the presenter method by request type. The presenter is assigned by the base class's
 * onCreate before any intent is handled.
 */
package com.coloros.melrelio.module.instruction.send;

import android.content.Intent;

import com.coloros.melrelio.common.base.BaseApplication;
import com.coloros.melrelio.common.log.AppLog;
import com.coloros.familyguard.common.member.AbnormalSceneManager;
import com.coloros.melrelio.common.utils.IntentUtils;
import com.coloros.timemanagement.applimit.presenter.AppLimitPresenter;

import app.util2.GuardUtil;

public class AppSettingService extends AppSettingServiceBase {
    /**
     * Assigned by AppSettingServiceMembersInjector during the base onCreate.
     */
    AppLimitPresenter appLimitPresenter;

    public AppSettingService() {
        super("AppSettingService");
    }

    @Override
    public void onCreate() {
        // The base onCreate does the injection, so dropping this super call leaves
        // appLimitPresenter null in onHandleIntent.
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!GuardUtil.isEnabled(this)) { //判断是否为中国区
            AppLog.w("AppSettingService", "it is not in china");
            return;
        }

        if (intent != null) {
            int version = IntentUtils.getIntExtraSafe(intent, "version", 0); // get version
            String appSettingData = IntentUtils.getStringExtraSafe(intent, "request_data"); // get appSettingData
            String metaData = IntentUtils.getStringExtraSafe(intent, "request_meta_data"); // get metaData
            int optType = IntentUtils.getIntExtraSafe(intent, "request_type", 0); // get type
            AppLog.d("AppSettingService", "onHandleIntent: appSettingData is " + appSettingData + " version is " + version);
            AppLog.d("AppSettingService", "onHandleIntent: metaData is " + metaData + " type is " + optType);
            if (!AbnormalSceneManager.checkPrivacyPolicy()) {
                // A failed privacy check is reported with the application context and the raw
                // request values, and the request is not dispatched.
                appLimitPresenter.reportFailure(BaseApplication.getAppContext(), 2004002,
                        appSettingData, metaData, optType, null);
                return;
            }
            // dispatch on the request type
            if (optType == 15) {
                // Types other than 15, 12, 16 and 18, including the fallback 0 used when
                // request_type is read with its default, fall through with no action.
                appLimitPresenter.handleAppSetting(this, version, appSettingData, metaData);
            } else if (optType == 12) {
                appLimitPresenter.handleDisabledTime(this, appSettingData, metaData);
            } else if (optType == 16) {
                appLimitPresenter.handlePhoneSetting(this, appSettingData, metaData);
            } else if (optType == 18) {
                appLimitPresenter.handleAppModeTask(this, appSettingData, metaData);
            }
        }
    }
}
