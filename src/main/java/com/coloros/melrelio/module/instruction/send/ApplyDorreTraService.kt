/*
 * Handles intents on the IntentService worker thread and passes their string and int extras to
 * ClientApplyDorreTraPresenter. It does nothing unless GuardUtil.isEnabled is true. The request
 * scene extra picks one of four presenter handlers. If AbnormalSceneManager.checkPrivacyPolicy
 * fails, it calls sendErrorStatus instead of a handler. Any Throwable is caught and only its
 * message is logged.
 */
package com.coloros.melrelio.module.instruction.send

import android.app.IntentService
import android.content.Intent
import app.network.RetrofitServices
import app.util2.GuardUtil
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.member.AbnormalSceneManager
import com.coloros.melrelio.common.utils.IntentUtils
import com.coloros.timemanagement.dorretra.core.client.ClientApplyDorreTraPresenter

/**
 * Scene values are read from the KEY_REQUEST_SCENE extra; other keys name the version, data and
 * meta data extras.
 */
private const val REQUEST_SCENE_INIT_SETTING = 1;
private const val KEY_REQUEST_SCENE = "request_scene";
private const val REQUEST_APP_SETTING = 2;
private const val REQUEST_TIME_SETTING = 3;
private const val REQUEST_SCHOOL_TIME_SETTING = 5;
private const val KEY_VERSION = "version";
private const val KEY_REQUEST_META_DATA = "request_meta_data";
private const val KEY_REQUEST_DATA = "request_data";
public class ApplyDorreTraService : IntentService("DorreTraSettingService") {

    companion object {
        const val LOG_TAG_PS = "DorreTraSettingService"
    }
    /**
     * Built once, on first use, with a cloud API client; later intents reuse the same presenter.
     */
    val presenter by lazy {
        ClientApplyDorreTraPresenter(RetrofitServices.createCloudApi())
    }

    override fun onHandleIntent(intent: Intent?) {
        if (!GuardUtil.isEnabled(this)) {
            AppLog.w(LOG_TAG_PS, "it is not in china")
            return
        }
        try {
            intent?.run {
                // A missing version defaults to 0, and a missing scene defaults to 0, which
                // matches no branch below.
                val version = IntentUtils.getIntExtraSafe(intent, KEY_VERSION, 0);
                val appSettingData = IntentUtils.getStringExtraSafe(intent, KEY_REQUEST_DATA);
                val metaData = IntentUtils.getStringExtraSafe(intent, KEY_REQUEST_META_DATA);
                val type = intent.getIntExtra(KEY_REQUEST_SCENE, 0)

                AppLog.d(LOG_TAG_PS, "onHandleIntent: appSettingData is " +
                        "${appSettingData} version is ${version}")
                AppLog.d(LOG_TAG_PS, "onHandleIntent: metaData is ${metaData} type is ${type}");

                if (AbnormalSceneManager.checkPrivacyPolicy()) {
                    // Only scenes 1, 2, 3 and 5 call the presenter; any other scene value is
                    // ignored without logging.
                    when (type) {
                        REQUEST_SCENE_INIT_SETTING -> {
                            presenter.handleAddDorreTraSetting(this@ApplyDorreTraService, version, appSettingData, metaData)
                        }
                        REQUEST_APP_SETTING -> {
                            presenter.handleUpdateDorreTraSetting(this@ApplyDorreTraService, appSettingData, metaData)
                        }
                        REQUEST_TIME_SETTING -> {
                            presenter.handleSyncDorreTraSetting(this@ApplyDorreTraService, appSettingData, metaData)
                        }
                        REQUEST_SCHOOL_TIME_SETTING -> {
                            presenter.handleDeleteDorreTraSetting(this@ApplyDorreTraService, metaData, appSettingData)
                        }
                    }
                } else {
                    // The scene type is passed along with the raw data so the presenter can report
                    // which request was refused.
                    presenter.sendErrorStatus(BaseApplication.appContext, 2004002, appSettingData,
                            metaData, type)
                }
            }
        } catch (t: Throwable) {
            // Errors are not rethrown, so a failed intent is only logged and the service moves on
            // to the next one.
            AppLog.e(LOG_TAG_PS, t.message)
        }
    }
}
