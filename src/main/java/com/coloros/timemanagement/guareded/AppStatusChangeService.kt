/*
 * Routes app install, removal, user bind, user unbind and first-upload events to
 * AppStatusChangeManager. When OsUtils.isAboveS is true, each companion function launches the
 * manager work directly on the shared one-thread dispatcher. Otherwise it starts the intent as a
 * service, and if startService throws, it runs the same work on that dispatcher. onHandleIntent
 * maps the same action strings to the same manager calls in the same order, so either path leads
 * to matching work.
 */
package com.coloros.timemanagement.guareded

import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.OsUtils
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.Executors
import javax.inject.Inject
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

@AndroidEntryPoint
class AppStatusChangeService : Hilt_AppStatusChangeService("AppStatusChangeService") {

    companion object {
        private const val TAG = "TimeManagement_AppStatusChangeService"

        // 单线程调度器，任务按提交顺序依次执行
        val dispatcher: ExecutorCoroutineDispatcher = Executors.newFixedThreadPool(1).asCoroutineDispatcher()

        fun processAppInstallOrRemove(intent: Intent, context: Context, appStatusChangeManager: AppStatusChangeManager) {
            AppLog.i(TAG, "processAppInstallOrRemove:" + intent.action)
            if (OsUtils.isAboveS) {
                // GlobalScope ties the job to no lifecycle, so the upload keeps running after this
                // function returns.
                GlobalScope.launch(dispatcher) {
                    appStatusChangeManager.uploadAppInfo(intent)
                }
            } else {
                // If startService throws, the catch logs the message and queues the upload on the
                // dispatcher, so the event is still handled.
                try {
                    context.startService(intent)
                } catch (ex: Exception) {
                    AppLog.e(TAG, "processAppInstallOrRemove failed! ${ex.message}")
                    GlobalScope.launch(dispatcher) {
                        appStatusChangeManager.uploadAppInfo(intent)
                    }
                }
            }
        }

        fun processStatusChangeUnbind(intent: Intent, context: Context, appStatusChangeManager: AppStatusChangeManager) {
            if (OsUtils.isAboveS) {
                GlobalScope.launch(dispatcher) {
                    // Both calls run in one coroutine, so stamps are reset before limits are
                    // cleared, and no other queued task runs between them.
                    appStatusChangeManager.resetUploadStamps()
                    appStatusChangeManager.clearAppLimitAndDisableTimeSetting()
                }
            } else {
                try {
                    context.startService(intent)
                } catch (ex: Exception) {
                    AppLog.e(TAG, "processStatusChangeUnbind failed! ${ex.message}")
                    GlobalScope.launch(dispatcher) {
                        appStatusChangeManager.resetUploadStamps()
                        appStatusChangeManager.clearAppLimitAndDisableTimeSetting()
                    }
                }
            }
        }

        fun startUploadServiceOnBind(context: Context, appStatusChangeManager: AppStatusChangeManager) {
            AppLog.i(TAG, "startUploadServiceOnBind")
            // This function builds its own intent instead of receiving one. The action matches the
            // bind branch of onHandleIntent, and the package limits delivery to
            // com.coloros.melrelio.
            val intent = Intent().apply {
                action = "coloros.melrelio.action.APP_USER_BIND"
                `package` = "com.coloros.melrelio"
            }
            if (OsUtils.isAboveS) {
                GlobalScope.launch(dispatcher) {
                    appStatusChangeManager.uploadAppInfo(intent)
                    // The upload comes before the disable-time handling, the same order as the
                    // bind branch in onHandleIntent.
                    appStatusChangeManager.handleDisableTimeSetting(intent)
                }
            } else {
                try {
                    context.startService(intent)
                } catch (ex: Exception) {
                    AppLog.e(TAG, "startUploadServiceOnBind failed! ${ex.message}")
                    GlobalScope.launch(dispatcher) {
                        appStatusChangeManager.uploadAppInfo(intent)
                        appStatusChangeManager.handleDisableTimeSetting(intent)
                    }
                }
            }
        }

        /**
         * Unlike the other functions, this one never checks OsUtils.isAboveS or calls
         * startService; it always queues the upload on the dispatcher.
         */
        fun uploadAppInfo(appStatusChangeManager: AppStatusChangeManager) {
            AppLog.i(TAG, "uploadAppInfo first")
            val intent = Intent().apply {
                action = "coloros.melrelio.action.UPLOAD_APP_INFO"
                `package` = "com.coloros.melrelio"
            }
            GlobalScope.launch(dispatcher) {
                appStatusChangeManager.uploadAppInfo(intent)
            }
        }
    }

    /**
     * Hilt injects this manager, and only onHandleIntent uses it; the companion functions take
     * their manager as a parameter.
     */
    @Inject
    lateinit var appStatusChangeManager: AppStatusChangeManager

    override fun onCreate() {
        AppLog.d(TAG, "onCreate()")
        super.onCreate()
    }

    override fun onDestroy() {
        AppLog.d(TAG, "onDestroy()")
        super.onDestroy()
    }

    /**
     * Returning null means clients cannot bind; the service can only be started.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * A null intent or an unrecognised action matches no branch, so nothing happens. The install,
     * removal and first-upload actions share one upload call. Bind adds disable-time handling
     * after the upload, and unbind resets stamps and then clears limits.
     */
    override fun onHandleIntent(intent: Intent?) {
        AppLog.d(TAG, "onHandleIntent: ${intent?.action}")
        when (intent?.action) {
            "coloros.melrelio.action.UPLOAD_APP_INFO",
            "coloros.melrelio.action.APP_STATUS_CHANG_INSTALLED",
            "coloros.melrelio.action.APP_STATUS_CHANG_REMOVE" -> {
                appStatusChangeManager.uploadAppInfo(intent)
            }
            "coloros.melrelio.action.APP_USER_BIND" -> {
                appStatusChangeManager.uploadAppInfo(intent)
                appStatusChangeManager.handleDisableTimeSetting(intent)
            }
            "coloros.melrelio.action.APP_USER_UNBIND" -> {
                appStatusChangeManager.resetUploadStamps()
                appStatusChangeManager.clearAppLimitAndDisableTimeSetting()
            }
        }
    }
}
