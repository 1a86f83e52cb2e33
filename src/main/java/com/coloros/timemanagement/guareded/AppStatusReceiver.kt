package com.coloros.timemanagement.guareded

import android.content.Context
import android.content.Intent
import com.coloros.melrelio.common.log.AppLog
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Guarded side: an app installed or removed on this phone is passed on to the app-status upload
 * (AppStatusChangeService) as APP_STATUS_CHANG_INSTALLED / APP_STATUS_CHANG_REMOVE with its package
 * name. An update of an installed app (EXTRA_REPLACING) uploads nothing.
 */
@AndroidEntryPoint
class AppStatusReceiver : Hilt_AppStatusReceiver() {

    @Inject
    lateinit var appStatusChangeManager: AppStatusChangeManager

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        val packageName = intent.data?.schemeSpecificPart
        if (packageName.isNullOrEmpty() || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return
        }
        val action = when (intent.action) {
            Intent.ACTION_PACKAGE_ADDED -> ACTION_INSTALLED
            Intent.ACTION_PACKAGE_REMOVED -> ACTION_REMOVE
            else -> return
        }
        AppLog.d(TAG, "onReceive $action")
        val statusIntent = Intent(action).apply {
            setPackage(context.packageName)
            putExtra("packageName", packageName)
        }
        AppStatusChangeService.processAppInstallOrRemove(statusIntent, context, appStatusChangeManager)
    }

    companion object {
        private const val TAG = "TimeManagement_AppStatusReceiver"
        private const val ACTION_INSTALLED = "coloros.melrelio.action.APP_STATUS_CHANG_INSTALLED"
        private const val ACTION_REMOVE = "coloros.melrelio.action.APP_STATUS_CHANG_REMOVE"
    }
}
